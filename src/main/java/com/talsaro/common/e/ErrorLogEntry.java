/*
 * Builds one error-log record: a timestamp plus a JSON object with the calling class and method,
 * the time, and then a stack trace, a message or key/value details. The constructors that stamp
 * the time are package-private and meant to be called straight from ErrorLogger, because
 * callerLocation counts a fixed number of stack frames to find the caller. The JSONObject-and-time
 * constructor restores a stored row without reading the stack.
 */
package com.talsaro.common.e;

import com.talsaro.common.image.Clock;
import com.talsaro.common.image.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogEntry {
	private long time;
	private JSONObject json;

	/**
	 * 异常数据
	 */
	ErrorLogEntry(Exception excep) {
		// time must be set before createBase runs, since createBase copies it into the JSON.
		this.time = Clock.now();
		json = createBase();
		JSONArray traces = new JSONArray();
		for (StackTraceElement stackTraceElement : excep.getStackTrace()) {
			// Each frame becomes text such as Foo.java:42,com.x.Foo:run.
			String trace = StringUtils.concat(stackTraceElement.getFileName(),
					':', stackTraceElement.getLineNumber(), ',',
					stackTraceElement.getClassName(), ':',
					stackTraceElement.getMethodName());
			traces.put(trace);
		}
		try {
			json.put("exception_trace", traces);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 纯消息
	 */
	ErrorLogEntry(String str) {
		this.time = Clock.now();
		json = createBase();
		try {
			json.put("msg", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ErrorLogEntry(JSONObject json, long time) {
		this.time = time;
		this.json = json;
	}

	/**
	 * 键值对【String,其他类型】
	 */
	ErrorLogEntry(Object... data) {
		this.time = Clock.now();
		json = createBase();
		JSONObject detail = new JSONObject();
		// Arguments are read as key, value pairs; an odd trailing key has no value and is dropped,
		// so ("a", 1, "b") yields {"a":1}.
		for (int i = 0; i + 1 < data.length; i += 2) {
			String key = data[i].toString();
			try {
				detail.put(key, data[i + 1]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			json.put("detail", detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJson() {
		return json;
	}

	private JSONObject createBase() {
		JSONObject base = new JSONObject();
		try {
			base.put("class", callerLocation());
			base.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return base;
	}

	private String callerLocation() {
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		String loc = "";
		// Frame 4 names the caller only when the constructor is called straight from an
		// ErrorLogger method; a stack of four frames or fewer gives an empty string.
		if (stackTrace != null && stackTrace.length > 4) {
			// 0-callerLocation 1-createBase 2-构造方法 3-ErrorLogger方法 4-调用者
			StackTraceElement element = stackTrace[4];
			String className = element.getClassName();
			int lastDotIdx = className.lastIndexOf('.');
			// The package prefix is cut, so com.x.Foo becomes Foo; a name with no dot is kept
			// whole.
			if (lastDotIdx > 0) {
				className = className.substring(lastDotIdx + 1);
			}
			loc = StringUtils.concat(className, '.', element.getMethodName());
		}
		return loc;
	}

	public long getTime() {
		return time;
	}
}
