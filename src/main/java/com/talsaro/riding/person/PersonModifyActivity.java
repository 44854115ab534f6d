/*
 * Profile-editing screen: it loads the signed-in user's profile and up to a page of photos in the
 * background, fills the form, and lets the user change avatar, nickname, sex, favourite sports,
 * address and signature. Saving runs as a chain. saveInfo uploads a changed avatar and posts the
 * profile fields. uploadPhotos, uploadPhoto and PhotoHandler then work through photoList entries
 * whose photo id is 0, and submitPhotoIds sends queued deletions and the id list before
 * finishWithResult closes the screen. The fields province, area, loveSports, signature, nick,
 * photoPath and headChanged carry state between the UI callbacks and the background save.
 */
package com.talsaro.riding.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.create.draft.CreateDraft;
import com.talsaro.riding.activity.list.rest.UploadApi;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ExifUtils;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.PhotoUploader;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.api.QiniuUploader;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.UserInfos;
import com.talsaro.riding.person.domain.UserThumb;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.store.KindSelectionStore;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 修改资料
 */
@EActivity(R.layout.person_info_modify_layout)
public class PersonModifyActivity extends BaseActivity implements SportsDialog.SportsDialogListener {

	private static final String TAG = PersonModifyActivity.class.getName();
	
	/**
	 * Event id passed to every MobclickAgent.onEvent call here, with a per-action label such as
	 * "loveClick".
	 */
	private String eventName = "modifyPersonInfo";
	
	@ViewById(R.id.person_modify_head)
	protected ImageView headView = null;
	@ViewById(R.id.person_modify_ed_name)
	protected EditText nameEdit = null;
	/** 喜爱项目 */
	@ViewById(R.id.person_modify_tx_love)
	protected TextView loveText = null;
	/** 住址 */
	@ViewById(R.id.person_modify_tx_address)
	protected TextView addressText = null;
	/** 性别 */
	@ViewById(R.id.person_modify_sex_man)
	protected RadioButton manRadio = null;
	/** 性别 */
	@ViewById(R.id.person_modify_sex_girl)
	protected RadioButton girlRadio = null;
	/** 性别，0 男 1 女，默认 1 */
	private int sex = 1;
	/** 个性签名 */
	@ViewById(R.id.person_modify_signt)
	protected EditText signEdit = null;
	
	/** 头像是否有改变过，true表示改变过 */
	protected boolean headChanged = false;
	/** 用户信息是否有改变 ，true表示改变过*/
	protected boolean infoChanged = false;
	/** 用户照片列表 */
	private List<PhotoObject> photoList = CreateDraft.getInstance().getPhotos();
	
	/**
	 * Created only in onRightTitleClick. uploadPhotos calls setMessage on it without a null check,
	 * so the upload chain must start only from a save that began there.
	 */
	private LoadingDialog progressDialog; 
		
	@RestService
	protected UserRestClient userService = null;
	
	
	/** data */
	private UserObject user;
    /**
     * Sent to modifyUserProfile. Seeded from the loaded user in fillViews and replaced by the
     * address picker's result.
     */
    String province = ""; // 地址省份
    String area = "";// 地址，城市
    /**
     * Handed to the sport picker as its starting value and replaced from KindSelectionStore when
     * the picker returns.
     */
    String loveSports = ""; // 喜爱项目
    String signature = ""; // 签名
    String nick = ""; // 昵称
    /**
     * Working avatar file: the camera writes here, gallery picks are copied here, and cropPhoto
     * rewrites it in place. After a crop that returns data it is repointed at the crop path, and
     * saveInfo uploads whatever it names.
     */
    String photoPath = AppConfig.getInstance().getImageDir() + "/user_portrait.jpg";
	/**
	 * Message 1 on this handler continues the one-by-one photo upload loop.
	 */
	protected PhotoHandler handler = new PhotoHandler();
	
	/**
	 * Created on the first uploadPhoto and reused for later photos.
	 */
	private QiniuUploader uploader = null;
	
	@RestService
	protected UploadApi photoService = null;
	
	@UiThread
	public void onThumbsLoaded() {
		if(photoList == null) {
			return;
		}
	}

	/**
	 * 点击头像部分
	 */
	@Click(R.id.person_modify_head)
	public void onHeadClick() {
		MobclickAgent.onEvent(this, eventName, "headImageClick");
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog))
				.setTitle(getString(R.string.person_register_dialog_title))
				.setItems(
						new String[] {
								getString(R.string.person_register_take_pic),
								getString(R.string.person_register_get_pic) }, new PersonModifyPhotoPickDialogListener(this)).show()
				.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, eventName, "backClick");
		// Without a loaded profile there is nothing to compare against, so back leaves at once.
		if(user == null) {
			super.onBackPressed();
			return;
		}
		// Recomputed on each back press. The comparisons ignore case, so changing only the letter
		// case of a nickname or signature counts as unchanged; only the nickname is trimmed.
		infoChanged = false;
		if(!nameEdit.getText().toString().trim().equalsIgnoreCase(user.getNick())) {
			infoChanged = true;
		}
		if(!addressText.getText().toString().equalsIgnoreCase(user.getProvince() + " " + user.getCity())) {
			infoChanged = true;
		}
		if(!loveText.getText().toString().equalsIgnoreCase(user.getLoveSports())) {
			infoChanged = true;
		}
		if(!signEdit.getText().toString().equalsIgnoreCase(user.getSignature())) {
			infoChanged = true;
		}
		// Same mapping as saveInfo: man checked gives 0, anything else gives 1.
		int sexTemp = 1;
		if(manRadio.isChecked()) {
			sexTemp = 0;
		}
		if(sexTemp != user.getSex()) {
			infoChanged = true;
		}
		if(headChanged) {
			infoChanged = true;
		}
		
		// The confirm dialog answers through onLeftClick, which leaves without saving, and
		// onRightClick.
		if (infoChanged) {
			SportsDialog sportsDialog = new SportsDialog(this);
			sportsDialog.show();
			sportsDialog.hideTitle();
			sportsDialog.setMessage(getString(R.string.person_modify_tip));
			sportsDialog.setClickListener(this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 处理喜爱项目点击事件
	 */
	@Click(R.id.person_modify_llt_love)
	public void onLoveClick() {
		MobclickAgent.onEvent(this, eventName, "loveClick");
		Intent intent = new Intent();
		intent.putExtra(LoveSportActivity.EXTRA_LOVE_SPORT, loveSports);
		intent.setClass(this, LoveSportActivity_.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the sport picker. The picker leaves its selection in KindSelectionStore,
		// not in the result intent.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			loveText.setText(KindSelectionStore.getInstance().getKindValue());
			loveSports = KindSelectionStore.getInstance().getKindValue();
		}
		// Request 1 is the address picker. Its "city" extra fills province and "area" fills the
		// city; a missing area becomes "" so the label never shows "null".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String provinceTemp = data.getStringExtra("city");
			String cityTemp = data.getStringExtra("area");

			if(cityTemp == null)
				cityTemp = "";

			addressText.setText(provinceTemp + "  " + cityTemp); // 地址赋值

			province = provinceTemp;
			area = cityTemp;
		}
        //相机拍摄结果
		if (requestCode == 1000) {
			YDLog.debug(TAG,"system camera result");
			if (resultCode == RESULT_OK) {
				YDLog.debug(TAG,"camera success");
				ExifUtils.resetOrientation(photoPath);
				cropPhoto();
			}
		}
		//相册选择照片结果，走裁剪流程
		else if (requestCode == 1002) {
			YDLog.debug(TAG, "system picture book");
			if (resultCode == RESULT_OK && data != null) {
				ImageUrls.copyImageFromIntent(data, this, photoPath);
				cropPhoto();
			}
			else {
				YDLog.debug(TAG, "system picture book data null");
			}
		}
		//处理裁剪结果
		else if (requestCode == 1001) {
			YDLog.debug(TAG, "requestCode == CROP_CAPTUREDIMAGE_CODE");
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "cropImage handleActivityResult Activity.RESULT_OK");
				if (data != null) {
					photoPath = AppConfig.getInstance().getCropImagePath();
				}
				else {
					YDLog.debug(TAG, "bitmap crop fail, intent data is null");
				}
				Bitmap headbitmap = BitmapFactory
						.decodeFile(photoPath);
				if (headbitmap != null) {
					Bitmap result = ImageUtil.toCircle(headbitmap, true);
					headView.setImageBitmap(result);
					headChanged = true;
				}
			}
		}
	}

	/**
	 * 地址点击事件
	 */
	@Click(R.id.person_modify_llt_address)
	public void onAddressClick() {
		MobclickAgent.onEvent(this, eventName, "addressClick");
		Intent intent = new Intent();
		intent.setClass(this, AddressActivity_.class);
		intent.putExtra("province", province);
		// The city extra is sent only when non-empty, so the picker can tell "no city" apart from
		// "".
		if (area != null && area.length() > 0) {
			intent.putExtra("city", area);
		}
		startActivityForResult(intent, 1);
	}

	@AfterViews
	public void initViews() {
		setTitle("修改资料");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		showRightTitle();

		// Shows the current avatar from its URL at once; the loading indicator is closed later by
		// fillViews or showLoadError.
		ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(AppConfig.getInstance().getUserId()), headView);
		showLoading();
		loadUser();
	}
	
	/**
	 * 点击头部 右侧保存按钮
	 */
	@Override
	public void onRightTitleClick() {
		super.onRightButtonClick();
		MobclickAgent.onEvent(this, eventName, "nodifySave");
		// The nickname must be non-empty after trimming and at most 18 bytes in the default
		// charset. In UTF-8, six CJK characters take 18 bytes and pass, but a seventh fails.
		if (nameEdit.getText().toString().trim().length() < 1) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (nameEdit.getText().toString().trim().getBytes().length > 18) {
			Toast.makeText(this, this.getString(R.string.person_register_info_nick_long), Toast.LENGTH_SHORT).show();
		} else {
			// Not cancelable, so it stays until showSaveError or finishWithResult dismisses it.
			progressDialog = new LoadingDialog(this);
			progressDialog.setMessage("修改中，请稍等...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			saveInfo();
		}
	}

	@UiThread
	public void finishActivity() {
		// Any throwable from leaving the screen is only printed.
		try {
			super.onBackPressed();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 保存用户信息
	 */
	@Background
	public void saveInfo() {
		try {
			
			// The avatar is uploaded first. Then the memory and disc cache entries for its thumb,
			// avatar and middle URLs are dropped, so later loads fetch the new picture.
			if(headChanged) {
				PhotoUploader.getInstance().upload(getApplicationContext(), photoPath, AppConfig.getInstance().getUserId() + ".jpg");
				
				
				MemoryCacheUtil.removeFromCache(ImageUrls.getHeadThumbUrl(AppConfig.getInstance().getUserId()), ImageLoader.getInstance().getMemoryCache());
				MemoryCacheUtil.removeFromCache(ImageUrls.getAvatarUrl(AppConfig.getInstance().getUserId()), ImageLoader.getInstance().getMemoryCache());
				
				DiscCacheUtil.removeFromCache(ImageUrls.getAvatarUrl(AppConfig.getInstance().getUserId()), ImageLoader.getInstance().getDiscCache());
				DiscCacheUtil.removeFromCache(ImageUrls.getMiddleUrl(AppConfig.getInstance().getUserId()), ImageLoader.getInstance().getDiscCache());
				DiscCacheUtil.removeFromCache(ImageUrls.getHeadThumbUrl(AppConfig.getInstance().getUserId()), ImageLoader.getInstance().getDiscCache());
			}
			
			if (manRadio.isChecked()) {
				sex = 0;
			} else {
				sex = 1;
			}
			nick = nameEdit.getText().toString().trim();
			signature = signEdit.getText().toString();
			// A null result, for example when offline, or a nonzero code shows the error and keeps
			// the user on the page so they can retry.
			BaseResult result = userService.modifyUserProfile(AppConfig.getInstance().getUserId(), sex, province, area, loveSports, signature, nick);
			// 没有网络时得到 null
			if (result == null || result.getCode() != 0) {
				showSaveError();
				return;
			}
			// 当用户信息修改后，系统用户信息变动
			AppConfig.getInstance().setNick(nick);
			AppConfig.getInstance().setSex(sex);
			uploadPhotos();
		} catch (Throwable e) {
			// Any throwable in the save, including one from the avatar upload, ends in the same
			// error toast.
			showSaveError();
		}
	}	

	/**
	 * 保存失败：关掉进度框并提示，留在本页可再保存
	 */
	@UiThread
	public void showSaveError() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 从后台加载用户信息
	 */
	@Background
	public void loadUser() {
		try {
			// The profile request comes first, and fillViews is posted before the photo request
			// with arguments 0 and 8. The form therefore fills even if the photo request then
			// fails and shows the error toast.
			UserInfos userInfos = userService
					.getUserInfos("" + AppConfig.getInstance().getUserId());
			user = userInfos.getUserObjectById(AppConfig.getInstance()
					.getUserId());
			fillViews();
			
			UserThumb userThumb = userService.getUserPhotos(
					AppConfig.getInstance().getUserId(), 0, 8);
			// Cleared and refilled in place, because this is the list obtained from
			// CreateDraft.getInstance().getPhotos().
			photoList.clear();
			if (userThumb.getInfo() != null) {
				photoList.addAll(userThumb.getInfo());
			}

			onThumbsLoaded();
		} catch (Throwable e) {
			showLoadError();
		}
	}

	/**
	 * 加载失败：关掉加载框并提示
	 */
	@UiThread
	public void showLoadError() {
		hideLoading();
		Toast.makeText(this, R.string.network_exception_tips, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * 将用户信息填到控件中
	 */
	@UiThread
	public void fillViews() {
		// Closes the loading indicator even when the user lookup returned null.
		hideLoading();
		if (user != null) {
			// Seeding these fields from the server means untouched values are sent back unchanged
			// on save.
			nick = user.getNick();
			province = user.getProvince();
			area = user.getCity();

			if (user.getSex() == 0) {
				manRadio.setChecked(true);
			} else {
				girlRadio.setChecked(true);
			}
			loveSports = user.getLoveSports(); // 喜爱项目赋值
			nameEdit.setText(user.getNick());
			addressText.setText(user.getProvince() + " " + user.getCity()); // 地址赋值
			loveText.setText(user.getLoveSports());
			signEdit.setText(user.getSignature());
		}
	}
	
	/**
	 * 拍完照删除临时照片文件
	 */
	final void deleteCameraFile() {
		// Marks the avatar as changed before removing the file at photoPath.
		headChanged = true;
		File file = new File(photoPath);
		//删除临时照片
		if (file.exists()) {
			file.delete();
		}
		else {
			YDLog.debug(TAG, "camera file not exist");
		}
		YDLog.debug(TAG, "camera file create success");
	}
	
	
	/**
	 * 矫正图片角度后进行图片裁剪
	 */
	public boolean cropPhoto() {
		YDLog.debug(TAG,"cropImage");
		try {
			// Only a nonzero EXIF rotation triggers the decode, rotate and re-save at JPEG quality
			// 100 over the same file. The crop result returns as request 1001, and errors are only
			// printed.
			int rotation = ImageUtil.getExifRotation(photoPath);
			if (rotation != 0) {
				Bitmap bitmap = ImageUtil.decodeScaledRotatedAuto(photoPath, AppConfig.bufferSize);
				if (bitmap != null) {
					ImageUtil.saveBitmap(bitmap, new File(photoPath), Bitmap.CompressFormat.JPEG, 100);
				}
			}

			Intent intent = ImageUrls.buildCropIntent(Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}
	
	
	@Override
	public void onLeftClick() {
		// Left button of the unsaved-changes dialog: leave without saving.
		super.onBackPressed();
	}

	@Override
	public void onRightClick() {

	}
	
	
	/**
	 * 查找最近一个未上传的照片
	 */
	public PhotoObject findUnuploadedPhoto() {
		// Photo id 0 marks an entry not yet on the server; the first such entry in list order is
		// returned.
		for(PhotoObject po : photoList) {
			if(po.getPhoto_id() == 0) {
				return po;
			}
		}
		return null;
	}
	
	/**
	 * 上传照片
	 */
	@UiThread
	public void uploadPhotos() {
		// Runs after the profile save succeeds. With nothing left to upload it goes straight to
		// submitting ids.
		progressDialog.setMessage("图片上传中...");
		PhotoObject po = findUnuploadedPhoto();
		if(po == null) {
			submitPhotoIds();
		} else {
			uploadPhoto(po);
		}
	}
	
	public void uploadPhoto(PhotoObject po) {
		if(uploader == null) {
			uploader = new QiniuUploader();
		}
		String origUrl = po.getOrigUrl();
		origUrl = origUrl.replace("file:///", "");
		// The callback gets the photo object so the upload's result can be tied to that entry.
		uploader.startUpload(new File(origUrl), "user_photo", new PersonModifyPhotoUploadCallback(PersonModifyActivity.this, po));
	} 
	
	@UiThread
	public void finishWithResult() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
        // RESULT_OK tells the caller that the profile was saved.
        setResult(Activity.RESULT_OK);
	    finish();
	}
	
	
	@Background
	public void submitPhotoIds() {
		// An empty list still sends the queued deletions before finishing.
		if(photoList == null || photoList.size() < 1) {
			deletePhotos();
			finishWithResult();
			return;
		}
		
		deletePhotos();
		
		// Ids are joined with commas, for example ids 12, 34 and 56 give "12,34,56".
		StringBuffer sb = new StringBuffer();
		Iterator<PhotoObject> iter = photoList.iterator();
		while (iter.hasNext()) {
			PhotoObject item = iter.next();
			sb.append(item.getPhoto_id());
			if (iter.hasNext()) {
				sb.append(",");
			}
		}
		try {
			// finishWithResult is only posted, so clearing photoList here on the background thread
			// happens before or during the close.
			if(photoService.uploadFinish(AppConfig.getInstance().getUserId(), sb.toString(), "user_photo").getCode() == 0) {
				finishWithResult();
				photoList.clear();
			} else {
				showSaveError();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			showSaveError();
		}
	}
	
	
	/**
	 * Message 1 uploads the first entry with photo id 0. If the loop ends without finding one,
	 * every photo has an id and the ids are submitted.
	 */
	class PhotoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int index = 0;
				for(PhotoObject po : photoList) {
					if(po.getPhoto_id() == 0) {
						uploadPhoto(po);
						break;
					}
					index++;
				}
				// With 3 photos all holding ids, index reaches 3, which equals the size, so ids
				// are submitted. If the second photo has id 0, the loop breaks at index 1 and no
				// submit happens.
				if(index == photoList.size()) {
					submitPhotoIds();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void deletePhotos() {
		// Entries with a positive id are deleted on the server, with 2 as the last argument. The
		// list is then cleared so each deletion is sent once.
		List<PhotoObject> deletedPhotos = CreateDraft.getInstance().getExtraPhotos();
		if (deletedPhotos.size() > 0) {
			for (PhotoObject po : deletedPhotos) {
				if (po.getPhoto_id() > 0) {
					photoService.deletePhoto(AppConfig.getInstance().getUserId(), po.getPhoto_id(), 2);
				}
			}
		}
		CreateDraft.getInstance().getExtraPhotos().clear();
	}
}
