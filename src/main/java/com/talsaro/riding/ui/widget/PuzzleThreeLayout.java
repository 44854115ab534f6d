package com.talsaro.riding.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.record.RunRecord;

import java.io.File;

/**
 * 三张图的拼图:上方为轨迹图,下方左右两张照片
 */
public class PuzzleThreeLayout extends RelativeLayout {

    private ImageView logoView;

    public PuzzleThreeLayout(Context context) {
        super(context);
    }

    public PuzzleThreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, RunRecord runRecord, NEBitmap bitmap, File firstFile, File secondFile) {
        View inflatedView = View.inflate(context, R.layout.puzzle_three_layout, this);
        ((ImageView) findViewById(R.id.puzzle_three_track)).setImageBitmap(bitmap.getBitmap());
        ((ImageView) findViewById(R.id.puzzle_three_first)).setImageBitmap(ImageUtil.decodeScaledRotatedAuto(firstFile.getAbsolutePath(), 800));
        ((ImageView) findViewById(R.id.puzzle_three_second)).setImageBitmap(ImageUtil.decodeScaledRotatedAuto(secondFile.getAbsolutePath(), 800));
        logoView = (ImageView) inflatedView.findViewById(R.id.no_mask_logo_3pic);
    }

    public void hideLogo() {
        logoView.setVisibility(View.INVISIBLE);
    }
}
