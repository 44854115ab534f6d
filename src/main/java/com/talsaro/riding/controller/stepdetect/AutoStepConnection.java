package com.talsaro.riding.controller.stepdetect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/*
 * 主界面绑定全天计步服务, 让它在界面显示时不被回收
 */
class AutoStepConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
