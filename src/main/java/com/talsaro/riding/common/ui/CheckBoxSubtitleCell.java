/*
 * Shows a title, a subtitle and a check icon for a CheckableCellData item, and keeps the icon in
 * step with the item's checked flag. setItemData must run before setChecked, isChecked or toggle,
 * because those read the stored item. Clicks reach onClick only after setOnCellCheckedListener
 * registers the cell as its own click listener.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

public class CheckBoxSubtitleCell extends BaseCell implements Checkable {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView checkIcon;
    private OnCellCheckedListener checkedListener;
    private CheckableCellData item;

    public CheckBoxSubtitleCell(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_sub_checkbox_content);
        titleView = (TextView) findViewById(R.id.labelCellTitle);
        subtitleView = (TextView) findViewById(R.id.labelItemSubTitle);
        checkIcon = (ImageView) findViewById(R.id.checkBoxCellRight);
    }

    public void setItemData(CheckableCellData itemData) {
        super.setItemData(itemData);
        item = itemData;
        if (itemData != null) {
            titleView.setText(itemData.title);
            subtitleView.setText(itemData.subtitle);
            // The checkbox_0 drawable stands for unchecked and checkbox_1 for checked, the same
            // mapping setChecked uses.
            if(!itemData.isChecked()){
                checkIcon.setImageResource(R.drawable.checkbox_0);
            }
            else{
                checkIcon.setImageResource(R.drawable.checkbox_1);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state is held in the data item, not the view, so isChecked reads back
        // whatever the item holds.
        item.setChecked(checked);
        if(!checked){
            checkIcon.setImageResource(R.drawable.checkbox_0);
        }
        else{
            checkIcon.setImageResource(R.drawable.checkbox_1);
        }
    }

    @Override
    public boolean isChecked() {
        return item.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        toggle();
        // Reports the state after toggling, so a click on an unchecked cell sends true.
        checkedListener.onCellChecked(data.cellType, isChecked());
    }

    public void setOnCellCheckedListener(OnCellCheckedListener listener){
        checkedListener = listener;
        setOnClickListener(this);
    }
}
