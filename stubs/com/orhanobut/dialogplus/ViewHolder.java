// Stand-in for orhanobut DialogPlus's ViewHolder: the dialog's content, a ready view.
package com.orhanobut.dialogplus;

import android.view.View;

public class ViewHolder {

    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    View getView() {
        return contentView;
    }
}
