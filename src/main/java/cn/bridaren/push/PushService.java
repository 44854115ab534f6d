/*
 * Runs a background service that keeps one push connection to one server. start() passes the
 * server, member id, password and a broadcast action through the start intent, and onStartCommand
 * stores them and opens a PushConnection when the network is up. A PushConnection first POSTs the
 * member id to the server's /nonce endpoint. It then opens a WebSocket whose URL carries an MD5
 * key built from the password, the nonce and the member id. Connectivity broadcasts start or stop
 * the connection, and a self-rearming alarm broadcast drives checkConnection, which pings, times
 * out or retries. Socket callbacks post to a Handler, which rebroadcasts payloads under the
 * channelInfo action and handles closes.
 */
package cn.bridaren.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.htjyb.netlib.HttpEngine;
import cn.htjyb.netlib.HttpTask;
import cn.htjyb.netlib.PostTask;
import cn.htjyb.netlib.Util;
import cn.htjyb.util.LogEx;
import cn.htjyb.util.StrUtil;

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

public class PushService extends Service {

	/**
	 * The extras are read back in onStartCommand, and channelInfo becomes the action of every
	 * broadcast that carries a pushed message.
	 */
	public static void start(Context context, String server, long memberId,
			String password, String channelInfo) {
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra(EXTRA_SERVER, server);
		intent.putExtra(EXTRA_MID, memberId);
		intent.putExtra(EXTRA_PWD, password);
		intent.putExtra(EXTRA_BCI, channelInfo);
		context.startService(intent);
	}

	public static void stop(Context context) {
		Intent intent = new Intent(context, PushService.class);
		context.stopService(intent);
	}

	/**
	 * Extra key under which each pushed JSON message is broadcast as text.
	 */
	public static final String EXTRA_MSG = "msg";
	private static final String EXTRA_SERVER = "server";
	private static final String EXTRA_MID = "mid";
	private static final String EXTRA_PWD = "pwd";
	private static final String EXTRA_BCI = "bci";
	private static final String ACTION_TIMER = "cn.bridaren.push.timer";

	/**
	 * Limits both a connect attempt and an unanswered ping, and is also the lower bound applied to
	 * a server-supplied keepAliveMs.
	 */
	private static int timeoutMs = 60 * 1000;
	/**
	 * connect() counts attempts, so the first attempt and two retries run on successive checks;
	 * after that a retry waits until retryIntervalMs has passed since the last attempt started.
	 */
	private static int maxRetries = 3;
	private static int retryIntervalMs = 60 * 60 * 1000;

	/**
	 * keepAliveMs is the alarm period. It is static so TimerReceiver can read it, and the server's
	 * login reply overwrites it.
	 */
	private static int defaultKeepAliveMs = 1 * 60 * 1000;
	static int keepAliveMs = defaultKeepAliveMs;

	/**
	 * Message codes for ConnectionHandler: one for a pushed payload, one for a socket that has
	 * closed.
	 */
	private static int WHAT_MESSAGE = 1;
	private static int WHAT_CLOSE = 2;

	private String server;
	private long memberId;
	private String password;
	private String channelInfo;
	/**
	 * The current connection, or null while stopped; TimerReceiver reads it directly.
	 */
	PushConnection connection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// With redelivery, a restarted service gets its last start intent back with the
		// credentials. A null intent carries nothing to connect with, so the service stops itself.
		int result = START_REDELIVER_INTENT;

		if (null == intent) {
			Toast.makeText(this, "null intent", Toast.LENGTH_SHORT).show();
			this.stopSelf();
			result = START_NOT_STICKY;
		} else {
			String newServer = intent.getStringExtra(EXTRA_SERVER);
			this.password = intent.getStringExtra(EXTRA_PWD);
			this.channelInfo = intent.getStringExtra(EXTRA_BCI);
			this.memberId = intent.getLongExtra(EXTRA_MID, 0);
			// For the same server, the running connection is kept and its retry bookkeeping is
			// zeroed so the next check retries at once; it keeps the credentials it was built
			// with. For another server, the connection is dropped so startConnection builds one
			// for the new host.
			if (null != connection) {
				if (this.server.equals(newServer)) {
					connection.connectStartMs = 0;
					connection.retryCount = 0;
				} else {
					stopConnection();
				}
			}
			this.server = newServer;

			// Each receiver is registered only once per service instance, so repeated start
			// commands add no duplicates.
			registerReceivers();
			if (false == Util.isNetWorkConnected(this)) {
				LogEx.i("net work disconnected");
			} else {
				startConnection();
			}
		}
		return result;
	}

	private BroadcastReceiver connectivityReceiver;

	private BroadcastReceiver timerReceiver;

	private void registerReceivers() {
		if (null == connectivityReceiver) {
			connectivityReceiver = new NetworkReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			this.registerReceiver(connectivityReceiver, intentFilter);
		}
		if (null == timerReceiver) {
			timerReceiver = new TimerReceiver(this);
			IntentFilter intentFilter = new IntentFilter(ACTION_TIMER);
			this.registerReceiver(timerReceiver, intentFilter);
		}
	}

	/**
	 * Does nothing while a connection exists. Otherwise it starts the nonce request, arms the
	 * first alarm keepAliveMs ahead and runs one check at once. It also broadcasts the timer
	 * action immediately, so TimerReceiver runs another check and re-arms the alarm.
	 */
	final void startConnection() {
		if (null == connection) {
			connection = new PushConnection(server, new HttpEngine(), memberId,
					password, channelInfo);
			connection.connect();

			Intent intent = new Intent(ACTION_TIMER);
			// The same action and request code 0 yield the same PendingIntent that TimerReceiver
			// and stopConnection build, so setting it replaces any earlier alarm instead of adding
			// one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ PushService.keepAliveMs, pendingIntent);

			connection.checkConnection();
			this.sendBroadcast(intent);
		}
	}

	/**
	 * Closes and forgets the connection, then cancels the alarm through the matching PendingIntent
	 * so the check cycle stops.
	 */
	final void stopConnection() {
		if (null != connection) {
			connection.close();
			connection = null;

			Intent intent = new Intent(ACTION_TIMER);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
	}

	@Override
	public void onDestroy() {
		LogEx.i("close sPushHandler: " + connection);
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		if (null != timerReceiver) {
			this.unregisterReceiver(timerReceiver);
			timerReceiver = null;
		}
		stopConnection();
		super.onDestroy();
	}

	/**
	 * CONNECTING runs from connect() until the server's first JSON reply with sd_error 0, then
	 * CONNECTED; close() always sets CLOSED.
	 */
	enum State {
		CLOSED, CONNECTING, CONNECTED
	}

	/**
	 * Represents one chain of attempts to one host with fixed credentials, and also receives the
	 * nonce reply as an HttpTask.Listener. Its fields are written both from the main-thread paths
	 * and from the WebSocket client's callbacks.
	 */
	class PushConnection implements HttpTask.Listener {
		public final String host;
		private final HttpEngine httpEngine;
		private final String nonceUrl;
		private final long memberId;
		private final String password;
		private final String channelInfo;
		/**
		 * Start time of the latest connect(), used for the connect timeout and the retry interval.
		 * onStartCommand sets it to 0, which makes the interval count as already elapsed.
		 */
		private long connectStartMs;
		/**
		 * Time of the last unanswered ping. 0 means a message or pong has arrived since then, so
		 * no socket timeout applies.
		 */
		private long lastActivityMs;
		private int retryCount;
		private State state = State.CLOSED;
		private SocketClient socket;
		private HttpTask nonceTask;

		/**
		 * Set when a plain ws attempt closes while still CONNECTING, so that the next attempt uses
		 * wss; cleared after any other close.
		 */
		private boolean useTls;

		public PushConnection(String pushServer, HttpEngine engine,
				long memberId, String password, String channelInfo) {
			this.host = pushServer;
			// The nonce request always uses http, whether or not the socket uses TLS.
			this.nonceUrl = "http://" + host + "/nonce";
			this.httpEngine = engine;
			this.memberId = memberId;
			this.password = password;
			this.channelInfo = channelInfo;
		}

		private static final int DEFAULT_FLAG = 1;

		/**
		 * Counts the attempt, stamps its start and POSTs {"mid": memberId} to /nonce. The socket
		 * opens only later, in onTaskFinish.
		 */
		public void connect() {
			LogEx.i("enter");
			this.state = State.CONNECTING;
			this.retryCount += 1;
			this.connectStartMs = System.currentTimeMillis();
			JSONObject param = new JSONObject();
			try {
				param.put("mid", memberId);
			} catch (JSONException e) {
				// ignored
			}
			LogEx.i("_nonceUrl: " + nonceUrl);
			nonceTask = new PostTask(nonceUrl, httpEngine, true, param, this);
			nonceTask.execute();
		}

		/**
		 * After this, the old socket's onClose still posts WHAT_CLOSE, but the handler ignores it
		 * because it no longer matches the current socket.
		 */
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
		 * Runs on every timer tick. Example with timeoutMs 60000: an attempt started at t=0 and
		 * still CONNECTING at t=61000 is closed. When CONNECTED, a ping stamps lastActivityMs, and
		 * if no message or pong clears it before a tick later than 60000 ms after the ping, the
		 * socket is closed.
		 */
		final void checkConnection() {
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
			// This is not an else branch, so a connection closed just above can be retried within
			// this same call.
			if (State.CLOSED == state) {
				// Example: after attempts 1 and 2 fail, retryCount is 2 and a retry runs. After
				// attempt 3 fails, it is 3, so retries wait until an hour after connectStartMs.
				if (retryCount < maxRetries
						|| (connectStartMs + retryIntervalMs < System
								.currentTimeMillis())) {
					LogEx.i("retry connect");
					connect();
				}
			}
		}

		/**
		 * The key is the MD5 hex of the password, nonce and member id joined as text; for example,
		 * password "p", nonce "n" and member 7 hash "pn7". With useTls, a socket from
		 * createSslSocket is handed to the client before connect(). Any exception closes the
		 * connection, which leaves the next attempt to checkConnection.
		 */
		@Override
		public void onTaskFinish(HttpTask task) {
			// Cleared first so a later close() does not cancel a task that has already finished.
			nonceTask = null;
			if (task.m_result._succ) {
				String nonce = task.m_result._obj.optString("nonce");
				String key = StrUtil.toMD5Hex(password + nonce + memberId);
				String url = (useTls ? "wss://" : "ws://") + host + "?" + "key="
						+ key + "&nonce=" + nonce + "&ver=" + DEFAULT_FLAG;
				LogEx.i("url: " + url);
				try {
					socket = new SocketClient(new URI(url));
					if (useTls) {
						Socket tempSocket = createSslSocket();
						socket.setSocket(tempSocket);
					}
					socket.connect();
				} catch (Exception e) {
					this.close();
					LogEx.e(e.toString());
				}
			} else {
				LogEx.w("get nonce failed, errmsg: " + task.m_result.errMsg());
				close();
			}
		}

		/**
		 * Handles messages on the thread whose Looper the Handler was created with, so broadcasts
		 * and reconnects happen there rather than on the socket thread. It acts on
		 * PushService.this.connection and drops messages once that is null.
		 */
		private class ConnectionHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				if (null != PushService.this.connection) {
					if (PushService.WHAT_MESSAGE == msg.what) {
						// Each payload is rebroadcast with channelInfo as its action and the JSON
						// text under EXTRA_MSG.
						Intent broadIntent = new Intent(channelInfo);
						broadIntent.putExtra(EXTRA_MSG, msg.obj.toString());
						PushService.this.sendBroadcast(broadIntent);
					} else if (PushService.WHAT_CLOSE == msg.what) {
						// Only a close from the current socket counts; closes from sockets already
						// replaced or closed are ignored.
						if (PushService.this.connection.socket == msg.obj) {
							State lastState = PushService.this.connection.state;
							PushService.this.connection.close();
							LogEx.i("state: " + lastState);
							// A plain socket that closes before login gets one immediate retry
							// over TLS. A TLS failure, or a close after login, switches the next
							// attempt back to plain.
							if (State.CONNECTING == lastState
									&& !PushService.this.connection.useTls) {
								PushService.this.connection.useTls = true;
								PushService.this.connection.connect();
							} else {
								PushService.this.connection.useTls = false;
							}
						}
					} else {
						LogEx.e("unhandle msg: " + msg.what);
					}
				}
			}
		}

		/**
		 * Handler() binds to the Looper of the thread that constructs this connection.
		 */
		private final ConnectionHandler handler = new ConnectionHandler();

		/**
		 * Returns an unconnected socket from a TLS context whose only trust manager is a
		 * PushTrustManager; the WebSocket client connects it.
		 */
		private Socket createSslSocket() throws Exception {
			TrustManager[] trustAllCerts = new TrustManager[] { new PushTrustManager(this) };
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, null);
			SocketFactory factory = sc.getSocketFactory();
			return factory.createSocket();
		}

		private class SocketClient extends WebSocketClient {

			public SocketClient(URI serverUri) {
				super(serverUri, new Draft_17());
			}

			@Override
			public void onOpen(ServerHandshake handshakedata) {
				LogEx.i("enter");
			}

			/**
			 * Text that is not JSON is ignored, and any JSON message clears lastActivityMs. Before
			 * CONNECTED, a reply on the current socket is read as the login result.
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

				if (State.CONNECTED == state) {
					handler.obtainMessage(PushService.WHAT_MESSAGE, jsonData)
							.sendToTarget();
				} else if (socket == this) {
					int errorCode = jsonData.optInt("sd_error");
					LogEx.i("errorCode: " + errorCode);
					if (0 == errorCode) {
						// keepalive is given in seconds, defaults to timeoutMs/1000 and is floored
						// at timeoutMs. For example, 30 gives 30000, raised to 60000, while 300
						// gives 300000. The new period applies when TimerReceiver next re-arms the
						// alarm.
						keepAliveMs = 1000 * jsonData.optInt("keepalive",
								timeoutMs / 1000);
						if (keepAliveMs < timeoutMs) {
							keepAliveMs = timeoutMs;
						}
						// A successful login resets the count, so later failures get the quick
						// retries again.
						retryCount = 0;
						state = State.CONNECTED;
					} else {
						LogEx.e("errorCode: " + errorCode);
						notifyClosed();
					}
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

			/**
			 * Sends one complete ping frame; the answer arrives in onWebsocketPong.
			 */
			public void sendPing() {
				LogEx.i("enter");
				FramedataImpl1 frame = new PingFrame();
				frame.setFin(true);
				this.sendFrame(frame);
			}

			/**
			 * Tags the message with this client so that the handler can ignore closes from
			 * replaced sockets.
			 */
			private void notifyClosed() {
				handler.obtainMessage(PushService.WHAT_CLOSE, this)
						.sendToTarget();
			}
		}
	}
}
