/*
 * Lets the user pick how to cash out an amount passed in by the wallet screen. readIntentExtras
 * reads the amount and two flags from the intent. Each of the three payout rows opens
 * InputInfoFormActivity in its own mode, or shows a toast when the amount is zero or less. The
 * gifts row opens a web page. loadProductIcon fetches an icon URL in the background and hands it
 * to showProductIcon for display.
 */
package com.talsaro.riding.person.wallet;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.MallApi;
import com.talsaro.riding.person.domain.Product;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.submit_mode_activity)
public class SubmitModeActivity extends BaseActivity {

    /**
     * Read from the incoming intent and passed on to InputInfoFormActivity by every payout row.
     */
    public static final String EXTRA_WALLET_GIFTS_EXCHANGE = "wallet_gifts_exchange";
    private boolean giftsExchange;

    /**
     * Read into drawCashType; PersonWalletActivity.openDrawCash sets it true.
     */
    public static final String EXTRA_DRAW_CASH_TYPE = "draw_cash_type";

    @ViewById(R.id.wallet_gifts_exchange)
    protected LinearLayout giftsLayout;

    @RestService
    protected MallApi productApi;

    /**
     * Filled from the "MONEY" extra; if the extra is missing it stays 0 and all three payout rows
     * refuse.
     */
    private float cashAmount = 0;
    private boolean drawCashType = false;
    private String iconUrl = null;

    /**
     * The mode is passed as an enum ordinal, so InputInfoFormActivity must decode it with the same
     * Mode order. The request code is RESULT_FIRST_USER.
     */
    @Click(R.id.wallet_phone)
    public void onPhoneClick() {
        if (cashAmount <= 0) {
            Toast.makeText(getApplicationContext(), "可提现金额为零,去参加比赛吧。", Toast.LENGTH_SHORT).show();
        } else {
            //选择手机充值
            Intent intent = new Intent();
            intent.setClass(this, InputInfoFormActivity_.class);
            intent.putExtra("mode",
                    InputInfoFormActivity.Mode.Phone.ordinal());
            intent.putExtra(EXTRA_WALLET_GIFTS_EXCHANGE, giftsExchange);
            this.startActivityForResult(intent, RESULT_FIRST_USER);
        }
    }

    /**
     * Same gate and extras as onPhoneClick, with the Taobao mode.
     */
    @Click(R.id.wallet_taobao)
    public void onTaobaoClick() {
        if (cashAmount <= 0) {
            Toast.makeText(getApplicationContext(), "可提现金额为零,去参加比赛吧。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, InputInfoFormActivity_.class);
            intent.putExtra("mode",
                    InputInfoFormActivity.Mode.Taobao.ordinal());
            intent.putExtra(EXTRA_WALLET_GIFTS_EXCHANGE, giftsExchange);
            this.startActivityForResult(intent, RESULT_FIRST_USER);
        }
    }

    /**
     * Same gate and extras as onPhoneClick, with the Tencent mode.
     */
    @Click(R.id.wallet_tencent)
    public void onTencentClick() {
        if (cashAmount <= 0) {
            Toast.makeText(getApplicationContext(), "可提现金额为零,去参加比赛吧。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, InputInfoFormActivity_.class);
            intent.putExtra("mode",
                    InputInfoFormActivity.Mode.Tencent.ordinal());
            intent.putExtra(EXTRA_WALLET_GIFTS_EXCHANGE, giftsExchange);
            this.startActivityForResult(intent, RESULT_FIRST_USER);
        }
    }

    /**
     * Not gated by cashAmount; it opens the page in WebActivityDetail_ through the "open_url"
     * extra.
     */
    @Click(R.id.wallet_gifts_exchange)
    public void onMallClick() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://mall.example/exchange/index");
        startActivity(intent);
    }

    /**
     * Called by the subclass after view binding, so the extras are in place before any click can
     * occur.
     */
    @AfterViews
    public void readIntentExtras() {
        setTitle("现金提取");
        Intent intent = getIntent();
        cashAmount = intent.getFloatExtra("MONEY", 0);
        giftsExchange = intent.getBooleanExtra(EXTRA_WALLET_GIFTS_EXCHANGE, false);
        drawCashType = intent.getBooleanExtra(EXTRA_DRAW_CASH_TYPE, false);
    }

    /**
     * Takes the first icon URL of the first product. Any failure, such as a network error or an
     * empty list, is swallowed and the icon is left as it was. showProductIcon runs only on
     * success.
     */
    @Background
    public void loadProductIcon() {
        try {
            iconUrl = ((Product) productApi.getProduct(AppConfig.getInstance().getUserId(), "get_icon").getInfos().get(0)).getIconurls().get(0);
            showProductIcon();
        } catch (Throwable e) {
        }
    }

    @UiThread
    public void showProductIcon() {
        ImageView iconImage = (ImageView) findViewById(R.id.image_product_icon);
        // ImageLoader loads the URL asynchronously into image_product_icon, so this returns before
        // the image appears.
        ImageLoader.getInstance().displayImage(iconUrl, iconImage);
    }

}
