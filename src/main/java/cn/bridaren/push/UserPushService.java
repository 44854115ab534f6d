/*
 * Keeps one process-wide WebSocket push connection in a static PushHandler and passes data
 * messages to a MessageCallback. start() builds and connects the handler, then starts the service.
 * Each onStartCommand, whether from start() or from the alarm it schedules, checks the connection
 * and re-arms the alarm keepAliveMs ahead; a disconnected network stops the handler instead. The
 * socket opens with the user id in its URL, and the server's login reply marks it CONNECTED, after
 * which, for a positive member id, a nonce is fetched and an auth message is sent over the socket.
 * Socket callbacks post to a Handler that forwards them to the current static handler.
 */
package cn.bridaren.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.htjyb.netlib.HttpEngine;
import cn.htjyb.netlib.HttpTask;
import cn.htjyb.netlib.PostTask;
import cn.htjyb.util.LogEx;
import cn.htjyb.util.StrUtil;
import cn.htjyb.util.Util;

import java.net.Socket;
import java.net.URI;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPushService extends Service {

	// 当不使用时请务必调用stop
	public static void start(Context context, String pushServer,
			HttpEngine httpEngine, long userId, long memberId, String password,
			MessageCallback listener) {
		LogEx.i("start sPushHandler: " + pushHandler + ", pushServer: "
				+ pushServer);
		// For the same server, the handler is reused with its retry count reset and the callback
		// replaced. The other arguments are not compared, so a changed user id or password on the
		// same server keeps the old handler. For another server, the old handler is closed and a
		// new one is built.
		if (null != pushHandler) {
			if (pushHandler.host.equals(pushServer)) {
				pushHandler.retryCount = 0;
				pushHandler.listener = listener;
			} else {
				stop();
			}
		}
		if (null == pushHandler) {
			String appVersion = Util.getAppVersionName(context);
			pushHandler = new PushHandler(appVersion, pushServer, httpEngine,
					userId, memberId, password, listener);
			pushHandler.connect();
		}
		// Starting the service runs onStartCommand, which checks the connection and arms the first
		// alarm.
		Intent intent = new Intent(context, UserPushService.class);
		context.startService(intent);
	}

	/**
	 * Only closes the handler. The next alarm still runs onStartCommand, which finds no handler
	 * and schedules nothing further.
	 */
	public static void stop() {
		LogEx.i("close sPushHandler: " + pushHandler);
		if (null != pushHandler) {
			pushHandler.close();
			pushHandler = null;
		}
	}

	static class PushHandler {
		public enum State {
			CLOSED, CONNECTING, CONNECTED
		}

		private static final int DEFAULT_FLAG = 1;
		private static int timeoutMs = 60 * 1000;
		private static int maxRetries = 3;
		private static int retryIntervalMs = 60 * 60 * 1000;

		/**
		 * Codes posted from the socket thread to MessageRelayHandler.
		 */
		private static int WHAT_LOGGED_IN = 1;
		private static int WHAT_DATA = 2;
		private static int WHAT_CLOSE = 3;

		public final String host;
		public final String appVersion;
		private final HttpEngine httpEngine;
		private final String nonceUrl;
		private final long userId;
		private final long memberId;
		private final String password;
		private long connectStartMs;
		/**
		 * Time of the last unanswered ping; 0 once any message or pong has arrived.
		 */
		private long lastActivityMs;
		private int retryCount;
		State state = State.CLOSED;
		private PushSocketClient socket;
		/**
		 * Package-visible so that NonceListener can clear it when the request finishes.
		 */
		HttpTask nonceTask;
		/**
		 * Read by onStartCommand as the alarm period. It starts at timeoutMs and is replaced by
		 * the login reply's keepalive.
		 */
		int keepAliveMs = timeoutMs;
		private MessageCallback listener;
		private boolean useTls;

		public PushHandler(String appVersion, String pushServer,
				HttpEngine httpEngine, long userId, long memberId,
				String password, MessageCallback listener) {
			this.appVersion = appVersion;
			this.host = pushServer;
			this.nonceUrl = "http://" + host + "/nonce";
			this.httpEngine = httpEngine;
			this.userId = userId;
			this.memberId = memberId;
			this.password = password;
			this.listener = listener;
		}

		/**
		 * Counts the attempt and opens the socket directly; the nonce and auth steps come only
		 * after login.
		 */
		public void connect() {
			LogEx.i("enter");
			this.state = State.CONNECTING;
			this.retryCount += 1;
			this.connectStartMs = System.currentTimeMillis();
			openSocket();
		}

		public void close() {
			LogEx.i("enter");
			this.state = State.CLOSED;
			if (null != nonceTask) {
				nonceTask.cancel();
				nonceTask = null;
			}
			if (null != socket) {
				socket.close();
				socket = null;
			}
		}

		/**
		 * A CONNECTING attempt older than timeoutMs is closed. A CONNECTED socket with a ping
		 * unanswered for more than timeoutMs is closed; otherwise a new ping is sent. A CLOSED
		 * handler, including one closed in this call, retries while retryCount is below 3 or once
		 * an hour has passed since the last attempt.
		 */
		private void checkConnection() {
			LogEx.i("_state: " + state);

			if (State.CONNECTING == state) {
				if (connectStartMs + timeoutMs < System.currentTimeMillis()) {
					LogEx.i("connect timeout, close it");
					close();
				}
			} else if (State.CONNECTED == state) {
				if (0 != lastActivityMs
						&& lastActivityMs + timeoutMs < System
								.currentTimeMillis()) {
					LogEx.i("web socket timeout, close it");
					close();
				} else {
					lastActivityMs = System.currentTimeMillis();
					socket.sendPing();
				}
			}
			if (State.CLOSED == state) {
				if (retryCount < maxRetries
						|| (connectStartMs + retryIntervalMs < System
								.currentTimeMillis())) {
					LogEx.i("retry connect");
					connect();
				}
			}
		}

		private void openSocket() {
			String url = (useTls ? "wss://" : "ws://") + host + "?" + "uid="
					+ userId + "&ver=" + DEFAULT_FLAG + "&av=" + appVersion;
			LogEx.i("url: " + url);
			try {
				socket = new PushSocketClient(new URI(url));
				if (useTls) {
					Socket tempSocket = createSslSocket();
					socket.setSocket(tempSocket);
				}
				socket.connect();
			} catch (Exception e) {
				this.close();
				LogEx.e(e.toString());
			}
		}
		
		private void requestNonce() {

			JSONObject param = new JSONObject();
			try {
				param.put("mid", memberId);
			} catch (JSONException e) {
				// ignored
			}
			LogEx.i("_nonceUrl: " + nonceUrl);
			nonceTask = new PostTask(nonceUrl, httpEngine, true, param,
					new NonceListener(this));
			nonceTask.execute();
		}

		/**
		 * Sends {"type":"auth","data":{"key":…,"nonce":…}} over the open socket, where the key is
		 * the MD5 hex of password + nonce + memberId joined as text. The server's auth reply only
		 * has an effect when its sd_error is nonzero.
		 */
		void sendAuth(String nonce) {
			String key = StrUtil.toMD5Hex(password + nonce + memberId);

			JSONObject param = new JSONObject();
			try {
				param.put("type", "auth");
				JSONObject data = new JSONObject();
				data.put("key", key);
				data.put("nonce", nonce);
				param.put("data", data);
			} catch (JSONException e) {

			}
			LogEx.i(param.toString());
			socket.send(param.toString());
		}

		private final MessageRelayHandler handler = new MessageRelayHandler();

		/**
		 * WHAT_DATA goes to the callback whichever socket sent it. Login and close messages count
		 * only when they come from the current socket.
		 */
		private void dispatchMessage(Message msg) {
			if (PushHandler.WHAT_DATA == msg.what) {
				if (null != listener) {
					listener.onMessage((JSONObject) msg.obj);
				}
			} else if (socket == msg.obj) {
				if (PushHandler.WHAT_LOGGED_IN == msg.what) {
					this.retryCount = 0;
					this.state = State.CONNECTED;
					// With no positive member id, the connection stays identified by the user id
					// alone and skips auth.
					if(memberId > 0) {
						requestNonce();
					}
				} else if (PushHandler.WHAT_CLOSE == msg.what) {
					State lastState = this.state;
					close();
					LogEx.i("state: " + lastState);
					// A plain socket that closes before login gets one immediate TLS retry; any
					// other close switches back to plain.
					if (State.CONNECTING == lastState && !useTls) {
						useTls = true;
						connect();
					} else {
						useTls = false;
					}
				} else {
					LogEx.e("unhandle msg: " + msg.what);
				}
			}

		}

		private Socket createSslSocket() throws Exception {
			TrustManager[] trustAllCerts = new TrustManager[] { new UserPushTrustManager(this) };
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, null);
			SocketFactory factory = sc.getSocketFactory();
			return factory.createSocket();
		}

		/**
		 * Looks up the static pushHandler on each message, so messages after stop() are dropped,
		 * and older sockets' login and close messages fail the socket check in a newer handler.
		 */
		private static class MessageRelayHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				if (null != pushHandler) {
					pushHandler.dispatchMessage(msg);
				}
			}
		}

		private class PushSocketClient extends WebSocketClient {

			public PushSocketClient(URI serverUri) {
				super(serverUri, new Draft_17());
			}

			@Override
			public void onOpen(ServerHandshake handshakedata) {
				LogEx.i("enter");
			}

			/**
			 * Text that is not JSON is ignored, and any JSON clears lastActivityMs. A login reply
			 * with sd_error 0 sets keepAliveMs from keepalive seconds, defaulting to 60 and
			 * floored at timeoutMs (30 becomes 60000, 120 becomes 120000), then posts
			 * WHAT_LOGGED_IN; a nonzero code posts a close. For an auth reply, only an error
			 * closes. Any other type is passed on as data.
			 */
			@Override
			public void onMessage(String message) {
				LogEx.i("message: " + message);

				JSONObject jsonData;
				try {
					jsonData = new JSONObject(message);
				} catch (JSONException e) {
					LogEx.e(e.toString());
					return;
				}

				lastActivityMs = 0;
				String type = jsonData.optString("type", "");
				if (type.equals("login")) {
					int errorCode = jsonData.optInt("sd_error");
					LogEx.i("login ret: " + errorCode);

					if (0 == errorCode) {
						keepAliveMs = 1000 * jsonData.optInt("keepalive",
								timeoutMs / 1000);
						if (keepAliveMs < timeoutMs) {
							keepAliveMs = timeoutMs;
						}
						handler.obtainMessage(PushHandler.WHAT_LOGGED_IN, this)
								.sendToTarget();
					} else {
						LogEx.e("errorCode: " + errorCode);
						notifyClosed();
					}
				} else if (type.equals("auth")) {
					if (0 != jsonData.optInt("sd_error")) {
						LogEx.e("errorCode: " + jsonData.optInt("sd_error"));
						notifyClosed();
					}
				} else {
					handler.obtainMessage(PushHandler.WHAT_DATA, jsonData)
							.sendToTarget();
				}
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				LogEx.i("code: " + code + ", reason: " + reason + ", remote: "
						+ remote);
				notifyClosed();
			}

			@Override
			public void onError(Exception ex) {
				LogEx.e(ex.toString());
			}

			@Override
			public void onWebsocketPong(WebSocket conn, Framedata f) {
				LogEx.i("enter");
				lastActivityMs = 0;
			}

			public void sendPing() {
				LogEx.i("enter");
				FramedataImpl1 frame = new PingFrame();
				frame.setFin(true);
				this.sendFrame(frame);
			}

			/**
			 * The message carries this client so that dispatchMessage can ignore closes from
			 * replaced sockets.
			 */
			private void notifyClosed() {
				handler.obtainMessage(PushHandler.WHAT_CLOSE, this)
						.sendToTarget();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each run checks the connection and arms an alarm that starts this service again, forming the
	 * keep-alive loop. The loop continues only while pushHandler is set.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogEx.i("enter");
		if (null != pushHandler) {
			if (false == cn.htjyb.netlib.Util.isNetWorkConnected(this)) {
				LogEx.i("net work disconnected");
				// Losing the network stops the handler outright and ends the alarm loop, so a
				// later start() is needed to connect again.
				stop();
			} else {
				pushHandler.checkConnection();
				scheduleAlarm(pushHandler.keepAliveMs);
			}
		}
		return START_STICKY;
	}

	/**
	 * Request code 0 and the same component intent give one PendingIntent, so each call replaces
	 * the previous alarm.
	 */
	private void scheduleAlarm(long timeoutMs) {
		LogEx.i("timeout_ms: " + timeoutMs);
		Intent intent = new Intent(this, UserPushService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ timeoutMs, pendingIntent);
	}

	/**
	 * Receives each JSON message whose type is neither login nor auth, on the relay Handler's
	 * thread.
	 */
	public interface MessageCallback {
		public void onMessage(JSONObject jsonData);
	}

	/**
	 * The single shared handler, or null when stopped.
	 */
	private static PushHandler pushHandler;
}
