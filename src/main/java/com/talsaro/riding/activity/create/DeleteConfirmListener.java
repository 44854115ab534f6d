/*
 * Listener for the delete prompt: the right button deletes the pager's current photo, and the left
 * button does nothing.
 */
package com.talsaro.riding.activity.create;

import com.talsaro.riding.common.widget.SportsDialog;

class DeleteConfirmListener implements SportsDialog.SportsDialogListener{
    final ImageViewPager pager;
    DeleteConfirmListener(ImageViewPager pager){
        this.pager = pager;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        pager.deleteCurrent();
    }
}
