/*
 * Cell that binds a CellData title and its subtitle into a title view and a description view from
 * the cell_desc_content layout.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;

public class DescCell extends BaseCell {
    private TextView titleView;
    private TextView descView;

    public DescCell(Context context) {
        super(context);

        setContentViewRes(R.layout.cell_desc_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        descView = (TextView) findViewById(R.id.labelCellDesc);
    }

    @Override
    public void setItemData(CellData itemData) {
        super.setItemData(itemData);
        if (itemData != null) {
            titleView.setText(itemData.title);
            descView.setText(itemData.subtitle);
            // A textColor of -1 leaves the layout's description color unchanged; any other value
            // is applied as a color.
            if(itemData.textColor != -1) {
                descView.setTextColor(itemData.textColor);
            }
        }
    }
}
