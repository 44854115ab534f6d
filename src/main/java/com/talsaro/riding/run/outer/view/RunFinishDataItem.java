/*
 * Shows one labelled figure on the run-finish summary: an icon, a hint label and a bold value text
 * from the run_finish_data_view_item layout. In the shown code the three child fields are assigned
 * only in RunFinishDataItemInflater.onViewChanged, which then calls applyDataFont, so instances
 * should come from RunFinishDataItemInflater.create rather than from this constructor.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.run_finish_data_view_item)
public class RunFinishDataItem extends LinearLayout {

    @ViewById(R.id.run_item_image)
    protected ImageView itemImage;

    @ViewById(R.id.run_item_hint)
    protected  TextView hintText;


    @ViewById(R.id.run_item_data)
    protected  TextView itemDataText;

    public RunFinishDataItem(Context context) {
        super(context);
    }

    public ImageView getImage(){
        return itemImage;
    }

    public TextView getHint(){
        return hintText;
    }

    public TextView getItemData(){
        return itemDataText;
    }

    @AfterViews
    public void applyDataFont(){
        RunUtils.applyBoldFont(getContext(), itemDataText);
    }

    /**
     * Only the value text changes here; the owner sets the hint and icon once through getHint and
     * getImage.
     */
    public void setItemData(String value){
        itemDataText.setText(value);
    }
}
