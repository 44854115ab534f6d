/*
 * Receives the result of the nonce request made by a UserPushService.PushHandler. On success it
 * passes the nonce to sendAuth; on failure it closes the handler.
 */
package cn.bridaren.push;

import cn.htjyb.netlib.HttpTask;
import cn.htjyb.util.LogEx;

class NonceListener implements HttpTask.Listener {
	final UserPushService.PushHandler handler;

	NonceListener(UserPushService.PushHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onTaskFinish(HttpTask task) {
		handler.nonceTask = null;

		// A result that arrives after the handler has left CONNECTED is dropped, because sendAuth
		// writes to the socket.
		if (UserPushService.PushHandler.State.CONNECTED != handler.state)
			return;

		if (task.m_result._succ) {
			String nonce = task.m_result._obj.optString("nonce");
			this.handler.sendAuth(nonce);
		} else {
			LogEx.w("get nonce failed, errmsg: " + task.m_result.errMsg());
			handler.close();
		}
	}
}
