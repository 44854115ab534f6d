/*
 * Bracelet activity panel that shows one pager page per calendar day, from a stored start time up
 * to today, shows or hides a login prompt, and lets the user start a bracelet data sync. startSync
 * registers this view as the BLE protocol listener and then requests the sync. The handler reports
 * back through onSyncStart, onStepRecord, onProgress, onSyncComplete and onError. These forward
 * state to the footprint view when one was set, show toasts and restart the sync service. Methods
 * marked @UiThread or @Background are moved to the main or a background thread by the generated
 * subclass, so their callers return at once.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.BraceletRestClient;
import com.talsaro.riding.bracelet.BraceletSynService_;
import com.talsaro.riding.bracelet.ble.BleCommandHandler;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.bracelet.storage.StepDatabase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.register.LoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EViewGroup(R.layout.dostyle_deamon_info_fragmet)
public class DaemonInfoView extends LinearLayout implements BleCommandHandler.ProtocolCallback {

    @ViewById(R.id.auto_run_viewpager)
    protected ViewPager viewPager = null;

    private BraceletPagerAdapter pagerAdapter = null;
    /**
     * Pages in display order, oldest day first. The adapter is built on this same list, so any
     * addition must be followed by notifyDataSetChanged.
     */
    List<DostyleRunViewPagerItem> dayList = new ArrayList<DostyleRunViewPagerItem> ();
    /**
     * Start of the day range in seconds, since buildDayList multiplies it by 1000. initViews
     * replaces this initial value with the stored one, and zero means no start is known.
     */
    private long startTime = 1401897600;
    @ViewById(R.id.auto_run_empty)
    protected LinearLayout emptyLayout = null;
    @ViewById(R.id.auto_run_but_begin)
    protected Button beginButton = null;
    @ViewById(R.id.run_view_no_login_layout)
    protected RelativeLayout noLoginLayout = null;
    /**
     * Optional: every callback that uses it checks for null first, so a sync still runs without
     * it.
     */
    private BraceletMainView footprintView = null;
    @SystemService
    protected SensorManager sensorManager;
    @RestService
    protected BraceletRestClient braceletApi = null;
    @ViewById(R.id.jd_dostyle_type)
    protected TextView typeText = null;
    /**
     * Kept from the constructor and used for toasts, strings, and starting the login screen and
     * the sync service.
     */
    protected Context context;

    public DaemonInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public void setFootprintView(BraceletMainView foodPrintView) {
        this.footprintView = foodPrintView;
    }

    /**
    * 开始同步数据
    */
    @Click(R.id.jd_dostyle_type)
    public void startSync() {
        // There are three outcomes. No bound device gives a not-connected toast. A bound device
        // whose address is still empty gives a wait toast. Otherwise the five-minute throttle
        // below decides.
        if (AppConfig.getInstance().isDeviceBound()) {
            if (ImageUrls.isEmpty(AppConfig.getInstance().getDeviceAddress())) {
                showToast("正在初始化手环信息，请稍后...");
            }else {
                long lastSyncTime = AppConfig.getInstance().getLastSyncTime();
                long now = System.currentTimeMillis();
                // 300000 ms is five minutes, compared against the time onSyncComplete stores. For
                // example, a last sync 200000 ms ago only shows a tip, while one 400000 ms ago
                // starts a new sync.
                if (now - lastSyncTime <= 300000L) {
                    showToast(context.getString(R.string.bracelet_sync_null_data_tips));
                } else {
                    // Gives the step database the REST client for uploads and stops any sync the
                    // bracelet manager is running before this view takes over as listener.
                    StepDatabase.getInstance().setUploadCallback(braceletApi);
                    BraceletManager.getInstance().stopSync();
                    // The listener must be set before the request, so the protocol callbacks for
                    // this sync reach this view.
                    HandlerManager.getInstance().getHandler().setListener(this);
                    HandlerManager.getInstance().getHandler().requestSyncData();
                }
            }
        } else {
            showToast(context.getString(R.string.jd_sync_data_not_connect_ble));
        }
    }

    @UiThread
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.goto_login_but)
    public void openLogin() {
        Intent loginIntent = new Intent();
        loginIntent.setClass(context, LoginActivity.class);
        context.startActivity(loginIntent);
    }

    public void showNoLoginLayout() {
        noLoginLayout.setVisibility(View.VISIBLE);
    }

    public void hideNoLoginLayout() {
        noLoginLayout.setVisibility(View.GONE);
    }

    @Click(R.id.auto_run_but_begin)
    public void onAutoRunClick() {
        // Without an accelerometer, a one-button dialog says auto run is unavailable. Otherwise
        // the pager replaces the empty layout.
        if (!hasSensor()) {
            SportsDialog dialog = new SportsDialog(context);
            dialog.show();
            dialog.setMessage(context.getString(R.string.auto_run_hint_no_sensor));
            dialog.hideTitle();
            dialog.hideLeftButton();
            dialog.setRightButtonText("OK");
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (this.footprintView != null) {
            }
        }
    }

    public boolean hasSensor() {
        // A missing SensorManager counts the same as a device without an accelerometer.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            return false;
        }
        return true;
    }

    @AfterViews
    public void initViews() {
        if (AppConfig.getInstance().isLoggedIn()) {
            hideNoLoginLayout();
        } else {
            showNoLoginLayout();
        }
        String language = AppConfig.getInstance().getLanguage();
        // The Chinese locale string gets the larger text size of 18; any other language gets 14.
        if (Locale.CHINA.toString().equalsIgnoreCase(language)) {
            typeText.setTextSize(18);
        } else {
            typeText.setTextSize(14);
        }
        // Reads the stored start before the adapter exists. buildDayList later uses it to decide
        // how many pages to create.
        startTime = AppConfig.getInstance().getStartTime();
        pagerAdapter = new BraceletPagerAdapter(context, dayList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Load the selected day's data
                if (dayList != null && dayList.size() > 0) {
                    // Each page loads its data only when selected, using the day time it was given
                    // in buildDayList.
                    DostyleRunViewPagerItem item = dayList.get(position);
                    item.loadDay(new Date(item.selectedTime));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void onResume() {
    }

    public void refreshCurrentDay() {
        // Does nothing when no pages exist yet.
        if (dayList != null && dayList.size() > 0 && dayList.get(viewPager.getCurrentItem()) != null) {
            DostyleRunViewPagerItem item = dayList.get(viewPager.getCurrentItem());
            item.updateViews();
        }
    }

    public void refreshDays() {
        buildDayList();
    }

    /**
    * show days from start time to today
    */
    @UiThread
    public void buildDayList() {
        // Example: a stored start whose local time is 10:15:20 becomes 00:00:50 on that day. Only
        // hour and minute are zeroed and 30 seconds are then added, so the start's seconds and
        // milliseconds are kept.
        long time = startTime * 1000;
        // A zero start falls back to today, which gives a single page, and first switches to the
        // empty layout.
        if (time == 0) {
            time = System.currentTimeMillis();
            viewPager.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.add(Calendar.SECOND,30);
        long startTime = calendar.getTimeInMillis();
        long endTime = System.currentTimeMillis();
        // Creates one page per day up to now, so a start two days ago usually yields three pages,
        // with today last. Pages are appended without clearing dayList first.
        while (startTime < endTime) {
            DostyleRunViewPagerItem item = DostyleAutoRunView.create(context);
            item.setDayTime(startTime);
            dayList.add(item);
            pagerAdapter.notifyDataSetChanged();
            calendar.clear();
            calendar.setTimeInMillis(startTime);
            // Adding DAY_OF_YEAR lets Calendar roll over month and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            startTime = calendar.getTimeInMillis();
        }
        // Runs after the loop, so the newest day is selected and loaded.
        showLatestDay();
    }

    public void showLatestDay() {
        if (dayList.size() > 0) {
            setCurrentItem(dayList.size() - 1);
            DostyleRunViewPagerItem item = dayList.get(dayList.size() - 1);
            // The newest page is loaded for the current date rather than its stored day time.
            item.loadDay(new Date());
        }
        // Leaves the pager visible even when the list is empty.
        emptyLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    public void setCurrentItem(int positon) {
        viewPager.setCurrentItem(positon);
    }

    public void handleIntent(Intent intent) {
        // Intents only ever update the newest day's page.
        if (dayList.size() != 0) {
            dayList.get(dayList.size() - 1).updateFromIntent(intent);
        }
    }

    @Override
    public void onStepRecord(int syncCount, int block) {
        if (footprintView != null) {
            // Passes sync counts straight to the footprint view.
            footprintView.onSyncProgress(syncCount, block);
        }
    }

    @Override
    public void onProgress(int status) {
        // This callback always shows the sync-failure toast and clears the loading state; the
        // status value is not read.
        showSyncFailToast();
        if (footprintView != null) {
            footprintView.hideLoadDevice();
            footprintView.clearSuppressed();
        }
    }

    @Override
    public void onSyncComplete() {
        showAlreadySyncedToast();
        if (footprintView != null) {
            footprintView.hideLoadDevice();
            footprintView.notifyDistributionDone();
            // After a successful sync, the newest day is reloaded so the synced data appears.
            DostyleRunViewPagerItem item = dayList.get(dayList.size() - 1);
            item.loadDay(new Date());
            footprintView.clearSuppressed();
        }
        BraceletSynService_.intent(context.getApplicationContext()).start();
        // Recorded only on success, so onError leaves the five-minute throttle in startSync
        // untouched.
        AppConfig.getInstance().setLastSyncTime(System.currentTimeMillis());
    }

    @Background
    @Override
    public void onSyncStart() {
        // Runs on a background thread through the generated subclass.
        if (footprintView != null) {
            footprintView.showSyncStart();
        }
    }

    @Override
    public void onError() {
        if (footprintView != null) {
            footprintView.hideLoadDevice();
            footprintView.notifyDistributionDone();
        }
        // The sync service is restarted on error, just as on success.
        BraceletSynService_.intent(context.getApplicationContext()).start();
    }

    @UiThread
    public void showAlreadySyncedToast() {
        Toast.makeText(context, context.getString(R.string.data_already_sync_over), Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showSyncFailToast() {
        // Passes the string resource id directly, while showAlreadySyncedToast resolves its string
        // first.
        Toast.makeText(context, R.string.jd_sync_data_fail, Toast.LENGTH_SHORT).show();
    }
}
