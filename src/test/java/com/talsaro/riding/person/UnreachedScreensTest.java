package com.talsaro.riding.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.person.wallet.InputInfoFormActivity;
import com.talsaro.riding.person.wallet.InputInfoFormActivity_;
import com.talsaro.riding.person.wallet.PersonWalletActivity_;
import com.talsaro.riding.person.wallet.SubmitModeActivity_;
import com.talsaro.riding.person.wallet.SubmitSuccessActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the screens the code has but nothing opens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Before
    public void signIn() throws Exception {
        StandInUsers.signIn(StandInUsers.register("等级用户"));
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void levelScreenShowsTheUser() {
        Activity activity = start(PersonLevelActivity_.class);
        assertEquals("等级用户", ((TextView) activity.findViewById(R.id.person_level_name)).getText().toString());
    }

    @Test
    public void albumSaysWhenThereAreNoPhotos() throws Exception {
        Activity activity = start(PersonThumbActivity_.class);
        final View hint = activity.findViewById(R.id.person_thumb_text_empty_hint);
        StandInUsers.await("the empty album", () -> hint.getVisibility() == View.VISIBLE);
    }

    @Test
    public void walletShowsTheRewardsAndOpensCashDrawing() throws Exception {
        Activity activity = start(PersonWalletActivity_.class);
        final View list = activity.findViewById(R.id.person_wallet_listview);
        StandInUsers.await("the rewards", () -> StandInUsers.findText(list, "0.00") != null);
        list.findViewById(R.id.hongbao_but).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitModeActivity_.class.getName(), next.getComponent().getClassName());

        Activity drawing = Robolectric.buildActivity(SubmitModeActivity_.class, next).setup().get();
        drawing.findViewById(R.id.wallet_phone).performClick();
        assertEquals("可提现金额为零,去参加比赛吧。", ShadowToast.getTextOfLatestToast());
        drawing.findViewById(R.id.wallet_gifts_exchange).performClick();
        assertEquals(WebActivityDetail_.class.getName(), shadowOf(drawing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cashDrawingFormChecksThePhoneAndTheBalance() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputInfoFormActivity_.class);
        intent.putExtra(InputInfoFormActivity.MODE_KEY, InputInfoFormActivity.Mode.Phone.ordinal());
        Activity activity = Robolectric.buildActivity(InputInfoFormActivity_.class, intent).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.wallet_phone_one);
        EditText again = (EditText) activity.findViewById(R.id.wallet_phone_two);
        phone.setText("13800138000");
        again.setText("13800138001");
        activity.findViewById(R.id.input_info_but_submit).performClick();
        assertEquals("手机号码不一致", ShadowToast.getTextOfLatestToast());

        // a new user's wallet is empty: no cash to draw
        again.setText("13800138000");
        activity.findViewById(R.id.input_info_but_submit).performClick();
        assertNotNull(StandInUsers.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "钱包余额不足，无法提现。"));
    }

    @Test
    public void submitSuccessReturnsToTheWallet() {
        Activity activity = start(SubmitSuccessActivity_.class);
        activity.findViewById(R.id.submit_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void findTabOpensTheDiscoverPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TabFindView view = TabFindView_.build(host);
        view.findViewById(R.id.campaign).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivityDetail_.class.getName(), next.getComponent().getClassName());
    }
}
