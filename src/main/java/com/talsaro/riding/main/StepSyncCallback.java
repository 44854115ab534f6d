/*
 * Finishes PersonTabView's step-upload path after the QQ bind run by startQqAuth. Both finish and
 * error open the step upload screen, while cancel does nothing.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.controller.BindListener;
import com.talsaro.riding.controller.BindPresenter;

class StepSyncCallback implements BindListener {
    PersonTabView owner;
    StepSyncCallback(PersonTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        BindPresenter.openStepUpload(owner.getContext());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String message) {
        BindPresenter.openStepUpload(owner.getContext());
    }
}
