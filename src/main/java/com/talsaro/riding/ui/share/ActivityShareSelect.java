/*
 * Shows a transparent panel of share targets for a ride image handed over through static fields by
 * start, then sends the image to WeChat or Sina Weibo or opens a watermark photo picker. start
 * must run before the activity is created, because onCreate and the share methods read the static
 * file, bitmaps and reward flag it stores. Each share click records a target number and sets
 * awaitingShareResult. When the activity resumes after the external share, or a share listener
 * reports success, rewardIfNeeded opens the wallet screen with a reward at most once. Close, back
 * and a picker result handled by the picker go through releaseAndFinish, which frees the static
 * bitmaps.
 */
package com.talsaro.riding.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.api.QiniuUrlApi;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.api.UploadTopicPublisher;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.main.WalletActivity_;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.photo.PhotoPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class ActivityShareSelect extends ActivitySportBase implements View.OnClickListener,
		WaterMaskManager.MaskLoadListener, UploadTopicPublisher.TopicPublishCallback {
	/**
	 * Set by start and read once by onCreate, which copies it into rewardEnabled and clears it, so
	 * a later launch without the flag grants no reward.
	 */
	private static boolean rewardPending = false;
	static RunRecord recordInfo;
	private LinearLayout lineLayout;
	private LinearLayout shareLineAllLayout;
	private LinearLayout shareLineWaterLayout;
	private ImageButton closeButton;
	private LinearLayout friendLineLayout;
	private String shareUrl = null;

	private LinearLayout qzoneLayout;
	private LinearLayout sinaWeiboLayout;
	private Tencent tencent;
	// 文件 缩略图 分享内容。
	private static File shareFile;
	/**
	 * Static so start can hand them over before the instance exists; releaseAndFinish releases and
	 * nulls both, so any share after that finds them null.
	 */
	private static NEBitmap shareBitmap;
	private static NEBitmap thumbBitmap;

	private static String TAG = "ShareSelect";

	// 生成水印
	private LinearLayout waterMaskLayout;
	private PhotoPicker imagePicker = null;
	/**
	 * Request codes given to the picker so it can recognise its own results in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 28;
	private static final int REQUEST_CODE_GALLERY = 29;
	private int selectedIndex = 0;

	int shareTarget = -1;// 1:微信好友 2:朋友圈 3:新浪微博
	private UploadTopicPublisher shareUploader;
	private boolean shareReady = false;
	String shareImageUrl = null;
	/**
	 * One-shot switch: rewardIfNeeded clears it before opening the wallet, so success callbacks
	 * and onResume together still open the reward screen at most once per launch.
	 */
	boolean rewardEnabled = false;
	/**
	 * Set after a share is launched, so the next onResume treats the return from the sharing app
	 * as the end of that share.
	 */
	boolean awaitingShareResult = false;

	public static void start(Context context, final RunRecord record,
			File file, NEBitmap nis, NEBitmap thumb, boolean rewardPending) {
		// Stored statically rather than in the Intent, so the bitmaps and record reach the new
		// instance without being parcelled.
		shareFile = file;
		shareBitmap = nis;
		thumbBitmap = thumb;
		recordInfo = record;
		ActivityShareSelect.rewardPending = rewardPending;

		Intent intent = new Intent(context, ActivityShareSelect.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_select);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		bindViews();
		rewardEnabled = rewardPending;
		rewardPending = false;
	}

	private void bindViews() {

		shareLineWaterLayout = (LinearLayout) findViewById(R.id.share_line_water_layout);
		lineLayout = (LinearLayout) findViewById(R.id.line_layout);
		waterMaskLayout = (LinearLayout) findViewById(R.id.water_mask_layout);

		lineLayout.setOnClickListener(this);
		waterMaskLayout.setOnClickListener(this);

		shareLineAllLayout = (LinearLayout) findViewById(R.id.share_line_all_layout);
		friendLineLayout = (LinearLayout) findViewById(R.id.firend_line_layout);
		friendLineLayout.setOnClickListener(this);

		qzoneLayout = (LinearLayout) findViewById(R.id.qzone_layout);
		qzoneLayout.setOnClickListener(this);

		sinaWeiboLayout = (LinearLayout) findViewById(R.id.sinaweibo_layout);
		sinaWeiboLayout.setOnClickListener(this);

		closeButton = (ImageButton) findViewById(R.id.close_share_ib);
		closeButton.setOnClickListener(this);
		getRootView().setBackgroundColor(
				getResources().getColor(R.color.transparent));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.line_layout:
			shareLineWaterLayout.setVisibility(View.GONE);
			shareLineAllLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.water_mask_layout: // 水印
			SportReport.reportMessage(TAG, "share=onclick&type=waterMask");
			startWaterMaskShare();
			break;
		case R.id.firend_line_layout: // 微信好友
			SportReport.reportMessage(TAG, "share=onclick&type=friend");
			shareToWeChat(true);
			// The flag and target are set after the share call returns; performPendingShare reuses
			// the same target numbers to repeat this share.
			awaitingShareResult = true;
			shareTarget = 1;
			break;
		case R.id.qzone_layout: // 朋友圈
			SportReport.reportMessage(TAG, "share=onclick&type=weChat");
			// Same WeChat path as the friend button, but with isFriend false, so WechatManager
			// receives true for its flag argument.
			shareToWeChat(false);
			awaitingShareResult = true;
			shareTarget = 2;
			break;
		case R.id.sinaweibo_layout:
			SportReport.reportMessage(TAG, "share=onclick&type=sina");
			shareToSina();
			awaitingShareResult = true;
			shareTarget = 3;
			break;
		case R.id.close_share_ib:
			releaseAndFinish();
			break;
		}
	}

	protected void startWaterMaskShare() {
		// While masks still need preparing, only loading starts here; onMaskLoaded calls this
		// method again when loading finishes, and the picker is shown once needsPrepare returns
		// false.
		if (WaterMaskManager.needsPrepare()) {
			showProgress();
			WaterMaskManager.prepareMasks(this);
		} else {
			// The picker is created on first use and kept, so onActivityResult can route results
			// back to the same instance.
			if (imagePicker == null) {
				imagePicker = new PhotoPicker(REQUEST_CODE_GALLERY,
						REQUEST_CODE_CAMERA, this,
						new WaterMaskSelectCallback(this));
			}
			imagePicker.showPickerDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (imagePicker != null) {
			// A true result means the picker consumed this request, so the activity closes without
			// passing the result to the base class.
			if (imagePicker
					.onActivityResult(requestCode, resultCode, data) == true) {
				releaseAndFinish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		releaseAndFinish();
	}

	public void releaseAndFinish() {
		if (shareBitmap != null) {
			shareBitmap.release();
			shareBitmap = null;
		}
		if (thumbBitmap != null) {
			thumbBitmap.release();
			thumbBitmap = null;
		}
		finish();
	}

	@Override
	protected boolean hasNavBar() {
		return false;
	}

	private String shareTitle() {
		return "骑行就用踏风单车";
	}

	private String shareSummary() {
		return "快来下载#踏风单车#吧~";
	}

	private void ensureTencent() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}

	private void shareToQzone() {
		ensureTencent();

		Bundle params = new Bundle();
		ArrayList<String> imagePlaces = new ArrayList<String>();

		imagePlaces.add(shareImageUrl);

		params.putInt("req_type", 1);
		params.putString("title", shareTitle());
		params.putString("summary", shareSummary());
		params.putString("targetUrl", shareUrl);
		params.putStringArrayList("imageUrl",
				imagePlaces);

		tencent.shareToQzone(this, params, new QzoneShareListener());
	}

	private void shareToWeChat(boolean isFriend) {
		byte[] thumb = null;
		try {
			// The thumbnail is the share bitmap compressed to under about 30 KB. Any failure,
			// including a bitmap already released and nulled, is caught and leaves thumb null,
			// while the full image still goes by its file path.
			thumb = compressBitmap(shareBitmap.getBitmap(), false);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		WechatManager.getInstance().shareImageBytes(shareFile.getAbsolutePath(), thumb, shareTitle(),
				shareSummary(), !isFriend, new ShareSelectActionListener(this));
	}

	@Override
	public void onTopicPublished(NetResult netResult) {
		dismissProgress();
		shareReady = true;

		// On success the server's share_url becomes the link. On failure the share still goes
		// ahead with a fixed link if the uploader already holds a photo id for the file; otherwise
		// only the error message is shown.
		if (netResult.ok()) {
			shareUrl = netResult.getJson().optString("share_url");
			shareReady = true;
			performPendingShare();
		} else {
			if (shareUploader.getPhotoId(shareFile) != null) {
				shareReady = true;
				shareUrl = "http://d.example";
				performPendingShare();
			} else {
				showToast(netResult.getMessage());
			}
		}
	}

	/**
	 * Encodes as JPEG at quality 75, then re-encodes two points lower while the output is too
	 * large. The lowest quality tried is 1, after 37 re-encodes; the next step would reach -1, so
	 * the loop breaks and keeps the quality-1 bytes. An encoding error is caught and whatever
	 * bytes were written so far are returned.
	 */
	public static byte[] compressBitmap(Bitmap image, boolean isRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			int options = 75;
			image.compress(Bitmap.CompressFormat.JPEG, options, out);

			// 超过 30KB 时逐步降低质量
			while ((out.toByteArray().length >> 10) > 30) {
				options -= 2; // 每次都减少2
				if (options <= 0)
					break;
				out.reset(); // 清空输出流
				image.compress(Bitmap.CompressFormat.JPEG, options, out);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// The bitmap is recycled only after every compress call, so a caller passing true must not
		// use it again.
		if (isRecycle) {
			image.recycle();
		}
		byte[] bytes = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	private void prepareUploader() {
		if (shareUploader == null) {
			shareUploader = new UploadTopicPublisher();
			shareUploader.setSourceType("qixing");
			shareUploader.setDynamicType(2);
			shareUploader.addPhoto(shareFile);
			shareUploader.setSourceType("qixing");
		}
		shareUploader.setContent("骑行分享");
		shareUploader.publish(this);
	}

	private void shareToSina() {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// Sends the summary text and the image file straight to Sina through the Umeng controller,
		// bypassing a platform chooser; the outcome arrives at ShareSelectSnsListener.
		mController.setShareContent(shareSummary());
		UMImage image = new UMImage(this, shareFile);
		mController.setShareMedia(image);
		mController.directShare(this, SHARE_MEDIA.SINA,
				new ShareSelectSnsListener(this));
	}

	final void onShareSuccess() {
		showToast("分享成功");
		rewardIfNeeded();
	}

	final void onShareCancel() {
		showToast("您已取消分享");
	}

	void showToast2(String message) {
		showToast(message);
	}

	private void uploadShareImage() {
		String photoId = shareUploader.getPhotoId(shareFile);
		// The upload key is the uploader's photo id plus .jpg; the returned request is handed to
		// the cancelable progress so dismissing it can cancel the fetch.
		String keyName = photoId + ".jpg";
		showCancelableProgress(QiniuUrlApi.fetchQiniuUrl(keyName, new ShareSelectUploadCallback(this)));
	}

	@Override
	public void onMaskLoaded(NetResult result) {
		dismissProgress();
		if (result.ok()) {
			startWaterMaskShare();
		} else {
			showToast(result.getMessage());
		}
	}

	public void performPendingShare() {
		// Replays the target stored by onClick. With shareTarget still -1 no share starts, but
		// awaitingShareResult is set anyway, so the next resume can still grant the reward.
		switch (shareTarget) {
		case 1:
			shareToWeChat(true);
			break;
		case 2:
			shareToWeChat(false);
			break;
		case 3:
			shareToSina();
			break;
		}
		awaitingShareResult = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so later resumes do nothing. The reward check runs on any
		// return from the sharing app, whether or not the user completed the share.
		if (awaitingShareResult) {
			awaitingShareResult = false;
			rewardIfNeeded();
		}
	}

	private void rewardIfNeeded() {
		if (rewardEnabled) {
			rewardEnabled = false;
			// The reward is sent to the wallet screen as the "reward" extra, with its type, button
			// label and a title taken from resources.
			Reward reward = new Reward();
			reward.setRe_type(14000);
			reward.setRe_button("领取红包");
			reward.setRe_title(getResources().getString(R.string.share_reward_title));
			Intent intent = new Intent(this, WalletActivity_.class);
			intent.putExtra("reward", reward);
			startActivity(intent);
		}
	}

	/**
	 * Routes Tencent share callbacks to the activity's shared handlers: success (which may grant
	 * the reward), an error toast, and the cancel toast.
	 */
	private class QzoneShareListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			onShareSuccess();
		}

		@Override
		public void onError(UiError e) {
			showToast2(e.errorMessage);
		}

		@Override
		public void onCancel() {
			onShareCancel();
		}
	}
}
