package com.talsaro.common.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 当前进程的信息，取不到时返回 null
	 */
	public static ActivityManager.RunningAppProcessInfo getProcessInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return null;
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return null;
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid)
				return info;
		}
		return null;
	}

	public static boolean isMainProcess(Context context) {
		ActivityManager.RunningAppProcessInfo info = getProcessInfo(context);
		return info != null && context.getPackageName().equals(info.processName);
	}

	public static boolean isDebugBuild(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 桌面快捷方式，启动 activityClass
	 */
	public static void createShortcut(Activity activity, int iconRes, Class<?> activityClass, String name) {
		Intent launchIntent = new Intent(activity, activityClass);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		addShortcut(activity, name, Intent.ShortcutIconResource.fromContext(activity, iconRes), launchIntent);
	}

	/**
	 * 桌面快捷方式，启动应用
	 */
	public static void addShortcut(Context context, String name, Intent.ShortcutIconResource icon) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent == null)
			return;
		addShortcut(context, name, icon, launchIntent);
	}

	private static void addShortcut(Context context, String name, Intent.ShortcutIconResource icon, Intent launchIntent) {
		Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);
	}

	public static void openWebPage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
