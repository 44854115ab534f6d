/*
 * Wraps a two-photo puzzle view with a slogan text field and a logo. The constructors only build
 * the layout. setup stores its inputs and then inflates the content, so it must run before
 * hideSloganCursor or hideLogo; until then, those fields are null. The top photo comes from the
 * given bitmap and the bottom one is decoded from the given file.
 */
package com.talsaro.riding.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.record.RunRecord;

import java.io.File;

public class PuzzleTwoLayout extends RelativeLayout {

    private EditText sloganEdit;
    private PuzzleTwoWidget puzzleWidget;
    private ImageView logoView;
    private File file;
    private NEBitmap bitmap;
    private View inflatedView;
    private RunRecord callback;
    private Context context;

    public PuzzleTwoLayout(Context context) {
        super(context);
    }

    public PuzzleTwoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleTwoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call inflates puzzle_two_layout into this view again, so this should be called once per
     * instance.
     */
    public void setup(Context context, RunRecord runRecord, NEBitmap bitmap, File file) {
        this.context = context;
        this.callback = runRecord;
        this.bitmap = bitmap;
        this.file = file;
        init(context);
    }


    public void init(Context context) {
        inflatedView = View.inflate(context, R.layout.puzzle_two_layout, this);
        puzzleWidget = (PuzzleTwoWidget) findViewById(R.id.puzzle_two_widget);

        // bitmap and file must already be set, which setup does just before calling init.
        Bitmap bmp2 = ImageUtil.decodeScaledRotatedAuto(file.getAbsolutePath(), 800);
        puzzleWidget.setImages(bitmap.getBitmap(), bmp2);
        sloganEdit = (EditText) findViewById(R.id.puzzle_two_slogan_et);
        // Placing the selection at the text length puts the cursor after any existing slogan text.
        sloganEdit.setSelection(sloganEdit.getText().length());

        logoView = (ImageView) inflatedView.findViewById(R.id.no_mask_logo_2pic);
    }

    public void hideSloganCursor() {
        sloganEdit.setCursorVisible(false);
    }

    /**
     * INVISIBLE rather than GONE keeps the logo's space, so the rest of the layout does not shift.
     */
    public void hideLogo() {
        logoView.setVisibility(View.INVISIBLE);
    }

}
