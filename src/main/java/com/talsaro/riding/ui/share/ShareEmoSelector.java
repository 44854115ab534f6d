package com.talsaro.riding.ui.share;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.widget.CheckableGroup;
import com.talsaro.riding.ui.widget.EmojiMap;
import com.talsaro.riding.ui.widget.dlg.CustomDialog;

/**
 * 分享心情选择:底部弹出表情面板,选中一个表情后把表情标记(:name:)、对应的心情文字和表情图片交给EmoCallback。
 * 创建时先选中第一个
 */
public class ShareEmoSelector implements CheckableGroup.OnIdCheckedListener {
    private static final int COLUMN_COUNT = 5;

    public interface EmoCallback {
        public void onEmoChosen(int emoId, String tag, String emoContent, int emoDrawableRes);
    }

    private CustomDialog dialog;
    private CheckableGroup emoGroup = new CheckableGroup();
    private EmoCallback callback;
    private String[] emoNames;
    private String[] emoTexts;

    public ShareEmoSelector(ActivitySportBase activity, long kindId, EmoCallback callback) {
        this.callback = callback;
        emoNames = activity.getResources().getStringArray(R.array.share_emo_names);
        emoTexts = activity.getResources().getStringArray(R.array.share_emo_texts);

        int cellSize = activity.getResources().getDimensionPixelSize(R.dimen.share_emo_cell_size);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.share_emo_panel_padding);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xffffffff);
        panel.setPadding(padding, padding, padding, padding);
        LinearLayout row = null;
        for (int i = 0; i != emoNames.length; ++i) {
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                panel.addView(row);
            }
            CheckBoxShareEmo cell = new CheckBoxShareEmo(activity);
            cell.setId(i + 1);
            cell.setEmoResource(EmojiMap.getEmojiResId(emoNames[i]));
            row.addView(cell, new LinearLayout.LayoutParams(cellSize, cellSize));
            emoGroup.addItem(cell);
        }
        emoGroup.setOnCheckedListener(this);

        dialog = new CustomDialog(activity);
        dialog.setContentView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setAnimations(R.anim.dlg_slide_in_bottom, R.anim.dlg_slide_out_bottom);
        dialog.setCancelable(true);

        emoGroup.check(1);
        chooseEmo(0);
    }

    public void setDialogVisible(boolean visible) {
        if (visible) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    // 点击已选的表情时打开面板
    public void startShare(boolean showDialog) {
        setDialogVisible(showDialog);
    }

    @Override
    public void onIdChecked(int id) {
        chooseEmo(id - 1);
        dialog.dismiss();
    }

    private void chooseEmo(int index) {
        String name = emoNames[index];
        callback.onEmoChosen(index, ":" + name + ":", emoTexts[index], EmojiMap.getEmojiResId(name));
    }
}
