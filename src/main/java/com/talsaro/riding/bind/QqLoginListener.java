/*
 * Login callback that passes each parsed, non-empty result object to the manager's loginListener
 * when one is set.
 */
package com.talsaro.riding.bind;

import org.json.JSONObject;

class QqLoginListener extends TencentLoginManager.BaseUiListener
{
  final TencentLoginManager outer;

  QqLoginListener(TencentLoginManager manager)
  {
    // BaseUiListener is an inner class of TencentLoginManager, so its constructor must be invoked
    // with manager as the enclosing instance.
    manager.super();
    this.outer = manager;
  }

  @Override
  protected void handleResult(JSONObject jsonObject)
  {
    if (this.outer.loginListener != null)
      this.outer.loginListener.onLoginSuccess(jsonObject);
  }
}
