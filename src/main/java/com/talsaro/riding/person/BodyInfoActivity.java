/*
 * Lets the user set body height and weight through two wheel dialogs and send them to the server.
 * initData first fills the fields from locally stored values. loadUserInfo then fetches the user
 * record off the main thread and hands it to showUserInfo, which replaces both fields on the main
 * thread. The height and weight fields are shared by the display, the starting positions of the
 * wheels and saveUserInfo. saveUserInfo sends them and copies them into AppConfig only after the
 * server answers with code 0. In guide mode, both the back key and the skip title trigger a save.
 */
package com.talsaro.riding.person;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.ble.BraceletProtocol;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.register.domain.BaseResult;

import kankan.wheel.widget.WheelView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 身高、体重数据
 */
@EActivity(R.layout.user_height_layout)
public class BodyInfoActivity extends BaseActivity {

    /**
     * Intent extra flag; when true, the page shows a skip title and saves when it is left.
     */
    public static final String GUIDE_KEY = "guide";

    public static final String BRACELET_KEY = "bracelet";

    @RestService
    protected UserRestClient userService;

	BraceletProtocol braceletDevice;

    @ViewById(R.id.textView2)
    protected TextView heightText = null;

    @ViewById(R.id.textView4)
    protected TextView weightText = null;

    /**
     * Defaults that stay in place until stored or server values arrive; the wheels open at
     * whatever these hold.
     */
    int height = 170;
    private boolean guideMode = false;
    boolean fromBracelet = false;
    int weight = 50;

    @AfterViews
    public void initData() {


        guideMode = getIntent().getBooleanExtra(GUIDE_KEY, false);
        if (guideMode) {
            setRightTitle("跳过");
        }

        fromBracelet = getIntent().getBooleanExtra(BRACELET_KEY, false);
        RunUtils.applyRegularFont(this.getApplicationContext(), heightText);
        RunUtils.applyRegularFont(this.getApplicationContext(), weightText);

        setTitle("填写身高体重");

        // A stored weight of 0 counts as no saved data, so the defaults 170 and 50 stay on screen;
        // the stored height is used only together with a non-zero weight.
        if (AppConfig.getInstance().getWeight() != 0) {
            height = AppConfig.getInstance().getHeight();
            weight = AppConfig.getInstance().getWeight();
            heightText.setText("" + height);
            weightText.setText("" + weight);
        }
        // A reference is kept only when the device type is 3 and the current handler is a
        // BraceletProtocol; otherwise braceletDevice stays null.
        if (AppConfig.getInstance().getDeviceType() == 3) {
            if (HandlerManager.getInstance().getHandler() instanceof BraceletProtocol) {
                braceletDevice = (BraceletProtocol) HandlerManager.getInstance().getHandler();
            }
        }

        // Runs after the local values are shown, so server values overwrite them once they arrive.
        loadUserInfo();
    }

    @Override
    public void onRightTitleClick() {
        super.onRightTitleClick();
        // Skipping goes through the same path as back, so in guide mode the current values are
        // still saved.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The save is started in the background and finish is called at once, so the page closes
        // without waiting for the result.
        if (guideMode == true) {
            saveUserInfo();
        }
        finish();
    }

    @Background
    public void loadUserInfo() {
        // Any failure, including no network, is swallowed and leaves the locally filled values on
        // screen.
        try {
            UserObject user = userService.getUserInfos("" + AppConfig.getInstance().getUserId()).getUserObjectById(AppConfig.getInstance().getUserId());
            showUserInfo(user);
        } catch (Throwable e) {
        }
    }

    @UiThread
    public void showUserInfo(UserObject user) {
        if (user != null) {
            // Defaults depend on sex: 0 gets 70 kg and 170 cm, any other value gets 45 kg and 156
            // cm. A zero from the server counts as unset and is replaced, so sex 1 with weight 0
            // and height 162 shows 45 and 162.
            if (user.getSex() == 0) {

                if (user.getWeight() == 0) {
                    weight = 70;
                } else {
                    weight = user.getWeight();
                }

                if (user.getHeight() == 0) {
                    height = 170;
                } else {
                    height = user.getHeight();
                }
            } else {
                if (user.getWeight() == 0) {
                    weight = 45;
                } else {
                    weight = user.getWeight();
                }

                if (user.getHeight() == 0) {
                    height = 156;
                } else {
                    height = user.getHeight();
                }
            }

            weightText.setText("" + weight);
            heightText.setText("" + height);

        }
    }

    @Click(R.id.set_height)
    public void onHeightClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_height_dialog);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog takes 80% of the display width, so 1080 px gives 864 px; multiplying before
        // dividing keeps the integer 8/10 from truncating to 0.
        dialog.getWindow().setLayout(manager.getDefaultDisplay().getWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_wheel);
        TextView unit = (TextView) dialog.findViewById(R.id.dialog_unit);


        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
        title.setText("身高");
        unit.setText("cm");
        okButton.setOnClickListener(new HeightPickClickListener(this, dialog, wheel));


        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xFF000000, 0x88000000, 0);
        wheel.setDrawShadows(false);

        kankan.wheel.widget.adapters.NumericWheelAdapter adapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 140, 220);

        adapter.setTextColor(getResources().getColor(R.color.black_60));
        wheel.setViewAdapter(adapter);
        // The item index is the value minus the wheel minimum, so 170 cm opens at item 30; the
        // height has to lie between 140 and 220 to land on a real item.
        wheel.setCurrentItem(height - 140);
        dialog.show();

    }

    @Click(R.id.set_weight_llt)
    public void onWeightClick() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_height_dialog);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        dialog.getWindow().setLayout(manager.getDefaultDisplay().getWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_wheel);
        TextView unit = (TextView) dialog.findViewById(R.id.dialog_unit);


        TextView okButton = (TextView) dialog.findViewById(R.id.dialog_ok);
        title.setText("体重");
        unit.setText("kg");
        okButton.setOnClickListener(new WeightPickClickListener(this, dialog, wheel));


        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColor(0xFF000000, 0x88000000, 0);
        wheel.setDrawShadows(false);

        kankan.wheel.widget.adapters.NumericWheelAdapter adapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 30, 150);

        adapter.setTextColor(getResources().getColor(R.color.black_90));
        wheel.setViewAdapter(adapter);
        // Same offset rule as the height wheel: 50 kg opens at item 20 of the 30 to 150 wheel.
        wheel.setCurrentItem(weight - 30);

        dialog.show();
    }

    @Click(R.id.set_user_done)
    public void onSaveClick() {
        showLoading();
        // Submission runs on its own thread, so the click handler returns at once while the
        // loading indicator is up.
        Thread thread = new Thread(new BodyInfoSubmitRunnable(this));
        thread.start();
    }


    /**
     * 更新用户数据
     */
    @Background
    public void saveUserInfo() {
        try {
            if (userService != null) {
                // Sends the values as they are now; AppConfig is updated only after success, so a
                // failed save keeps the old local copies.
                BaseResult result = userService.modifyBodyInfo(AppConfig.getInstance().getUserId(), weight, height);
                // 没有网络时得到 null
                if (result == null || result.getCode() != 0) {
                    onSaveFailed();
                    return;
                }
                AppConfig.getInstance().setWeight(weight);
                AppConfig.getInstance().setHeight(height);
                onSaveDone();
            }
        } catch (Throwable e) {
            // Exceptions are reported the same way as a null result or a non-zero result code.
            onSaveFailed();
        }
    }

    /**
     * 保存失败：关掉进度框并提示，留在本页可再保存
     */
    @UiThread
    public void onSaveFailed() {
        hideLoading();
        Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void onSaveDone() {
        // The success toast appears only outside guide mode.
        if (!guideMode) {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        }
        hideLoading();
        finish();
    }
}
