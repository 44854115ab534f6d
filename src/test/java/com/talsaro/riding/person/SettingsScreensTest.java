package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.easemob.chat.EMChatManager;
import com.sec.android.app.shealth.SHealth;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.controller.SyncListener;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.main.QqAuthDialogActivity_;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.widget.SegmentControl;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the screens the settings open: feedback, S Health, new-message and chat settings, offline maps, QQ Health */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static final String UPDATE_DESK = "http://au.umeng.com/standin/publish_version";

    @Before
    public void signIn() throws Exception {
        StandInUsers.signIn(StandInUsers.register("设置页"));
    }

    @Test
    public void feedbackChecksForUpdatesAndUploadsLogs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback_.class);
        intent.putExtra("conversation_id", "c1");
        ActivityFeedback_ activity = Robolectric.buildActivity(ActivityFeedback_.class, intent).setup().get();
        SQLiteDatabase step = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("step"), null);
        step.execSQL("CREATE TABLE IF NOT EXISTS step (count INTEGER)");
        step.close();

        // the latest version that the developers published, against the app's own
        int own = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        StandInUsers.post(UPDATE_DESK, "version_code", String.valueOf(own));
        activity.findViewById(R.id.feedback_gengxin).performClick();
        StandInUsers.await("no update", () -> "已是最新".equals(ShadowToast.getTextOfLatestToast()));
        StandInUsers.post(UPDATE_DESK, "version_code", String.valueOf(own + 1));
        activity.findViewById(R.id.feedback_gengxin).performClick();
        StandInUsers.await("the update", () -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.feedback_yichang).performClick();
        StandInUsers.await("the upload", () -> SettingsTest.uploaded().contains("Android_step_step"));

        activity.findViewById(R.id.feedback_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentToTheConversationAndAnEmptyOneIsNot() throws Exception {
        String conversation = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback_.class);
        intent.putExtra("conversation_id", conversation);
        ActivityFeedback_ activity = Robolectric.buildActivity(ActivityFeedback_.class, intent).setup().get();
        final View feedback = activity.feedbackFragment.getView();
        TextView send = StandInUsers.findText(feedback, "发送");
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("骑行时地图不动了");
        send.performClick();
        StandInUsers.await("the reply shown", () -> StandInUsers.findText(feedback, "骑行时地图不动了") != null);
        JsonArray kept = StandInUsers.post("http://fb.umeng.com/api/conversation/sync", "conversation_id", conversation)
                .getAsJsonArray("replies");
        assertEquals(1, kept.size());
        assertEquals("骑行时地图不动了", kept.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void sHealthSwitchIsAnsweredByTheSHealthApp() throws Exception {
        ServiceController<RejoiceService_> service = Robolectric.buildService(RejoiceService_.class).create()
                .startCommand(0, 1);
        try {
            ActivityShealth activity = Robolectric.buildActivity(ActivityShealth.class,
                    new Intent(RuntimeEnvironment.getApplication(), ActivityShealth.class)).setup().get();
            activity.findViewById(R.id.shealth_switch_layout).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("S健康未打开，请打开后尝试", ShadowToast.getTextOfLatestToast());
            assertFalse(AppConfig.getInstance().isShealthEnabled());

            // with S Health on the phone: it asks for the step permission first, which the user grants
            PackageInfo sHealth = new PackageInfo();
            sHealth.packageName = SHealth.PACKAGE;
            shadowOf(activity.getPackageManager()).installPackage(sHealth);
            activity.findViewById(R.id.shealth_switch_layout).performClick();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("S健康计步已开启", ShadowToast.getTextOfLatestToast());
            assertTrue(AppConfig.getInstance().isShealthEnabled());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void newMessageSwitchesAreKept() {
        SettingNewMsgActivity_ activity = Robolectric.buildActivity(SettingNewMsgActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingNewMsgActivity_.class)).setup().get();
        CheckBox sound = (CheckBox) activity.findViewById(R.id.switch_sound_check_box);
        assertTrue(sound.isChecked());

        activity.findViewById(R.id.rl_switch_sound).performClick();
        assertFalse(AppConfig.getInstance().isMsgSoundOn());
        assertFalse(EMChatManager.getInstance().getChatOptions().getNoticedBySound());

        activity.findViewById(R.id.rl_switch_msg_notify).performClick();
        assertTrue(AppConfig.getInstance().isMsgPushDisabled());
        assertFalse(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        // the sound and vibrate rows, each with its switch, go when their master switch is off
        assertTrue(sound.isShown());
        activity.findViewById(R.id.rl_switch_notification).performClick();
        assertFalse(sound.isShown());
    }

    @Test
    public void chatSpeakerSwitchIsKept() {
        boolean before = EMChatManager.getInstance().getChatOptions().getUseSpeaker();
        SettingChatActivity_ activity = Robolectric.buildActivity(SettingChatActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingChatActivity_.class)).setup().get();
        activity.findViewById(R.id.rl_switch_speaker).performClick();
        assertEquals(!before, EMChatManager.getInstance().getChatOptions().getUseSpeaker());
        assertEquals(!before, ((CheckBox) activity.findViewById(R.id.switch_speaker_check_box)).isChecked());
    }

    @Test
    public void offlineMapsShowBothDownloaders() {
        ActivityOffLineMap activity = Robolectric.buildActivity(ActivityOffLineMap.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOffLineMap.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.offline_map_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        ((SegmentControl) activity.findViewById(R.id.offline_map_segment)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pausesTheDownloadOfASearchedCity() throws Exception {
        MKOfflineMap.keepOnDevice(131, "北京市", MKOLUpdateElement.DOWNLOADING);
        MKOfflineMap.keepOnDevice(289, "上海市", MKOLUpdateElement.DOWNLOADING);
        ActivityOffLineMap activity = Robolectric.buildActivity(ActivityOffLineMap.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOffLineMap.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.offline_map_viewpager);
        final View baidu = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        StandInUsers.await("the downloads", () -> StandInUsers.findText(baidu, "上海市") != null);

        ((EditText) baidu.findViewById(R.id.offline_map_search)).setText("上海");
        ShadowLooper.idleMainLooper();
        // the search result's row is the first one, the download record the second
        View row = (View) StandInUsers.findText(baidu, "上海市").getParent();
        row.findViewById(R.id.offline_map_item_downBt).performClick();

        assertEquals(MKOLUpdateElement.SUSPENDED, status(289));
        assertEquals(MKOLUpdateElement.DOWNLOADING, status(131));
    }

    private static int status(int cityId) {
        for (MKOLUpdateElement element : new MKOfflineMap().getAllUpdateInfo()) {
            if (element.cityID == cityId) {
                return element.status;
            }
        }
        throw new AssertionError("no download of " + cityId);
    }

    /** What the account merge page reports to the one that opened it. */
    static class MergeListener implements SyncListener {
        int succeeded;

        @Override
        public void onSuccess() {
            succeeded++;
        }

        @Override
        public void onFailure(int i) {
        }

        @Override
        public String getTitle() {
            return "合并账号";
        }

        @Override
        public void onCancel() {
        }
    }

    @Test
    public void accountMergeOpensTheBindPageOfBothUsers() throws Exception {
        JsonObject other = StandInUsers.register("另一个账号");
        MergeListener listener = new MergeListener();
        ActivityAccountMerge.start(RuntimeEnvironment.getApplication(), listener, other.get("xyy").getAsString(),
                StandInUsers.id(other));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityAccountMerge activity = Robolectric.buildActivity(ActivityAccountMerge.class, started).setup().get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        GroupRunTabView page = (GroupRunTabView) content.getChildAt(0);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://circle.sportapp.example/bind/index?"));
        assertTrue(url, url.contains("bind_user_id_2=" + StandInUsers.id(other)));
        assertTrue(url, url.contains("bind_user_sid_2=" + other.get("xyy").getAsString()));
        assertEquals("合并账号", activity.getTitle().toString());

        activity.onFinish();
        assertEquals(1, listener.succeeded);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqHealthStatusAsksForQqAuthBeforeSyncing() {
        ActivityQQHelathBindStatus activity = Robolectric.buildActivity(ActivityQQHelathBindStatus.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityQQHelathBindStatus.class)).setup().get();
        activity.findViewById(R.id.bnTrySync).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QqAuthDialogActivity_.class.getName(), next.getComponent().getClassName());
    }
}
