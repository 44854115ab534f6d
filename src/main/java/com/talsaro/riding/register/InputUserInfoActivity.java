/*
 * Second registration step: collects a nickname, a sex and a head photo, and on success stores the
 * nickname and sex in the shared register info before opening the next screen. The photo comes
 * either from a camera capture into photoFile or from the gallery. It is rotated and rewritten,
 * then passed to a crop activity, and the cropped result is drawn as a circle in headView, which
 * sets photoSet. onActivityResult dispatches on request codes 1000, 1001 and 1002, with photoPath
 * and photoFile as state shared across those steps. validateInput checks the fields in a fixed
 * order.
 */
package com.talsaro.riding.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.chat.ImageMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ExifUtils;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.register.store.KindSelectionStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.input_user_info_activity)
public class InputUserInfoActivity extends BaseActivity {
    public String tag = getClass().getSimpleName();
    /**
     * Set only by a successful crop result; validateInput refuses to continue without it.
     */
    private boolean photoSet = false;
    private String eventKey = "inputInfo";
    @ViewById(R.id.input_user_info_iv_head)
    protected ImageView headView = null;

    /**
     * This default is replaced in initPage by a new camera file path, and later by the crop path
     * after a crop.
     */
    private String photoPath = AppConfig.getInstance().getImageDir() + "/user_portrait" + ".jpg";
    File photoFile = null;


    @AfterViews
    public void initPage()
    {
        setTitle(getString(R.string.register_phone_code_info_hint));
        photoPath = ImageUrls.newCameraFilePath();
        // Any old file at the new path is removed and an empty one created. A creation failure is
        // only logged, leaving photoFile pointing at a missing file.
        photoFile = new File(photoPath);
        if (photoFile.exists()){
            photoFile.delete();
        }else
        {
            YDLog.debug(tag, "camera file exist");
        }
        try {
            photoFile.createNewFile();
            YDLog.debug(tag, "camera file create success");
        } catch (IOException e) {
            e.printStackTrace();
            YDLog.debug(tag, "camera file create exception");
        }
    }

    private String nickname = "";
    /**
     * -1 means not chosen; validateInput sets 0 for male and 1 for female. The value is not reset
     * between calls, so a later call keeps an earlier choice.
     */
    private int sex = -1;
    @ViewById(R.id.user_info_edit_name)
    protected EditText nameEdit = null;
    @ViewById(R.id.input_user_info_radio_sex)
    protected RadioGroup sexGroup = null;
    @Click(R.id.input_user_info_next)
    public void onNextClick() {
        MobclickAgent.onEvent(this,eventKey,"infoNext");
        if(this.validateInput())
        {
            Intent intent = new Intent();
            intent.setClass(this,AutoFriendActivity_.class);
            this.startActivityForResult(intent, 1);
        }

        // Runs whether or not validation passed, so the config holds the current photoPath after
        // any click, even one that only showed a toast.
        AppConfig.getInstance().setHeadImagePath(photoPath);
    }

    @Click(R.id.input_user_info_iv_head)
    public void onHeadClick() {
        MobclickAgent.onEvent(this,eventKey,"personHeadClick");
        // The list has two items, take picture and pick picture, both handled by the dialog
        // listener.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog)).setTitle(getString(R.string.person_register_dialog_title))
                .setItems(new String[]{getString(R.string.person_register_take_pic), getString(R.string.person_register_get_pic)},new InputUserInfoPhotoDialogListener(this))
                .show().setCanceledOnTouchOutside(true);
    }

    /* re-creates photoFile; on API 19 and below a new camera file path is taken as well */
    final void resetPhotoFile() {
        // Above API 19 the same path is reused. At 19 and below the old file is deleted and a
        // fresh camera path taken, so the next capture writes a new file.
        if (Build.VERSION.SDK_INT > 19) {
            photoFile = new File(photoPath);
        } else {
            if (photoFile.exists()){
                photoFile.delete();
            }else
            {
                YDLog.debug(tag, "camera file not exist");
            }
            photoPath = ImageUrls.newCameraFilePath();
            photoFile = new File(photoPath);
            YDLog.debug(tag, "camera file create success");
        }
    }

    public boolean cropImage() {
        YDLog.debug(tag ,"cropImage");
            // A non-zero EXIF rotation means the pixels are stored turned. The image is decoded
            // scaled and rotated upright, then written back at JPEG quality 100 so the crop
            // activity sees it upright. If decoding returns null, the file is left as it was.
            int orientation = ImageUtil.getExifRotation(photoFile.getAbsolutePath());
            if (orientation != 0) {
                Bitmap bitmap = ImageUtil.decodeScaledRotatedAuto(photoFile.getAbsolutePath(), AppConfig.bufferSize);
                if (bitmap != null) {
                    ImageUtil.saveBitmap(bitmap, photoFile, Bitmap.CompressFormat.JPEG, 100);
                }
            }

            Intent intent = ImageUrls.buildCropIntent(Uri.fromFile(photoFile));
            // The crop result comes back as request code 1001; the method returns true in every
            // case.
            startActivityForResult(intent, 1001);

        return true;
    }
    private String toLocalUrl(String url){
        ImageMessageBody img = new ImageMessageBody(new File(url));
        return img.getLocalUrl();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            YDLog.debug(tag, "onActivityResult resultcode:" + resultCode + ", requestcode:" + requestCode);
            if (requestCode == 1000) {
                YDLog.debug(tag, "system camera result");
                // A cancelled or failed capture replaces photoFile instead of cropping it.
                if (resultCode != Activity.RESULT_OK) {
                        resetPhotoFile();
                        return;
                }
                YDLog.debug(tag, "camera success");
                // Orientation is reset on the captured file before cropImage reads its rotation.
                ExifUtils.resetOrientation(photoPath);
                cropImage();
            } else if (requestCode == 1001) {
                YDLog.debug(tag,"requestCode == CROP_CAPTUREDIMAGE_CODE");
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(tag, "cropImage handleActivityResult Activity.RESULT_OK");
                    if (intent != null) {
                        // With result data, the image is read from the configured crop path, which
                        // becomes photoPath; with no data, the pre-crop photoPath is decoded
                        // instead.
                        photoPath = AppConfig.getInstance().getCropImagePath();
                    } else {
                        YDLog.debug(tag, "bitmap crop fail, intent data is null");
                    }
                    Bitmap crop = BitmapFactory.decodeFile(photoPath);
                    // headView is set before photoSet, so an exception here reaches the outer
                    // catch and leaves photoSet false.
                    headView.setImageBitmap(ImageUtil.toCircle(crop, true));
                    photoSet = true;
                }
            } else if(requestCode == 1002) {
                Cursor cursor = null;
                YDLog.debug(tag,"system picture book");
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String path = null;
                    Uri uri = intent.getData();
                    ContentResolver cr = getContentResolver();
                    try {
                        // At API 19 and below, the path is taken from column 1 of the first row
                        // the content resolver returns for the URI.
                        if (Build.VERSION.SDK_INT <= 19) {
                            cursor = cr.query(uri, null, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                path = cursor.getString(1);
                            }
                        } else {
                            String wholeID = DocumentsContract.getDocumentId(uri);
                            // Split at colon, use second item in the array
                            String id = wholeID.split(":")[1];
                            String[] column = {MediaStore.Images.Media.DATA};
                            // where id is equal to
                            String sel = MediaStore.Images.Media._ID + "=?";
                            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{id}, null);
                            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(index).toString();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }finally {
                        // The cursor is closed on both the success and the failure paths.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // When decoding by path yields null, decoding falls back to the URI's file
                        // descriptor; a failure there leaves bitmap null.
                        if (bitmap == null) {
                            try {
                                ParcelFileDescriptor parcelFileDescriptor =
                                        cr.openFileDescriptor(uri, "r");
                                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, null);
                            } catch (Exception e) {
                            }
                        }
                        // The picked image is written to photoPath at JPEG quality 80, and its
                        // orientation is reset before cropImage runs. A null bitmap ends in an
                        // exception at the latest at recycle, which the catch absorbs, and
                        // cropImage still runs.
                        ImageUtil.saveBitmap(bitmap, new File(photoPath), Bitmap.CompressFormat.JPEG, 80);
                        ExifUtils.resetOrientation(photoPath);
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    cropImage();
                }else
                {
                    YDLog.debug(tag,"system picture book data null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private boolean validateInput(){
        boolean flag = false;

        this.nickname = this.nameEdit.getText().toString().trim();
        // Checks run in order: empty name, name too long, no sex, no photo. Only the first failure
        // is shown as a toast.
        if(this.nickname.length() < 1){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.person_register_info_nick_empty), Toast.LENGTH_SHORT).show();
        }else if(this.nickname.getBytes().length > 18){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.person_register_info_nick_long), Toast.LENGTH_SHORT).show();
        }else {
            if(this.sexGroup.getCheckedRadioButtonId() == R.id.input_user_info_radio_male)
            {
                this.sex = 0;
            }else if(this.sexGroup.getCheckedRadioButtonId() == R.id.input_user_info_radio_female)
            {
                this.sex = 1;
            }
            if(this.sex == -1)
            {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.person_register_info_sex_empty), Toast.LENGTH_SHORT).show();
            }else
            {
                if(this.photoSet)
                {
                    // The shared register info is written only when every check passes; otherwise
                    // flag stays false.
                    KindSelectionStore.getInstance().getRegisterInfo().setNick(this.nickname);
                    KindSelectionStore.getInstance().getRegisterInfo().setSex(this.sex);
                    flag = true;
                }else
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.person_register_no_pic), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return flag;
    }
}
