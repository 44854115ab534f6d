package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.database.CityDatabaseFile;
import com.talsaro.riding.register.store.KindSelectionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** Job 2: a user's profile, and editing one's own (nick and sex, head photo, height and weight, province and city). */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileTest {

    private JsonObject me;

    @Before
    public void signIn() throws Exception {
        me = StandInUsers.register("老骑手");
        StandInUsers.signIn(me);
    }

    @Test
    public void showsAnotherUsersProfileAndFollowsThem() throws Exception {
        JsonObject other = StandInUsers.register("山路飞车");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, StandInUsers.id(other));
        Activity activity = Robolectric.buildActivity(PersonInfoDisplayActivity_.class, intent).setup().get();

        final TextView nick = (TextView) activity.findViewById(R.id.person_name);
        StandInUsers.await("the other user's nick", () -> "山路飞车".equals(nick.getText().toString()));
        assertEquals("男  Lv.0", ((TextView) activity.findViewById(R.id.person_sex)).getText().toString());

        activity.findViewById(R.id.person_info_add).performClick();
        final TextView follow = (TextView) activity.findViewById(R.id.person_info_tx_hint);
        StandInUsers.await("the followed state", () -> "已关注".equals(follow.getText().toString()));
        StandInUsers.await("the follow at the stand-in", () -> followedNum(other) == 1);
    }

    @Test
    public void aRefusedFollowIsReportedAndNotShownAsFollowed() throws Exception {
        int goneUserId = StandInUsers.id(me) + 100000; // a rider the server no longer knows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, goneUserId);
        Activity activity = Robolectric.buildActivity(PersonInfoDisplayActivity_.class, intent).setup().get();

        activity.findViewById(R.id.person_info_add).performClick();
        StandInUsers.await("the refusal", () -> (goneUserId + "用户不存在").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加关注", ((TextView) activity.findViewById(R.id.person_info_tx_hint)).getText().toString());
    }

    private static int followedNum(JsonObject user) {
        try {
            return StandInUsers.post("http://u-api.sports.example/sport/get_user_num", "user_id",
                    String.valueOf(StandInUsers.id(user))).get("followed_num").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownProfileOpensTheEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(PersonInfoDisplayActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoDisplayActivity_.class)).setup().get();
        assertEquals("老骑手", ((TextView) activity.findViewById(R.id.user_nick_name)).getText().toString());
        assertEquals("男", ((TextView) activity.findViewById(R.id.user_sex)).getText().toString());

        StandInUsers.clickText(activity.findViewById(R.id.nick_name_layout), "老骑手");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonModifyActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editsNickAndSex() throws Exception {
        ActivityController<PersonModifyActivity_> controller = Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup();
        final PersonModifyActivity_ activity = controller.get();
        final EditText name = (EditText) activity.findViewById(R.id.person_modify_ed_name);
        StandInUsers.await("the profile", () -> "老骑手".equals(name.getText().toString()));
        assertTrue(((RadioButton) activity.findViewById(R.id.person_modify_sex_man)).isChecked());

        name.setText("新名字");
        activity.findViewById(R.id.person_modify_sex_girl).performClick();
        activity.findViewById(R.id.title_right_tx).performClick();

        StandInUsers.await("the editor to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject stored = StandInUsers.userInfo(StandInUsers.id(me));
        assertEquals("新名字", stored.get("nick").getAsString());
        assertEquals(1, stored.get("sex").getAsInt());
        assertEquals("新名字", AppConfig.getInstance().getNick());
    }

    @Test
    public void aSaveTheServerRefusesSaysSoAndStaysOpen() throws Exception {
        AppConfig.getInstance().setUserIdAndToken(StandInUsers.id(me) + 100000, "gone"); // an account the server no longer knows
        final PersonModifyActivity_ activity = Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get();
        ((EditText) activity.findViewById(R.id.person_modify_ed_name)).setText("新名字");
        activity.findViewById(R.id.title_right_tx).performClick();

        StandInUsers.await("the refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEditorThatCantLoadTheUserSaysSo() throws Exception {
        List<Runnable> held = new ArrayList<Runnable>();
        PersonModifyActivity_ activity = StandInUsers.holdingBackground(held, () -> Robolectric.buildActivity(
                PersonModifyActivity_.class, new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get());
        activity.userService = StandInUsers.unreachable(UserRestClient.class);
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headPhotoFromTheAlbumIsCroppedSavedAndShownBack() throws Exception {
        final PersonModifyActivity_ activity = Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get();
        activity.findViewById(R.id.person_modify_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1002, pick.requestCode);

        // the album hands back one of its pictures
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(activity.photoPath)), crop.intent.getData());

        // the cropper writes its square where the app asked
        writeJpeg(AppConfig.getInstance().getCropImagePath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) activity.findViewById(R.id.person_modify_head)).getDrawable());
        assertTrue(activity.headChanged);

        // saved: the image host serves the uploaded picture as the user's head, and the editor shows it next time
        final EditText name = (EditText) activity.findViewById(R.id.person_modify_ed_name);
        StandInUsers.await("the profile", () -> "老骑手".equals(name.getText().toString()));
        activity.findViewById(R.id.title_right_tx).performClick();
        final byte[] cropped = Files.readAllBytes(new File(AppConfig.getInstance().getCropImagePath()).toPath());
        final int userId = StandInUsers.id(me);
        StandInUsers.await("the head served", () -> Arrays.equals(cropped, served(ImageUrls.getAvatarUrl(userId)))
                && Arrays.equals(cropped, served(ImageUrls.getHeadThumbUrl(userId))));
        final ImageView head = (ImageView) Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get()
                .findViewById(R.id.person_modify_head);
        StandInUsers.await("the new head shown", () -> head.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    private static byte[] served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** The platform's media scanner, which the camera intent's file output is handed to on this SDK. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void headPhotoFromTheCameraIsCropped() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PersonModifyActivity_ activity = Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get();
        activity.findViewById(R.id.person_modify_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1000, capture.requestCode);

        // the camera app saves its picture to the app's photo file
        writeJpeg(activity.photoPath);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(activity.photoPath)), crop.intent.getData());
    }

    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void writeJpeg(String path) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        out.write(jpeg());
        out.close();
    }

    @Test
    public void aNewUserPicksFavouriteSports() throws Exception {
        JsonObject other = StandInUsers.register("爱运动的人");
        StandInUsers.post("http://u-api.sports.example/sport/modify_user_info", "user_id",
                String.valueOf(StandInUsers.id(other)), "love_sports", "骑行、登山、游泳");
        final PersonModifyActivity_ editor = Robolectric.buildActivity(PersonModifyActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonModifyActivity_.class)).setup().get();
        final EditText name = (EditText) editor.findViewById(R.id.person_modify_ed_name);
        StandInUsers.await("the profile", () -> "老骑手".equals(name.getText().toString()));
        editor.findViewById(R.id.person_modify_llt_love).performClick();
        ShadowActivity.IntentForResult love = shadowOf(editor).getNextStartedActivityForResult();
        final LoveSportActivity_ activity = Robolectric.buildActivity(LoveSportActivity_.class, love.intent).setup().get();
        final View grid = activity.findViewById(R.id.love_sport_gv_type);
        StandInUsers.await("the sport kinds", () -> StandInUsers.findText(grid, "游泳") != null);

        StandInUsers.clickText(grid, "登山");
        activity.findViewById(R.id.title_right_tx).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(editor).receiveResult(love.intent, Activity.RESULT_OK, null);
        editor.findViewById(R.id.title_right_tx).performClick();
        StandInUsers.await("the editor to close", editor::isFinishing);
        assertEquals("登山", StandInUsers.userInfo(StandInUsers.id(me)).get("love_sports").getAsString());
    }

    @Test
    public void favouriteSportsSayWhenTheKindsCantBeHad() throws Exception {
        List<Runnable> held = new ArrayList<Runnable>();
        LoveSportActivity_ activity = StandInUsers.holdingBackground(held, () -> Robolectric.buildActivity(LoveSportActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), LoveSportActivity_.class)
                        .putExtra(LoveSportActivity.EXTRA_LOVE_SPORT, "")).setup().get());
        activity.kindService = () -> null; // no network: the guarded RestTemplate answers no body
        held.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesHeightAndWeight() throws Exception {
        final BodyInfoActivity_ activity = Robolectric.buildActivity(BodyInfoActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), BodyInfoActivity_.class)).setup().get();
        final TextView height = (TextView) activity.findViewById(R.id.textView2);
        StandInUsers.await("the defaults of a man", () -> "170".equals(height.getText().toString()));

        activity.findViewById(R.id.set_height).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.dialog_wheel)).setCurrentItem(182 - 140);
        dialog.findViewById(R.id.dialog_ok).performClick();
        activity.findViewById(R.id.set_weight_llt).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.dialog_wheel)).setCurrentItem(76 - 30);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("182", height.getText().toString());
        activity.findViewById(R.id.set_user_done).performClick();

        StandInUsers.await("the body info to be saved", activity::isFinishing);
        JsonObject stored = StandInUsers.userInfo(StandInUsers.id(me));
        assertEquals(182, stored.get("height").getAsInt());
        assertEquals(76, stored.get("weight").getAsInt());
    }

    @Test
    public void aBodyInfoSaveTheServerRefusesSaysSoAndStaysOpen() throws Exception {
        AppConfig.getInstance().setUserIdAndToken(StandInUsers.id(me) + 100000, "gone"); // an account the server no longer knows
        final BodyInfoActivity_ activity = Robolectric.buildActivity(BodyInfoActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), BodyInfoActivity_.class)).setup().get();
        activity.findViewById(R.id.set_user_done).performClick();

        StandInUsers.await("the refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void picksProvinceAndCityFromTheCityData() throws Exception {
        // the app copies its city data at start (TabSlimActivity's background init)
        CityDatabaseFile cityData = new CityDatabaseFile(RuntimeEnvironment.getApplication());
        cityData.copyDefaultDatabase();
        assertTrue(cityData.isDefaultDatabaseValid());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity_.class);
        intent.putExtra("province", "广东省");
        intent.putExtra("city", "深圳市");
        final AddressActivity_ activity = Robolectric.buildActivity(AddressActivity_.class, intent).setup().get();
        final WheelView cities = (WheelView) activity.findViewById(R.id.person_area);
        // 广东省 is the 19th province of the data, 深圳市 its second city
        StandInUsers.await("the cities of 广东省", () -> activity.selectedCityIndex == 18 && cities.getCurrentItem() == 1);

        activity.findViewById(R.id.title_right_tx).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("广东省", result.getStringExtra("city"));
        assertEquals("深圳市", result.getStringExtra("area"));
    }
}
