/*
 * Drives a bracelet home panel: it shows either a bind guide or a connection banner, hosts a
 * device-info view in a container, and reports data sync progress. Progress arrives through
 * onSyncProgress, which computes a percentage, updates the bar and the status text, and starts
 * watchProgressStall as a background watcher with id "delay". The progress path and that watcher
 * share progressPercent, lastPercent, stallCount and syncRunning. Reaching 99 percent,
 * hideLoadDevice and showSyncError each cancel the "delay" tasks and clear syncRunning. The
 * subclass BraceletMainViewImpl binds the views, runs the UiThread methods on the main looper and
 * runs the Background methods on an executor.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.device.DeviceScanActivity_;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@SuppressLint("NewApi")
@EViewGroup(R.layout.bracelet_main)
public class BraceletMainView extends RelativeLayout {
	@ViewById(R.id.spinner_run_type)
	protected TextView runTypeText;
	Context context = null;
	@ViewById(R.id.run_type_container)
	protected LinearLayout runTypeContainer = null;

	@ViewById(R.id.load_device_rlt_layout)
	protected RelativeLayout loadDeviceLayout;
	
	@ViewById(R.id.bacelet_guide_view)
	protected RelativeLayout guideView;
	
	@ViewById(R.id.top_banner_tips)
	protected LinearLayout topBannerLayout;
	
	@ViewById(R.id.top_banner_tips_text)
	protected TextView topBannerText;
	
	@ViewById(R.id.title_rl)
	protected RelativeLayout titleLayout;
	
	@ViewById(R.id.top_banner_tips_sync)
	protected Button syncButton;

	/**
	 * Looked up inside loadDeviceLayout by initViews, not bound by id like the fields above, so
	 * they stay null until initViews has run.
	 */
	protected ProgressBar syncProgressBar;
	protected ProgressBar processingBar;
	protected TextView statusText;
	protected TextView hintText;
	
	/**
	 * Built with DaemonInfoViewImpl.build in initViews, handleIntent or the run-type menu; the
	 * footprint methods below do nothing while it is null.
	 */
	DaemonInfoView footprintView;
	
	/**
	 * Number of finished 96-step blocks in a device type 3 sync; it is set back to 0 once it
	 * equals the block total.
	 */
	private int completedBlocks = 0;
	private int progressPercent = 0;
	/**
	 * lastPercent and stallCount belong to the stall watcher, which reports an error after more
	 * than stallLimit one-second checks with no change.
	 */
	private int lastPercent = 0;
	private int stallCount = 0;
	private final int stallLimit = 7;
	/**
	 * True while a stall watcher runs; it stops a second watcher from starting and decides whether
	 * the load layout is shown.
	 */
	private boolean syncRunning = false;
	private boolean suppressed = false;
	private NextDistributionListener distributionListener;

	public void setNextDistributionListener(NextDistributionListener listener) {
		this.distributionListener = listener;
	}

	public BraceletMainView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Visibility follows syncRunning, so the load layout shows only while a stall watcher is
	 * active.
	 */
	@UiThread
	public void updateLoadDeviceVisibility() {
		if (syncRunning) {
			this.loadDeviceLayout.setVisibility(VISIBLE);
		} else {
			this.loadDeviceLayout.setVisibility(GONE);
		}
	}

	/**
	 * Polls once a second for at most 120 seconds. Example: progress moves to 40 and then stops;
	 * the next check sets lastPercent to 40 and stallCount to 0, eight more equal checks take
	 * stallCount to 8, which is above 7, and showSyncError fires. At 99 percent or more the
	 * watcher just stops.
	 */
	@Background(id = "delay")
	public void watchProgressStall() {
		// Returns at once if a watcher is already running, so repeated progress callbacks start
		// only one.
		if (syncRunning) {
			return;
		}

		syncRunning = true;

		for (int i = 0; i < 120; i++) {
			try {
				Thread.sleep(1000);

				if (this.progressPercent >= 99) {
					syncRunning = false;
					break;
				} else {
					if (this.lastPercent == this.progressPercent) {
						this.stallCount++;
						if (this.stallCount > stallLimit) {
							showSyncError();
							syncRunning = false;
							break;
						}
					} else {
						this.lastPercent = this.progressPercent;
						this.stallCount = 0;
					}
				}
			} catch (InterruptedException e) {
				// cancelAll("delay", true) interrupts this sleep. Restoring the flag and breaking
				// ends the watcher without reporting an error.
				Thread.currentThread().interrupt();
				break;

			}
		}
	}

	/**
	 * Only device types 1 and 3 are handled; any other type leaves the view unchanged.
	 */
	@UiThread
	public void onSyncProgress(int current, int total) {
		if (AppConfig.getInstance().getDeviceType() == 1) {
			this.updateLoadDeviceVisibility();
			this.watchProgressStall();

			// Float division keeps the fraction before truncating: current 45 of total 50 gives
			// 90.
			this.progressPercent = (int) ((float) current / (float) total * 100);
			this.syncProgressBar.setProgress(this.progressPercent);
			// 99 percent counts as done: the processing spinner is shown and the stall watcher is
			// interrupted.
			if (this.progressPercent >= 99) {
				statusText.setText(R.string.jd_sync_data_processing);

				this.processingBar.setVisibility(VISIBLE);

				BackgroundExecutor.cancelAll("delay", true);

				this.syncRunning = false;

			} else {
				statusText.setText(String.format(context.getString(R.string.jd_sync_data_progress), this.progressPercent) + "%...");

				this.processingBar.setVisibility(GONE);
			}
		} else if (AppConfig.getInstance().getDeviceType() == 3) {
			// Type 3 counts in blocks of 96 steps, with total as the number of blocks; a total of
			// zero is ignored.
			if (total > 0) {
				this.updateLoadDeviceVisibility();
				this.watchProgressStall();

				// Example: total 4, completedBlocks 1, current 48 gives (96+48)/(4*96)*100 = 37.5,
				// truncated to 37. The percent is taken before completedBlocks advances, so
				// current 96 in the last block gives exactly 100.
				this.progressPercent = (int) ((float) (this.completedBlocks * 96 + current) / (float) (total * 96) * 100);

				this.syncProgressBar.setProgress(this.progressPercent);

				// A block ends only when current is exactly 96; the listener then gets the new
				// count, for example 2 of 4.
				if (current == 96) {
					this.completedBlocks++;
					if (this.distributionListener != null) {
						this.distributionListener.onProgress(this.completedBlocks, total);
					}
				}

				// Resetting after the last block lets the next sync start its count from zero.
				if (this.completedBlocks == total) {
					this.completedBlocks = 0;
				}

				if (this.progressPercent >= 99) {
					statusText.setText(R.string.jd_sync_data_processing);

					this.processingBar.setVisibility(VISIBLE);

					BackgroundExecutor.cancelAll("delay", true);

					this.syncRunning = false;

				} else {
					statusText.setText(String.format(context.getString(R.string.jd_sync_data_progress), this.progressPercent) + "%...");

					this.processingBar.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Hides the load layout and stops any stall watcher, so a later progress call can start a new
	 * one.
	 */
	@UiThread
	public void hideLoadDevice() {
		this.loadDeviceLayout.setVisibility(View.GONE);
		BackgroundExecutor.cancelAll("delay", true);
		this.syncRunning = false;
	}

	@UiThread
	public void showSyncStart() {
		this.loadDeviceLayout.setVisibility(View.VISIBLE);
		TextView tv = (TextView) this.loadDeviceLayout.findViewById(R.id.textView1);
		tv.setText(context.getString(R.string.jd_sync_data_start));
	}

	/**
	 * Also reached from the stall watcher's background thread, which is why it runs as a UiThread
	 * call. A failing lookup only prints a trace; the watcher is still cancelled and syncRunning
	 * cleared.
	 */
	@UiThread
	public void showSyncError() {
		try {
			TextView tv = (TextView) this.loadDeviceLayout.findViewById(R.id.textView1);

			tv.setText(String.format(context.getString(R.string.jd_sync_data_error)));
			
			this.loadDeviceLayout.findViewById(R.id.progressBar2).setVisibility(GONE);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		BackgroundExecutor.cancelAll("delay", true);
		this.syncRunning = false;
	}

	/**
	 * With Bluetooth off it only requests enabling and refreshes the guide. With it on, model "Y1"
	 * opens the pair screen, "V1" opens device scan with type 3, and any other model does nothing.
	 */
	@Click(R.id.bracelet_guide_add)
	public void onSyncClick() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			this.refreshGuide();
		} else {
			if(AppConfig.getInstance().getDeviceModel().equals("Y1")){
				Intent intent = new Intent();
				intent.setClass(context, DostylePairActivity_.class);
				context.startActivity(intent);
			}else if(AppConfig.getInstance().getDeviceModel().equals("V1")){
				Intent intent = new Intent();
				intent.putExtra("type", 3);
				intent.setClass(context, DeviceScanActivity_.class);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens the web detail screen, passing the page address in the "open_url" extra.
	 */
	@Click(R.id.bracelet_guide_view_mall)
	public void onMallClick() {
		Intent intent = new Intent();
		intent.setClass(context, WebActivityDetail_.class);
		intent.putExtra("open_url", "http://mall.example/exchange/index");
		context.startActivity(intent);
	}
	
	
	public void hideGuide() {
		this.guideView.setVisibility(View.GONE);
		this.topBannerLayout.setVisibility(GONE);
	}

	/**
	 * Only the bound flag changes anything: a bound device shows the banner and hides the guide,
	 * an unbound one does the reverse.
	 */
	public void refreshGuide() {
		if (!AppConfig.getInstance().isDeviceConnected()) {
		}

		if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
		}
		
		if (AppConfig.getInstance().isDeviceBound()) {
			this.guideView.setVisibility(GONE);
			this.topBannerLayout.setVisibility(VISIBLE);
		} else {
			this.guideView.setVisibility(VISIBLE);
			this.topBannerLayout.setVisibility(GONE);
		}
	}

	public void onPause() {
		
	}
	
	public void pauseFootprint() {
		this.stopFootprint();
	}
	
	public void stopFootprint() {
		if (this.footprintView != null) {
			this.footprintView.onResume();
		}
	}

	public void resumeFootprint() {
		if (this.footprintView != null) {
			this.footprintView.refreshCurrentDay();
		}
	}

	public void startFootprint() {
		if (this.footprintView != null) {
			this.footprintView.refreshDays();
		}
	}

	/**
	 * When the config asks for a rebuild, the container is emptied and a fresh device-info view is
	 * built and added; otherwise the intent goes to the existing view, if there is one.
	 */
	public void handleIntent(Intent intent) {
		if (AppConfig.getInstance().needsViewRebuild()) {
			this.runTypeContainer.removeAllViews();

			this.footprintView = DaemonInfoViewImpl.build(context);
			this.footprintView.setFootprintView(this);
			this.footprintView.refreshDays();

			this.runTypeContainer.addView(footprintView);
		} else {
			
			if (this.footprintView != null) {
				this.footprintView.handleIntent(intent);
			}
			
		}
	}
	
	/**
	 * The menu listener is set after show, which still works because item clicks arrive later on
	 * the main thread.
	 */
	@Click(R.id.spinner_run_type)
	public void onRunTypeClick() {
        PopupMenu popup = new PopupMenu(context, this.runTypeText);
        
        //Inflating the Popup using xml file
        popup.getMenuInflater()
            .inflate(R.menu.jd_dostyle_run_type, popup.getMenu());
  
        popup.show();
        
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Picking the title already shown does nothing. Otherwise the container toggles:
				// if it holds the device-info view it is emptied, and if not, the view is built on
				// first need and added back.
				if(!item.getTitle().toString().equalsIgnoreCase(runTypeText.getText().toString()))
				{
					runTypeText.setText(item.getTitle());
					
					if (runTypeContainer.getChildAt(0) instanceof DaemonInfoView){
						runTypeContainer.removeAllViewsInLayout();
					}else{
						
						runTypeContainer.removeAllViewsInLayout();
					
						if (footprintView==null){
			        		footprintView = DaemonInfoViewImpl.build(context);
							footprintView.setFootprintView(BraceletMainView.this);
							footprintView.refreshDays();
			        	}
			        	runTypeContainer.addView(footprintView);
					}
				}
				return true;
			}
        });
	}

	/**
	 * The subclass calls this at the end of onViewChanged, after the id-bound fields have been
	 * assigned.
	 */
	@AfterViews
	public void initViews() {
		this.runTypeContainer.removeAllViewsInLayout();

		if (this.footprintView == null) {
			this.footprintView = DaemonInfoViewImpl.build(context);
			this.footprintView.setFootprintView(BraceletMainView.this);
			this.footprintView.refreshDays();
        }
        this.runTypeContainer.addView(footprintView);
        
		this.runTypeText.setText(context.getString(R.string.jd_dostyle_device_info));

		// onSyncProgress and showSyncError rely on these lookups, so progress must not be reported
		// before initViews runs.
		syncProgressBar = (ProgressBar) this.loadDeviceLayout.findViewById(R.id.progressBar1);
		processingBar = (ProgressBar) this.loadDeviceLayout.findViewById(R.id.progressBar2);
		statusText = (TextView) this.loadDeviceLayout.findViewById(R.id.textView1);
		
		
		// A language equal to the string form of Locale.CHINA, ignoring case, gets text size 18;
		// every other language gets 14.
		if(Locale.CHINA.toString().equalsIgnoreCase(AppConfig.getInstance().getLanguage()))
		{
			runTypeText.setTextSize(18);
		}else{
			runTypeText.setTextSize(14);
		}
		
		if(AppConfig.getInstance().isDeviceConnected()){
			this.hideGuide();
		}else{	
			this.refreshGuide();
		}
	}
	
	/**
	 * Relies on footprintView, which initViews always sets.
	 */
	public void prepareSync() {
		this.footprintView.startSync();
	}

	
	public void notifyDistributionDone() {
		if (this.distributionListener != null) {
			this.distributionListener.onFinished();
		}
	}

	public boolean isSuppressed() {
		return this.suppressed;
	}

	public void clearSuppressed() {
		this.suppressed = false;
	}

	public void setSuppressed() {
		this.suppressed = true;
	}

	/**
	 * onProgress fires once per finished block of a type 3 sync; onFinished fires only through
	 * notifyDistributionDone.
	 */
	public interface NextDistributionListener {
		void onProgress(int completed, int total);

		void onFinished();
	}

	/**
	 * Not a UiThread method and not overridden in the subclass, so the caller must already be on a
	 * looper thread for the toast.
	 */
	public void showSyncFailedToast()
	{
		Toast.makeText(this.getContext(), "同步不成功，手环可能不在范围内", Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows a toast and broadcasts "action_reconnect_device"; nothing in this class listens for
	 * that broadcast.
	 */
	@Click(R.id.top_banner_tips_sync)
	public void onReconnectClick()
	{

		Toast.makeText(this.getContext().getApplicationContext(), "正在尝试连接，请稍候", Toast.LENGTH_LONG).show();

		this.getContext().sendBroadcast(new Intent("action_reconnect_device"));
	}
	
	/**
	 * Broadcasts a disconnect, waits five seconds, then broadcasts ACTION_ADDRESS_BINDED. An
	 * interrupted sleep is ignored, so the second broadcast goes out early.
	 */
	@Background
	public void reconnectDevice(){
		broadcastDisconnect();
		
		try{
			Thread.sleep(5 * 1000);
		}catch(Exception e){
		}
		
		broadcastBound();
	}
	
	@UiThread
	public void broadcastDisconnect(){
		this.context.sendBroadcast(new Intent("action_device_disconnect"));
	}
	
	@UiThread
	public void broadcastBound(){
		Intent i = new Intent();
		i.setAction("ACTION_ADDRESS_BINDED");
		this.context.sendBroadcast(i);
	}

	/**
	 * Only device types 1 and 3 set the text; other types keep the earlier banner text, but it is
	 * still made visible.
	 */
	@UiThread
	public void showConnectingCountdown(int seconds)
	{
		if(AppConfig.getInstance().getDeviceType() == 1){
			topBannerText.setText("手环连接中..."+seconds+"秒\n在此过程中请尝试拍击手环3次，使手环震动");
		} else if(AppConfig.getInstance().getDeviceType() == 3){
			topBannerText.setText("手环连接中..."+seconds+"秒");
		}
		topBannerText.setVisibility(VISIBLE);
	}

	/**
	 * Changes only the text, not the visibility.
	 */
	@UiThread
	public void showNotConnected()
	{
		topBannerText.setText("手环未连接，点击按钮尝试同步");
	}
}
