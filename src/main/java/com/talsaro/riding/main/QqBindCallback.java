/*
 * Carries the chosen QqTarget through a QQ bind started by PersonTabView.startQqTarget. When the
 * bind finishes, it opens the PK page, the rank page or the QQ health bind status screen to match.
 * Cancel does nothing, and an error shows a confirm dialog with the presenter's message.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.BindListener;
import com.talsaro.riding.controller.QqLoginPresenter;

class QqBindCallback implements BindListener {
    PersonTabView owner;
    PersonTabView.QqTarget action;

    QqBindCallback(PersonTabView owner, PersonTabView.QqTarget action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onFinish() {
        switch (action) {
            case kToQQPk:
                QqLoginPresenter.openPkPage(owner.getContext());
                break;
            case kToQQRank:
                QqLoginPresenter.openRankPage(owner.getContext());
                break;
            case kToQQHealth:
                owner.openQqHealthBind();
                break;
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String message) {
        SportsDialog.showConfirmDialog(owner.getContext(), "账号绑定出现问题", message);
    }
}
