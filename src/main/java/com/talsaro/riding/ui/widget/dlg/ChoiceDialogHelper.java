/*
 * Builds a cancelable, centered single-column list dialog whose rows come from setItems and report
 * a caller-chosen integer tag when tapped. The constructor reads all pixel sizes and the text
 * color from resources once, and createItemView and addSeparator reuse them for every row. Call
 * setItems before show, because the container starts empty; each call rebuilds the list from
 * scratch. A tap dismisses the dialog and then passes that row's tag to the listener.
 */
package com.talsaro.riding.ui.widget.dlg;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;

public class ChoiceDialogHelper implements View.OnClickListener {

    public interface ItemClickListener
    {
        public void onItemClick(int index);
    }

    private CustomDialog dialog;
    private LinearLayout container;
    private ItemClickListener listener;
    private ActivitySportBase activity;

    private int textSize;
    private int itemHeight;
    private int separatorHeight;
    private int paddingLeft;
    private int textColor;
    
    public ChoiceDialogHelper(ActivitySportBase activity, ItemClickListener listener)
    {
        super();
        dialog = new CustomDialog(activity);
        this.activity = activity;
        this.listener = listener;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        // These are pixel values, so createItemView applies them with COMPLEX_UNIT_PX and the text
        // is not scaled a second time as sp.
        textSize = activity.getResources().getDimensionPixelSize(R.dimen.dlg_choice_text_size);
        int paddingLeftRight = activity.getResources().getDimensionPixelSize(R.dimen.dlg_choice_container_padding_left_right);
        container.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        
        paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.dlg_choice_padding_left);
        textColor = activity.getResources().getColor(R.color.but_black);

        itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.dlg_choice_height);
        separatorHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_separater_height);

        dialog.setContentView(container, Gravity.CENTER);
        dialog.setCancelable(true);
    }

    /**
     * tags needs at least labelArray.length entries or indexing throws; an empty labelArray leaves
     * an empty dialog. The listener receives the tag, not the row index, so labels {a, b, c} with
     * tags {5, 9, 2} report 9 for the middle row.
     */
    public void setItems(String[] labelArray, int[] tags) {
        container.removeAllViews();
        for (int i = 0; i != labelArray.length; ++i) {
            // A separator goes before every row except the first, so n rows get n-1 separators.
            if (i > 0) {
                addSeparator();
            }
            TextView itemView = createItemView();
            itemView.setText(labelArray[i]);
            itemView.setTag(tags[i]);
            container.addView(itemView);
        }
    }
    
    /**
     * Same rebuild as the String version, except that each label is a string resource id passed to
     * setText(int).
     */
    public void setItems(int[] labelArray, int[] tags) {
        container.removeAllViews();
        for (int i = 0; i != labelArray.length; ++i) {
            if (i > 0) {
                addSeparator();
            }
            TextView itemView = createItemView();
            itemView.setText(labelArray[i]);
            itemView.setTag(tags[i]);
            container.addView(itemView);
        }
    }

    private void addSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(activity.getResources().getColor(R.color.separator));
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, separatorHeight);
        container.addView(separator, separatorParams);
    }
    
    private TextView createItemView() {
        TextView itemView = new TextView(activity);
        itemView.setTextColor(textColor);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemView.setOnClickListener(this);
        itemView.setBackgroundResource(R.drawable.context_menu_item_bg);
        itemView.setPadding(paddingLeft, 0, 0, 0);
        itemView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return itemView;
    }

    public void show() {
        dialog.show();
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Tags are ints autoboxed by setItems, so the cast holds. The listener is called without a
        // null check and must be supplied to the constructor.
        listener.onItemClick((Integer)v.getTag());
    }
}
