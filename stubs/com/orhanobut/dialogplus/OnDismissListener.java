// Stand-in for orhanobut DialogPlus's OnDismissListener: told when the dialog has closed.
package com.orhanobut.dialogplus;

public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
