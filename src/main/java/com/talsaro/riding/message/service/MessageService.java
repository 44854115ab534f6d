/*
 * Coordinates the chat SDK account for the whole process. It logs the user in, keeps a set of
 * SettingsCallback listeners and fans update and flag events out to them. After login it loads
 * groups, conversations and contacts, starts HxMsgService_ and fetches missing user profiles.
 * Login, flag queries and read-time reports run asynchronously. Their results come back through
 * LoginCallback, NeedLoginCallback and ReadTimeCallback, which write shared state such as
 * loggingIn and the AppConfig flags and then call back into this class.
 */
package com.talsaro.riding.message.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatui.YDHXSDKHelper;
import com.easemob.chatui.db.UserDao;
import com.easemob.chatui.domain.User;
import com.easemob.util.HanziToPinyin;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MessageService {
	
	static final String REPORT_URL = "http://service.example/huanxing/report_hx_flag";
	static final String GET_FLAG_URL = "http://service.example/huanxing/get_hx_flag";

	/**
	 * Created eagerly; getInstance only attaches the context and user store to it.
	 */
	static MessageService INSTANCE = new MessageService();

	private static Context appContext = null;
	/**
	 * Static, so the SDK helper is touched once per process, on the first login.
	 */
	private static boolean initialized = false;

	/**
	 * getInstance(null) is enough here because the receiver is registered through appContext,
	 * which is therefore already set; each broadcast runs onUpdated on all current listeners.
	 */
	static class NewMessageReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			MessageService.getInstance(null).notifyUpdated();
		}
		
	}
	
	private NewMessageReceiver receiver = null;
	
	private boolean registered = false;

	/**
	 * Package-private so LoginCallback can clear it; set just before the SDK login call and
	 * cleared by LoginCallback on success or error.
	 */
	boolean loggingIn = false;
	
	/**
	 * A set, so adding the same listener twice registers it once; notification order is
	 * unspecified.
	 */
	private HashSet<SettingsCallback> callbacks = new HashSet<SettingsCallback>();
	
	/**
	 * User profile cache keyed by user id string; loadData checks it and UserInfoCallback fills
	 * it.
	 */
	PreferenceStore<UserObject> userStore = null;
	
	private MessageService(){
		receiver = new NewMessageReceiver();
	}

	public static MessageService getInstance(Context context){
		// The context is captured only while appContext is null; after that the argument is
		// ignored and the same user store is kept.
		if(appContext == null){
			appContext = context;
			INSTANCE.userStore = new PreferenceStore<UserObject>(appContext);
		}
		return INSTANCE;
	}
	
	private void registerNewMessageReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_action_new_message");
		// Uses appContext, so getInstance must have received a non-null context before the first
		// addCallback.
		appContext.registerReceiver(receiver, filter);
		registered = true;
	}
	
	public void addCallback(SettingsCallback callback){
		callbacks.add(callback);
		// The receiver is registered once for all listeners; removeCallback does not unregister
		// it.
		if(!registered)
			registerNewMessageReceiver();
	}
	
	public void removeCallback(SettingsCallback callback){
		callbacks.remove(callback);
	}
	
	protected void notifyUpdated(){
		if(callbacks != null){
			for(SettingsCallback callback : callbacks)
				callback.onUpdated();
		}
	} 
	
	protected void notifyFlagChanged(int userId, boolean value){
		if(callbacks != null){
			for(SettingsCallback callback : callbacks)
				callback.onFlagChanged(userId, value);
		}		
	}
	
	protected void notifySoundChanged(int userId, boolean value){
		if(callbacks != null){
			for(SettingsCallback callback : callbacks)
				callback.onSoundChanged(userId, value);
		}		
	}
	
	protected void notifyVibrateChanged(int userId, boolean value){
		if(callbacks != null){
			for(SettingsCallback callback : callbacks)
				callback.onVibrateChanged(userId, value);
		}		
	}
	
	/**
	 * 报告读取消息的时间
	 */
	public void reportReadTime(int userId){
		YDHttpParams params = new YDHttpParams();
		params.put("user_id", userId);
		params.put("oper_type", "read_time");
		YdRequestClient.getInstance().post2(REPORT_URL, params, new ReadTimeCallback(this, userId));
	}
	
	public boolean isLoggingIn(){
		return loggingIn;
	}
	
	/**
	 * 登录环信账号。
	 */
	public void login(int userId) {
		if (!initialized) {
			initialized = true;
			// 初始化环信SDK
			YDHXSDKHelper.getInstance();
		}
		
		// A set AppConfig logged-in flag ends the call at once, so the SDK state is not checked
		// again until logout or a failed login clears the flag.
		if(AppConfig.getInstance().isHxLoggedIn()){
			return;
		}
		
		try {
			if (!EMChat.getInstance().isLoggedIn()) {
				String password  = AppConfig.getInstance().getHxPassword();
				// With no stored password, a fallback is built from a fixed prefix and the user id
				// plus a constant, so a given user always gets the same password.
				if(TextUtils.isEmpty(password))
					password = "hxpd_" + (123456 + userId);
				YDHXSDKHelper.getInstance().setPassword(password);
				YDHXSDKHelper.getInstance().setHXId(String.valueOf(userId));
				// Set before the asynchronous login starts, so isLoggingIn reports true until
				// LoginCallback clears it.
				loggingIn = true;
				// 调用sdk登陆方法登陆聊天服务器
				EMChatManager.getInstance().login(String.valueOf(userId), password, new LoginCallback(this, userId));
			}else{
				// When an SDK session already exists, the flag is set to true and data is loaded
				// directly, skipping the network login.
				AppConfig.getInstance().setHxLoggedIn(false);
				if(EMChat.getInstance().isLoggedIn()){
					AppConfig.getInstance().setHxLoggedIn(true);
					loadData(userId);
					notifyFlagChanged(userId, true);
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			// Any failure during login setup is reported to listeners as a false flag.
			notifyFlagChanged(userId, false);
		}
	}
	
	/**
	 * 判断是否需要重新登录环信聊天服务器
	 * @param userId 用户ID
	 */
	public boolean needLogin(int userId){
		boolean needLogin = false;
		// Flag 0 returns false at once and asks the server, whose answer NeedLoginCallback stores
		// as 1 or 2; 2 returns true, any other value false. Example: the first call sees 0 and
		// returns false; if the server answers need_login 1, the flag becomes 2 and the next call
		// returns true.
		int value = AppConfig.getInstance().getHxFlag(userId);
		if(0 == value){
			YDHttpParams params = new YDHttpParams();
			params.put("user_id", userId);
			YdRequestClient.getInstance().post2(GET_FLAG_URL, params, new NeedLoginCallback(this, userId));
		}else if(2 == value){
			needLogin = true;
		}
		return needLogin;
	}

	/**
	 * 关闭环信聊天服务器连接
	 */
	public void logout(){
		try {
			// Only acts while the AppConfig flag says logged in: the message service is stopped
			// before the SDK logout, and the flag is cleared afterwards.
			if(AppConfig.getInstance().isHxLoggedIn()){
				HxMsgService_.intentBuilder(appContext).stop();
				EMChatManager.getInstance().logout();
				AppConfig.getInstance().setHxLoggedIn(false);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	final void loadData(int userId) {
		try {
			// 获取到当前所有的的群组
			EMGroupManager.getInstance().loadAllGroups();
			
			// 获取到所有的会话，包括群聊和单聊的
			EMChatManager.getInstance().loadAllConversations();
			
			// 从服务器获取联系人
			loadContacts(userId);
			
		} catch (Throwable ex) {
			// Failures while loading groups, conversations or contacts are printed and do not stop
			// the message service from starting.
			ex.printStackTrace();
		}
		// 启动消息服务，接收和发送消息
		startHxService();
		
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
				.getAllConversations();

		ArrayList<String> communities = new ArrayList<String>();

		String strings = "";
		// 获取所有的聊天对象
		for (EMConversation conversation : conversations.values()) {
			// Only one-to-one conversations count; each whose user has no cached profile is
			// appended with a trailing comma, so users 12 and 34 give 12,34, for one batch profile
			// request.
			if (!conversation.isGroup()) {
				communities.add(conversation.getUserName());
				if (userStore.load(new UserObject(),
						conversation.getUserName()) == null) {
					strings += conversation.getUserName() + ",";
				}
			}
		}

		// 将本地没有缓存的单聊对象的用户信息从网上获取，用于本地缓存
		if (strings.length() > 0) {
			try {
				// UserInfoCallback saves the returned profiles into userStore, so the next
				// loadData skips those users.
				UserInfoRequest request = new UserInfoRequest(new UserInfoCallback(this));
				request.fetchUserInfo(strings);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	public void loadContacts(int userId){
		List<String> usernames = null;
		try {
			// 从服务器获取联系人
	        usernames = EMContactManager.getInstance().getContactUserNames();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
        
        // If the contact names cannot be read, usernames stays null and the contact save,
        // blacklist fetch and group refresh are all skipped.
        if(usernames != null){
        	// Each contact gets a User holding only its name and index header; the map is set in
        	// memory and then saved to the database.
        	Map<String, User> userlist = new HashMap<String, User>();
	        for (String username : usernames) {
	            User user = new User();
	            user.setUsername(username);
	            fillHeader(username, user);
	            userlist.put(username, user);
	        }

			// 存入内存
			YDHXSDKHelper.getInstance().setContactList(userlist);
	        // 存入db
			UserDao dao = new UserDao(appContext);
			List<User> users = new ArrayList<User>(userlist.values());
			dao.saveContactList(users);

			// 获取黑名单列表
			try {
				List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
				//保存黑名单
				if (blackList != null) {
					EMContactManager.getInstance().saveBlackList(blackList);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			
			
			// Server group ids are fetched last; GroupRefreshCallback pulls in any group not yet
			// stored locally.
			UserInfoRequest request = new UserInfoRequest(new GroupRefreshCallback(this));
			request.fetchGroupIds(Integer.toString(userId));
        }
	}
	
	/**
	 * Sets the index letter used to group contacts, taking the first character of the nickname, or
	 * of the username when the nickname is empty.
	 */
	protected void fillHeader(String username, User user) {
		// 用昵称或用户名的首字母作为分组的header
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The new-friends entry gets an empty header, and a leading digit gives #, so 42abc gives
		// #.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Other names take the upper-cased first letter of HanziToPinyin's conversion of the
			// first character; a result outside a to z falls back to #.
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	
	/**
	 * 启动环信消息服务
	 */
	private void startHxService(){
		HxMsgService_.intentBuilder(appContext).start();
		EMChat.getInstance().setAppInited();
	}
}
