/*
 * Base screen for showing a third-party account binding. onCreate inflates one layout, looks up
 * its views, then fills them from abstract hooks that each subclass supplies: icon, nickname,
 * status, description, title, button text and last sync time. Clicks on three buttons go to three
 * abstract actions, and any other clicked view goes to the parent's handler. The loaded icon
 * bitmap is owned here and recycled in onDestroy.
 */
package com.talsaro.riding.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Activity3rdBindStatus extends BaseActivity
	implements View.OnClickListener {

	protected TextView nicknameLabel;
	protected TextView statusLabel;
	protected TextView lastSyncLabel;
	protected TextView descLabel;
	protected View syncGroup;
	protected View syncSeparator;
	protected ImageView iconView;
	protected Button bindButton;

	protected Bitmap iconBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_3rd_bindstatus);
		// bindViews must run before setupViews, which writes into the fields it assigns.
		bindViews();
		setupViews();
	}

	private void bindViews() {
		nicknameLabel = (TextView) findViewById(R.id.label3rdNickname);
		statusLabel = (TextView) findViewById(R.id.label3rdStatus);
		lastSyncLabel = (TextView) findViewById(R.id.labelLastSyncTime);
		descLabel = (TextView) findViewById(R.id.label3rdDesc);
		syncGroup = findViewById(R.id.vg3rdSync);
		syncSeparator = findViewById(R.id.separaterSync);
		iconView = (ImageView) findViewById(R.id.icon_3rd);
		bindButton = (Button) findViewById(R.id.bnTo3rd);
	}

	/**
	 * Does nothing unless isSynced is true, and never re-shows a sync row that setupViews hid.
	 */
	protected void refreshLastSyncTime() {
		if (isSynced())
			lastSyncLabel.setText(formatSyncTime(getLastSyncTime()));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the pixel memory of the bitmap that loadIcon returned.
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}

	protected abstract Bitmap loadIcon();
	protected abstract String getNickname();
	protected abstract String getStatusText();
	protected abstract String getDescText();
	protected abstract String getTitleText();
	protected abstract long getLastSyncTime();
	protected abstract String getBindButtonText();
	
	
	/**
	 * With the default isSynced, the sync row and its separator are hidden and the time label is
	 * never set.
	 */
	private void setupViews() {
		if (isSynced())
			lastSyncLabel.setText(formatSyncTime(getLastSyncTime()));
		else {
			syncGroup.setVisibility(View.GONE);
			syncSeparator.setVisibility(View.GONE);
		}
		iconBitmap = loadIcon();
		iconView.setImageBitmap(iconBitmap);
		descLabel.setText(getDescText());
		nicknameLabel.setText(getNickname());
		statusLabel.setText(getStatusText());
		bindButton.setText(getBindButtonText());
		bindButton.setOnClickListener(this);
		findViewById(R.id.bnResetBind).setOnClickListener(this);
		findViewById(R.id.bnTrySync).setOnClickListener(this);
		setTitle(getTitleText());
	}

	protected boolean isSynced() {
		return false;
	}

	/**
	 * Zero means no sync has happened and yields the fixed no-record text. Any other value is
	 * epoch milliseconds, shown as two-digit year, month, day and 24-hour time in the device's
	 * default time zone.
	 */
	private String formatSyncTime(long lastSyncTime) {
		if (lastSyncTime == 0)
			return "没有同步记录";

		SimpleDateFormat sf = new SimpleDateFormat("yy/MM/dd HH:mm");
		return sf.format(new Date(lastSyncTime));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnTrySync:
			onTrySync();
			break;
		case R.id.bnTo3rd:
			onBindClicked();
			break;
		case R.id.bnResetBind:
			onResetBind();
			break;
		default:
			super.onClick(v);
		}
	}

	
	protected abstract void onResetBind();
	protected abstract void onBindClicked();
	protected abstract void onTrySync();
}
