// Stand-in for QQ Connect (open_sdk): the listener that receives a login's or share's outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
