/*
 * A list cell that shows a section title: initViews finds its text view in the cell_circle_header
 * layout and bindTitle sets the text.
 */
package com.talsaro.riding.ui.main.circle;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;

public class HeaderCell extends BaseOverlay {
    private TextView titleView;

    public HeaderCell(ViewGroup parent) {
        super(parent);
    }


    public void bindTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void initViews() {
        titleView = (TextView)rootView.findViewById(R.id.label_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_circle_header;
    }
}
