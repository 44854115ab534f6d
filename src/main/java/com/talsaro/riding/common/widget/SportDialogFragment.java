/*
 * A dialog fragment without a title bar whose content is the sport_dialog_fragment layout.
 */
package com.talsaro.riding.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.R;

public class SportDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to be called here, before the dialog is created, for the style and theme to
        // take effect.
        super.onCreate(savedInstanceState);
        // 设置dialog的样式 与 主题
        setStyle(DialogFragment.STYLE_NO_TITLE, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment adds the returned view itself.
        return inflater.inflate(R.layout.sport_dialog_fragment, container, false);
    }

}
