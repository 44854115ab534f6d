package com.talsaro.riding.ui.share.watermask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.riding.controller.record.RunRecord;

/**
 * 拼图的水印编辑区:底层为拼图布局(PuzzleTwoLayout或PuzzleThreeLayout),上层为水印
 */
public class PuzzleWaterMarkLayout extends WaterMarkLayout {
    private View puzzleLayout;

    public PuzzleWaterMarkLayout(Context context) {
        super(context);
    }

    public PuzzleWaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(View puzzleLayout, WaterMaskTemplate template, RunRecord record) {
        this.puzzleLayout = puzzleLayout;
        this.record = record;
        setContent(puzzleLayout);
        setWaterMask(template);
    }

    public View getPuzzleLayout() {
        return puzzleLayout;
    }
}
