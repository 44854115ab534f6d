/*
 * Cell that shows a CellData title and subtitle in the cell_subtitle_content layout, recoloring
 * the subtitle when the data asks for it.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;

public class SubtitleCell extends BaseCell {
    private TextView titleView;
    private TextView subtitleView;

    public SubtitleCell(Context context) {
        super(context);

        setContentViewRes(R.layout.cell_subtitle_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        subtitleView = (TextView) findViewById(R.id.labelItemSubTitle);
    }

    @Override
    public void setItemData(CellData itemData) {
        super.setItemData(itemData);
        if (itemData != null) {
            titleView.setText(itemData.title);
            subtitleView.setText(itemData.subtitle);
            // -1 means no override: the subtitle keeps the layout's color; any other value is used
            // as the text color.
            if(itemData.textColor != -1) {
                subtitleView.setTextColor(itemData.textColor);
            }
        }
    }
}
