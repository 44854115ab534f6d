package com.talsaro.riding.register.store;

import android.text.TextUtils;

import com.talsaro.riding.common.domain.KindObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册过程中填写的信息，和选中的喜欢的运动
 */
public class KindSelectionStore {

	private static KindSelectionStore instance = null;

	private final RegisterInfo registerInfo = new RegisterInfo();
	private final List<KindObject> selectedKinds = new ArrayList<KindObject>();
	// 允许别人加我为好友（allow_be_add_friend）
	private boolean allowBeAddFriend = true;
	// 自动加好友（auto_add_friend）
	private boolean autoAddFriend = true;

	public static KindSelectionStore getInstance() {
		if (instance == null) {
			instance = new KindSelectionStore();
		}
		return instance;
	}

	public RegisterInfo getRegisterInfo() {
		return registerInfo;
	}

	public void addKind(KindObject kind) {
		if (!selectedKinds.contains(kind)) {
			selectedKinds.add(kind);
		}
	}

	public List<KindObject> getSelectedKinds() {
		return selectedKinds;
	}

	/** 选中的运动，用“、”隔开 */
	public String getKindValue() {
		List<String> names = new ArrayList<String>();
		for (KindObject kind : selectedKinds) {
			names.add(kind.getIntro());
		}
		return TextUtils.join("、", names);
	}

	public void setAllowBeAddFriend(boolean allow) {
		allowBeAddFriend = allow;
	}

	/** 是否允许别人加我为好友 */
	public boolean isSelectionPending() {
		return allowBeAddFriend;
	}

	public void setAutoAddFriend(boolean auto) {
		autoAddFriend = auto;
	}

	/** 是否自动加好友 */
	public boolean isOptionsLoaded() {
		return autoAddFriend;
	}

	/**
	 * 注册的手机号、密码、昵称、性别；找回密码时的 user_id
	 */
	public static class RegisterInfo {
		private String phone;
		private String password;
		private String nick;
		private int sex;
		private int userId;

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}
}
