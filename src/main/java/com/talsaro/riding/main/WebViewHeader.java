package com.talsaro.riding.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.message.MsgHomeActivity_;
import com.talsaro.riding.message.service.MessageService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Title bar with a message badge over a GroupRunTabView. Create it through
 * WebViewHeaderLayout.create so the view fields are bound.
 */
@EViewGroup(R.layout.refresh_webview)
public class WebViewHeader extends LinearLayout implements
		SwipeRefreshLayout.OnRefreshListener {

	@ViewById(R.id.swipe_refresh)
	protected LinearLayout swipeRefresh;

	@ViewById(R.id.title_text_content)
	protected TextView titleText;

	@ViewById(R.id.tab_web_view_title)
	protected RelativeLayout titleLayout;

	protected LoadingDialog loadingDialog;

	@ViewById(R.id.new_msg_tips)
	protected RelativeLayout newMsgTips = null;

	@ViewById(R.id.new_msg_tips_num)
	protected TextView newMsgTipsNum = null;

	Activity activity = null;
	/**
	 * True only while a chat login started here waits for its LoginCallback.
	 */
	protected boolean loggingIn = false;
	/**
	 * 打开的URL地址
	 */
	private String url;
	private GroupRunTabView webFragment;

	public WebViewHeader(Activity context, String url) {
		super(context);
		this.url = url;
		this.activity = context;
	}

	public void setViewTop(int height) {
		titleLayout.setPadding(titleLayout.getPaddingLeft(), height,
				titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
	}

	/**
	 * Needs swipeRefresh bound first. The web view's own title is hidden because this header shows
	 * the title.
	 */
	@AfterViews
	public void initWebView() {
		webFragment = GroupRunTab
				.createViewForUrl(activity, url);
		swipeRefresh.addView(webFragment);
		webFragment.setOpenUrl(true);
		webFragment.hideTitle();

	}

	public void refreshMsgBadge() {
		// The badge container is always shown, and the number is changed only when chat is logged
		// in. For example, 0 hides it, 42 shows "42", 150 shows "99+".
		newMsgTips.setVisibility(View.VISIBLE);
		if (AppConfig.getInstance().isHxLoggedIn()) {
			int count = EMChatManager.getInstance().getUnreadMsgsCount();
			String showContent = "";
			if (count <= 0) {
				newMsgTipsNum.setVisibility(View.GONE);
				return;
			}
			if (count > 99) {
				showContent = "99+";
			} else {
				showContent = String.valueOf(count);
			}

			newMsgTipsNum.setText(showContent);
			newMsgTipsNum.setVisibility(View.VISIBLE);

		}
	}

	protected void openMsgHome() {
		Intent intent = new Intent();
		intent.setClass(activity, MsgHomeActivity_.class);
		activity.startActivity(intent);
	}

	@Click(R.id.new_msg_tips)
	public void onChatClick() {
		// User type 1 gets a toast and returns before any login check.
		if (AppConfig.getInstance().getUserType() == 1) {
			Toast.makeText(getContext(), "\u5e7f\u544a\u7528\u6237\u4e0d\u80fd\u4f7f\u7528\u804a\u5929", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (AppConfig.getInstance().isLoggedIn()) {
			int userId = AppConfig.getInstance().getUserId();
			if (!MessageService.getInstance(activity).needLogin(userId)) {
				MessageService.getInstance(activity).reportReadTime(userId);
			}
			if (AppConfig.getInstance().isHxLoggedIn()) {
				loggingIn = false;
				openMsgHome();
			} else {
				// The callback is added before login so a fast result is not missed. The dialog is
				// created once and reused on later taps.
				loggingIn = true;
				MessageService.getInstance(AppEnvironment.getContext())
						.addCallback(new LoginCallback(this, userId));
				MessageService.getInstance(AppEnvironment.getContext()).reportReadTime(userId);
				MessageService.getInstance(AppEnvironment.getContext()).login(userId);
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.setMessage(getContext().getString(
						R.string.logining_server));
				loadingDialog.show();
			}
		} else {
			(new LoginPromptHelper(getContext())).showLoginDialog();
		}
	}

	public void setTitle(String title) {
		// A title over 30 bytes or containing "502" is ignored and the old title stays. In UTF-8,
		// ten CJK characters take 30 bytes and pass, while eleven do not.
		if (title != null && title.getBytes().length <= 30
				&& title.indexOf("502") == -1) {
			titleText.setText(title);
		}
	}

	/**
	 * Valid only after initWebView has created webFragment.
	 */
	public void loadUrl(String url) {
		webFragment.getWebView().loadUrl(url);
	}

	@Override
	public void onRefresh() {
		webFragment.getWebView().reload();
	}

}
