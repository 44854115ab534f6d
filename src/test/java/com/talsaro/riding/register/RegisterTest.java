package com.talsaro.riding.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.register.store.KindSelectionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 2: register by phone, from the welcome screen's login page to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private String phone;

    @Before
    public void openTheApp() throws Exception {
        AccountStandIn.start();
        phone = AccountStandIn.newPhone();
        KindSelectionStore.getInstance().setAllowBeAddFriend(true);
        KindSelectionStore.getInstance().setAutoAddFriend(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("itTwo", Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.getInstance().getGuideKey(), true).commit();
    }

    /** From the welcome screen to the phone entry, the phone typed and confirmed. */
    private void enterPhone() throws Exception {
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        LoginActivity login = AccountStandIn.open(LoginActivity.class, AccountStandIn.nextStarted(LoginActivity.class));
        AccountStandIn.clickText(login, "注册新账号");
        InputPhoneActivity_ input = AccountStandIn.open(InputPhoneActivity_.class,
                AccountStandIn.nextStarted(InputPhoneActivity_.class));
        assertFalse(input.findViewById(R.id.input_phone_but).isEnabled());
        AccountStandIn.type(input, R.id.input_phone_edit, phone);
        AccountStandIn.clickText(input, "下一步");
        AccountStandIn.clickDialogText("确认");
    }

    /** Under the start command's graphics, where the head photo is decoded from its file for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registersAndOpensTheMainScreen() throws Exception {
        enterPhone();

        Intent codeIntent = AccountStandIn.nextStarted(PhoneCodeActivity_.class);
        PhoneCodeActivity_ code = AccountStandIn.open(PhoneCodeActivity_.class, codeIntent);
        assertNotNull(AccountStandIn.findText(code.getWindow().getDecorView(), "(+86)" + phone));
        AccountStandIn.type(code, R.id.phone_code_edit, AccountStandIn.smsCode(phone));
        AccountStandIn.clickText(code, "下一步");

        PasswordActivity_ password = AccountStandIn.open(PasswordActivity_.class,
                AccountStandIn.nextStarted(PasswordActivity_.class));
        AccountStandIn.type(password, R.id.pass_word_editText1, "secret88");
        AccountStandIn.type(password, R.id.pass_word_editText2, "secret88");
        AccountStandIn.clickText(password, "下一步");

        InputUserInfoActivity_ info = AccountStandIn.open(InputUserInfoActivity_.class,
                AccountStandIn.nextStarted(InputUserInfoActivity_.class));
        AccountStandIn.type(info, R.id.user_info_edit_name, "新骑手");
        ((RadioButton) info.findViewById(R.id.input_user_info_radio_female)).setChecked(true);
        takeHeadPhoto(info);
        ImageView head = (ImageView) info.findViewById(R.id.input_user_info_iv_head);
        assertEquals(64, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        AccountStandIn.clickText(info, "下一步");

        AutoFriendActivity_ friends = AccountStandIn.open(AutoFriendActivity_.class,
                AccountStandIn.nextStarted(AutoFriendActivity_.class));
        AccountStandIn.clickText(friends, "自动添加通讯录里的好友");
        AccountStandIn.clickText(friends, "完成注册");

        Intent main = AccountStandIn.nextStarted(TabSlimActivity_.class);
        assertTrue(main.getBooleanExtra(TabSlimActivity.FROM_REGIST_KEY, false));
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isLoggedIn());
        assertEquals("新骑手", config.getNick());
        assertEquals(1, config.getSex());
        JsonObject user = AccountStandIn.userInfo(config.getUserId());
        assertEquals("新骑手", user.get("nick").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(phone, user.get("phone").getAsString());
        // the friend settings that the main screen sends for a new user
        assertTrue(KindSelectionStore.getInstance().isSelectionPending());
        assertFalse(KindSelectionStore.getInstance().isOptionsLoaded());
        assertEquals(0, AccountStandIn.post("http://api.sport.example/sport/login", "phone", phone,
                "passwd", "secret88").get("code").getAsInt());
    }

    // the head photo: picked from the album, then cropped, as the gallery and crop apps answer
    private static void takeHeadPhoto(InputUserInfoActivity_ info) throws Exception {
        File picked = new File(info.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        info.findViewById(R.id.input_user_info_iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(AppConfig.getInstance().getCropImagePath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aRegisteredPhoneOpensTheAlreadyRegisteredPage() throws Exception {
        AccountStandIn.register(phone, "ride2016", "老用户");
        enterPhone();
        Intent has = AccountStandIn.nextStarted(HasRegisterActivity_.class);
        assertEquals(phone, has.getStringExtra("phone"));
        HasRegisterActivity_ page = AccountStandIn.open(HasRegisterActivity_.class, has);
        AccountStandIn.clickText(page, "去登录");
        AccountStandIn.nextStarted(PhoneLoginActivity.class);
    }

    @Test
    public void aWrongCodeIsTold() throws Exception {
        enterPhone();
        PhoneCodeActivity_ code = AccountStandIn.open(PhoneCodeActivity_.class,
                AccountStandIn.nextStarted(PhoneCodeActivity_.class));
        String sent = AccountStandIn.smsCode(phone);
        AccountStandIn.type(code, R.id.phone_code_edit, sent.equals("111111") ? "222222" : "111111");
        AccountStandIn.clickText(code, "下一步");
        AccountStandIn.await("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void passwordsMustMatch() throws Exception {
        KindSelectionStore.getInstance().getRegisterInfo().setPhone(phone);
        PasswordActivity_ password = Robolectric.buildActivity(PasswordActivity_.class).setup().get();
        AccountStandIn.type(password, R.id.pass_word_editText1, "secret88");
        AccountStandIn.type(password, R.id.pass_word_editText2, "secret89");
        AccountStandIn.clickText(password, "下一步");
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
    }
}
