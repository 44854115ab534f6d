/*
 * Shows a team ride summary and lets the user share a screenshot of it. Intent extras give the
 * team id, a local record id, a type and a team time; the team info comes from a preference cache
 * keyed by team id and week, or else from the REST client, and is then drawn on the UI thread as
 * distance labels plus member avatars scattered around a ring with a crown image. The share button
 * saves a PNG of the screenshot view before opening the popup, because the QQ, Qzone, Sina and
 * WeChat paths all read that file. When the team time falls on today a share reward is requested,
 * and the package-visible redPacketEnabled flag then drives the button label and a one-time wallet
 * launch after a share.
 */
package com.talsaro.riding.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.Logger;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.widget.CircleImageView;
import com.talsaro.riding.controller.api.ShareRewardApi;
import com.talsaro.riding.main.api.TeamRunApi;
import com.talsaro.riding.main.domain.TeamInfo;
import com.talsaro.riding.main.domain.UserDistance;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.storage.PreferenceStore;
import com.talsaro.riding.ui.review.ActivityRecordReview;
import com.talsaro.riding.widget.SharePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.activity_team_share)
public class TeamShareActivity extends BaseActivity {

	private static final String TAG = "TeamShareActivity";

	public static final String EXTRA_TEAM_ID = "extra_team_id";
	public static final String EXTRA_LOCAL_ID = "extra_local_id";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_TIME = "extra_time";

	private long localId;
	private int shareType;
	private long teamTime;

	private final String shareTitle = "组队骑行";
	private final String shareSummary = "快邀请朋友一起来组队骑行";
	private final String shareTargetUrl = "http://share.example";
	/**
	 * One fixed file is shared by every share channel and is overwritten on each share click.
	 */
	private final String screenshotPath = AppConfig.getInstance().getImageDir()
			+ "/screenshot.png";
	private Tencent tencent;

	private int screenWidth;
	private int ringHeight;
	private int maxHeadSize;
	private int minHeadSize;

	/**
	 * Built at field initialisation with this activity as its context.
	 */
	private PreferenceStore<TeamInfo> teamInfoCache = new PreferenceStore<TeamInfo>(
			this);

	@ViewById(R.id.ring_root)
	RelativeLayout ringRoot;

	@ViewById(R.id.share_btn)
	Button shareButton;

	@ViewById(R.id.person_head)
	ImageView personHead;

	@ViewById(R.id.share_my_distance)
	TextView myDistance;

	@ViewById(R.id.share_total_distance)
	TextView totalDistance;

	@ViewById(R.id.share_screenshot)
	View screenshotView;

	@ViewById(R.id.share_hint)
	TextView shareHint;

	ImageView crownView;

	@RestService
	TeamRunApi restClient;

	SharePopupWindow sharePopup;

	@AfterViews
	protected void initViews() {
		setTitle("组队");
		setRightButtonImage(R.drawable.switch_white);
		showRightButton();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Two thirds of the screen height, e.g. 1920 px gives 1280 px; this and the width bound
		// the ring used by placeHeadOnRing.
		ringHeight = (dm.heightPixels * 2) / 3;
		// 设置分享控件
		sharePopup = new SharePopupWindow(this);
		// QQ and Qzone entries are hidden in the popup, although shareToQQ and shareToQzone stay
		// available.
		sharePopup.setQzoneVisibility(View.GONE);
		sharePopup.setQqVisibility(View.GONE);
		sharePopup.setOnItemSelectedListener(new TeamShareDialogListener(this));

		// The literal keys match the EXTRA_ constants; team id defaults to -1 and time to 0, which
		// is a 1970 date, so no reward is ever requested without a time.
		int teamId = getIntent().getIntExtra("extra_team_id", -1);
		localId = getIntent().getLongExtra("extra_local_id", 0L);
		shareType = getIntent().getIntExtra("extra_type", 0);
		teamTime = getIntent().getLongExtra("extra_time", 0L);
		int week = AppConfig.getInstance().getTeamMode();
		maxHeadSize = AppUtils.dpToPx(this, 55);
		minHeadSize = AppUtils.dpToPx(this, 25);

		// The loading indicator stays up until showTeamInfo runs, which happens whether the load
		// succeeds or not.
		showLoading();
		checkTodayRedPacket();
		loadTeamInfo(teamId, week);
	}

	@Override
	protected void onRightButtonClick() {
		ActivityRecordReview.start(this, localId, shareType, -1);
	}

	/**
	 * Places a head at a random distance from the ring centre along the given angle. With w=1080
	 * and h=1280, dd=1080 and ringRadius=540, so minR=270-6=264 and maxR=540-135=405;
	 * nextInt(405)%142 gives 0..141, so R lies in 264..405.
	 */
	private void placeHeadOnRing(View view, double angle, int radius, int w,
			int h) {
		int dd = w;
		if (dd > h) {
			dd = h;
		}
		int cx = dd / 2;
		int ringRadius = cx;
		// Random distance from the centre, between the inner and outer ring bounds
		int minR = ringRadius / 2 - ringRadius / 80;
		int exR = ringRadius / 4;
		int maxR = ringRadius - exR;
		Random random = new Random();
		int R = minR + random.nextInt(maxR) % (maxR - minR + 1);

		int dx, dy;
		dx = (int) (R * Math.cos(Math.toRadians(angle)));
		dy = (int) (R * Math.sin(Math.toRadians(angle)));
		// Subtracting radius centres the view horizontally on the point, while Y is shifted up by
		// a full diameter.
		view.setX(cx + dx - radius);
		view.setY(ringRadius + dy - radius * 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the label each time the screen returns, so a reward granted while away shows
		// up here.
		if (redPacketEnabled) {
			shareButton.setText("分享(100%获得红包)");
		} else {
			shareButton.setText("分享");
		}
	}

	/**
	 * teamTime is in seconds, hence the multiply by 1000; both dates are formatted as yyyyMMdd in
	 * the default time zone, so only the calendar day is compared.
	 */
	private void checkTodayRedPacket() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String time = df.format(new Date(teamTime * 1000L));
		String today = df.format(new Date());
		if (time.equalsIgnoreCase(today)) {
			ShareRewardApi.requestShareReward(1,
					new TeamShareNetCallback(this));
		}
	}

	boolean redPacketEnabled;

	/**
	 * Clears the flag before launching, so the wallet opens at most once per granted reward.
	 */
	private void openWallet() {
		if (isFinishing()) {
			return;
		}
		if (redPacketEnabled) {
			redPacketEnabled = false;
			Reward reward = new Reward();
			reward.setRe_type(14000);
			reward.setRe_button("领取红包");
			Resources r = this.getResources();
			reward.setRe_title(r.getString(R.string.share_reward_title));
			Intent intent = new Intent(this, WalletActivity_.class);
			intent.putExtra("reward", reward);
			this.startActivity(intent);
		}
	}

	/**
	 * Resets the label first, because openWallet clears the flag that onResume would otherwise use
	 * to restore the reward text.
	 */
	final void onShareDone() {
		if (isFinishing()) {
			return;
		}
		shareButton.setText("分享");
		openWallet();
	}

	/**
	 * Runs off the UI thread; showToast and showTeamInfo are reached from here and are posted back
	 * to the main thread.
	 */
	@Background
	public void loadTeamInfo(int id, int week) {
		TeamInfo teamInfo = null;
		// String concatenation, e.g. id 12 and week 3 give the key "123".
		String key = "" + id + week;
		teamInfo = teamInfoCache.load(new TeamInfo(), key);
		if (teamInfo == null) {
			try {
				teamInfo = (TeamInfo) restClient.getTeamInfo(id, AppConfig.getInstance().getUserId())
						.getInfo();
				teamInfoCache.save(teamInfo, key);
			} catch (Exception e) {
				showToast("网络不给力，请检查网络设置！");
				e.printStackTrace();
			}
		}
		showTeamInfo(teamInfo);
	}

	@UiThread
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void showTeamInfo(TeamInfo team) {
		hideLoading();
		if (team == null) {
			return;
		}
		DecimalFormat f = new DecimalFormat("#0.00");
		// Raw distances are divided by 1000 and shown with two decimals, e.g. 1500 becomes "1.50"
		// and 0 becomes "0.00".
		myDistance.setText("" + f.format(team.getMyDistance() / 1000f));
		totalDistance.setText(f.format(team.getAllDistance() / 1000f));
		shareHint.setText(team.getAllText());
		int leaderId = team.getLeaderId();
		placeMembers(team.getUserIds(), leaderId);
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(leaderId), personHead);
	}

	View firstHead;

	@UiThread
	public void placeMembers(UserDistance[] members, int leaderId) {
		if (members == null || members.length == 0) {
			return;
		}
		// Sorts the caller's array in place in UserDistance's natural order; the first entry gets
		// the largest head and is remembered in firstHead.
		Arrays.sort(members);

		for (int i = 0; i < members.length; i++) {
			// The leader already has the fixed personHead view, so no ring head is made and that
			// angle slot stays empty.
			if (members[i].getUserId() == leaderId) {
				if (i == 0) {
					firstHead = personHead;
				}
				continue;
			}
			int size = calcHeadSize(i, members.length);
			// Integer division spreads the heads evenly, e.g. 7 members give 51-degree steps with
			// index 6 at 306 degrees.
			int angle = (360 / members.length) * i;

			CircleImageView imageView = new CircleImageView(this);
			LayoutParams params = new LayoutParams(size, size);
			ringRoot.addView(imageView, params);

			placeHeadOnRing(imageView, angle, size / 2, screenWidth, ringHeight);
			ImageLoader.getInstance().displayImage(
					ImageUrls.getAvatarUrl(members[i].getUserId()), imageView);
			if (i == 0) {
				firstHead = imageView;
			}
		}
		// Registered after the heads are added, since their positions and widths are only known
		// once layout has run.
		OnGlobalLayoutListener l = new TeamShareLayoutListener(this);
		ringRoot.getViewTreeObserver().addOnGlobalLayoutListener(l);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		crownView = new ImageView(this);
		crownView.setImageResource(R.drawable.team_crown);
		// Added last so it draws above the heads; its size is zero until laid out.
		ringRoot.addView(crownView, lp);
	}

	/**
	 * Centres the crown horizontally over v and sits it just above v's top edge; it needs laid-out
	 * sizes for both views.
	 */
	final void positionCrown(View v) {
		int vw = v.getWidth();
		int iw = crownView.getWidth();
		int ih = crownView.getHeight();
		crownView.setX(v.getX() + (vw - iw) / 2);
		crownView.setY(v.getY() - ih);
	}

	/**
	 * Shrinks linearly with rank. With 165 px max, 75 px min and 5 members, (90/5)=18, so index 0
	 * gives 165 and index 4 gives 93; the integer division happens before the multiply.
	 */
	private int calcHeadSize(int index, int count) {
		return (maxHeadSize - minHeadSize) / count * (count - index)
				+ minHeadSize;
	}

	/**
	 * Created lazily and reused, so onActivityResult forwards to the same instance the share calls
	 * used.
	 */
	public Tencent getTencent() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
		}
		return tencent;
	}

	final void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("title", shareTitle);
		params.putString("summary", shareSummary);
		params.putString("targetUrl", shareTargetUrl);
		params.putString("appName", getString(R.string.app_name));
		// Passes the local file path from the last saveScreenshot call, so a share click must come
		// before this.
		params.putString("imageUrl", screenshotFile.getAbsolutePath());
		getTencent().shareToQQ(this, params, new TeamShareQqListener(this));
	}

	final void shareToQzone() {
		Bundle params = new Bundle();
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(screenshotPath);
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareSummary);
		params.putString("targetUrl", shareTargetUrl);
		params.putStringArrayList("imageUrl", urls);
		getTencent().shareToQzone(this, params, new TeamShareQqZoneListener(this));
	}

	final void shareToSina() {
		UMSocialService ums = UMServiceFactory.getUMSocialService("com.umeng.share");
		ums.setShareContent(shareSummary);
		ums.setShareMedia(new UMImage(this, screenshotPath));
		ums.directShare(this, SHARE_MEDIA.SINA, new TeamShareSnsPostListener(this));
	}

	/**
	 * If decoding, scaling or compressing throws, imageData stays null and the share still goes
	 * ahead with only the file path.
	 */
	final void shareToWechat(boolean isCircle) {
		byte[] imageData = null;
		try {
			Bitmap img = BitmapFactory.decodeFile(screenshotFile
					.getAbsolutePath());
			Bitmap thumbnail = ImageUtil.scaleAndRotate(img, 0, 600f);
			imageData = compressBitmap(thumbnail, true);
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		WechatManager.getInstance().shareImageBytes(
				screenshotFile.getAbsolutePath(), imageData, shareTitle,
				shareSummary, isCircle, new TeamShareWechatListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getTencent().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Encodes JPEG at quality 91, then re-encodes from 90 downward while the size in whole KiB
	 * exceeds 32. Because of integer division anything up to 33791 bytes passes. The logged value
	 * is one below the quality just used. When recycle is true, origin cannot be used afterwards.
	 */
	public static byte[] compressBitmap(Bitmap origin, boolean recycle) {
		ByteArrayOutputStream outstr = new ByteArrayOutputStream();
		int quality = 91;

		origin.compress(Bitmap.CompressFormat.JPEG, quality, outstr);
		quality = 90;
		while (true) {
			if (outstr.toByteArray().length / 1024 > 32) {
				outstr.reset();
				origin.compress(Bitmap.CompressFormat.JPEG, quality, outstr);
				quality--;
				Logger.logWarnTagged("options", "质量 = " + quality);
			} else {
				break;
			}
		}
		if (recycle) {
			origin.recycle();
		}
		return outstr.toByteArray();
	}

	private File screenshotFile;

	/**
	 * The screenshot must be written before the popup offers any channel, because every share
	 * method reads it.
	 */
	@Click(R.id.share_btn)
	public void onShareClick() {
		saveScreenshot();
		sharePopup.toggle(ringRoot);
	}

	/**
	 * Reads the view's drawing cache and writes it as PNG, which is lossless, so the quality
	 * argument has no effect. screenshotFile is assigned before the stream opens, so it is set
	 * even when writing fails; failures are only printed.
	 */
	private void saveScreenshot() {
		// 获取shareScreenshot的屏幕截图
		screenshotView.setDrawingCacheEnabled(true);
		Bitmap bitmap = screenshotView.getDrawingCache();
		try {
			screenshotFile = new File(screenshotPath);
			FileOutputStream fos = new FileOutputStream(screenshotFile);

			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
