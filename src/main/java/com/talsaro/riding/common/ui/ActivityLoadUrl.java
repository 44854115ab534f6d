/*
 * Shows a URL in a full-screen web tab view. start() puts the URL in the intent, and onCreate
 * builds the view and loads the URL. The page can close the activity through a registered local
 * action or through the view's finish listener, and the local actions are cleared again in
 * onDestroy.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.main.GroupRunTab;
import com.talsaro.riding.main.GroupRunTabView;
import com.talsaro.riding.main.adapter.RunWebViewClient;

import java.util.Map;

public class ActivityLoadUrl extends ActivityBase 
	implements RunWebViewClient.LocalCallHandler, GroupRunTabView.OnFinishListener{

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_CLOSE_WEB_VIEW = "close_web_view";
	private static final int CLOSE_ACTION_ID = 0;
	
	private GroupRunTabView contentView = null;
	
	/**
	 * The caller supplies the URL; initViews reads it back under the same extra key.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, ActivityLoadUrl.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = GroupRunTab.createView(this);
		setContentView(contentView);
		initViews();
	}
	
	private void initViews() {
		contentView.setOnFinishListener(this);
		// Registers a local action named close_web_view with id 0, routed to handle() below.
		contentView.getAdapter().registerLocalAction(new RunWebViewClient.LocalAction(
				EXTRA_CLOSE_WEB_VIEW, CLOSE_ACTION_ID, this));
		String url = getIntent().getStringExtra(EXTRA_URL);
		contentView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Clears the registered actions before the activity is destroyed, so this activity does
		// not stay registered on the adapter.
		contentView.getAdapter().clearLocalActions();
		super.onDestroy();
	}
	
	@Override
	public void onFinish() {
		finish();
	}

	@Override
	public void handle(RunWebViewClient.LocalAction action, Map<String, String> params) {
		// Only the close action id finishes the activity; any other action is ignored.
		if (action.type == CLOSE_ACTION_ID) {
			finish();
		}
	}
}
