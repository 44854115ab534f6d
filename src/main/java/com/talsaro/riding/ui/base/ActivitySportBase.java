/*
 * Base activity that wraps each subclass's content in a shared frame with an optional navigation
 * bar, and offers helpers for progress dialogs, retry overlays and toasts. onCreate installs the
 * activity_base layout. Every setContentView overload funnels into the three-argument one, which
 * adds the content under root_view and, when hasNavBar is true, puts a NavigationBar on top of it.
 * Subclasses shape that build by overriding hasNavBar, showBackButton, isNavBarOverlay and
 * onNavigationBarCreated, which are read only while setContentView runs. The progressDialog field
 * is shared by the show, update and dismiss methods and is reset to null on dismissal, so the next
 * showProgress creates a new dialog.
 */
package com.talsaro.riding.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.widget.dlg.ProgressDialogHelper;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.ui.widget.NavigationBar;
import com.talsaro.riding.ui.widget.LoadFailOverlay;
import com.talsaro.riding.ui.widget.dlg.CustomDialog;

public class ActivitySportBase extends ActivityBase implements
		NavigationBar.NavBnClickedListener ,CustomDialog.DialogCallback{

	/**
	 * Set only when setContentView builds a bar; it stays null when hasNavBar returns false, so
	 * callers of getNavigationBar must handle null.
	 */
	private NavigationBar navigationBar ;
	/**
	 * Created lazily by showProgress and cleared by dismissProgress or onDismiss; while it is
	 * non-null, later showProgress calls reuse it with its first message and listener.
	 */
	protected ProgressDialogHelper progressDialog;

	protected boolean hasNavBar(){
		return true ;
	}

	protected boolean showBackButton(){
		return true ;
	}
	protected NavigationBar getNavigationBar(){
		return navigationBar ;
	}
	/**
	 * Hook called after the bar's title, back button, listener and background are set but before
	 * the bar is added to the layout.
	 */
	protected void onNavigationBarCreated(NavigationBar navigationBar){

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super directly so the base layout itself is not wrapped by the overridden
		// overloads; that layout must hold the root_view FrameLayout the overloads add to.
		super.setContentView(R.layout.activity_base);
	}

	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a null parent drops the XML root's layout params; the next call replaces
		// them with MATCH_PARENT on both axes.
		View view = inflater.inflate(layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(view,layoutParams);
	}

	protected View getContentView(){
		return findViewById(R.id.content_view) ;
	}

	protected boolean isNavBarOverlay(){
		return false ;
	}

    public FrameLayout getRootView(){
        FrameLayout layout = (FrameLayout) findViewById(R.id.root_view);
        return layout;
    }

	/**
	 * layoutParams must be FrameLayout.LayoutParams when a non-overlay bar is built, since the top
	 * margin is set through a cast; each call adds views to root_view without removing earlier
	 * ones.
	 */
	public void setContentView(View view,ViewGroup.LayoutParams layoutParams) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.root_view);
		// A fixed id lets getContentView find the content view.
		view.setId(R.id.content_view);
		if(hasNavBar()){
			// The bar height comes from nav_height, the same value used below as the content's top
			// margin, so the content starts exactly where the bar ends.
			FrameLayout.LayoutParams navigationBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.nav_height));
			navigationBar = new NavigationBar(this);
			navigationBar.setTitle(this.getTitle());
			if(showBackButton()){
				navigationBar.setLeftBnContent(NavigationBar.createBackContent(this));
			}
			navigationBar.setNavBnClickedListener(this);
			if(!isNavBarOverlay()){
				// Content sits below the bar unless the bar overlays it
				((FrameLayout.LayoutParams)layoutParams).topMargin =
						this.getResources().getDimensionPixelSize(R.dimen.nav_height);
				navigationBar.setBackgroundColor(getResources().getColor(R.color.title_bg_new));
			}else{
				// A transparent bar lets the overlaid content show through.
				navigationBar.setBackgroundColor(0);
			}
			onNavigationBarCreated(navigationBar);
			// Content is added before the bar so the FrameLayout draws the bar above it.
			layout.addView(view, layoutParams);
			layout.addView(navigationBar,navigationBarParams) ;
		}else{
			layout.addView(view, layoutParams);
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The title can change before setContentView runs, or in activities that have no bar.
		if(navigationBar != null){
			navigationBar.setTitle(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onNavBackClicked() {
		finish();
	}

	@Override
	public void onDismissRequested() {
		DebugAssert.assertTrueIfEnabled(false);
	}

	public void showProgress(int resId, boolean cancelable, CustomDialog.DialogActionListener cancelListener) {
		showProgress(getResources().getString(resId), cancelable, cancelListener);
	}

	public void showProgress(String msg) {
		showProgress(msg, true, null);
	}

	public void showProgress(boolean cancelable, CustomDialog.DialogActionListener cancelListener) {
		showProgress(null, cancelable, cancelListener);
	}

	/**
	 * If a dialog already exists it is only shown again; this call's msg, cancelable and
	 * cancelListener are ignored until the current dialog is dismissed.
	 */
	public void showProgress(String msg, boolean cancelable, CustomDialog.DialogActionListener cancelListener) {
		if (progressDialog == null) {
			// Passing this as the dialog callback makes onDismiss clear the field.
			progressDialog = new ProgressDialogHelper(this, msg, cancelable, cancelListener, this);
		}
		progressDialog.show();
	}

	protected void showConfirm(String msg,LoadFailOverlay.OnRetryListener callback){
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_view) ;
		new LoadFailOverlay(viewGroup).show(msg,
				new ConfirmCallbackWrapper(callback, this));
	}

	public void showProgress(int resId) {
		showProgress(resId, false, null);
	}

	public void showProgress() {
		showProgress(false, null);
	}

	/**
	 * Shows a cancelable spinner with no message whose cancel action calls call.cancel().
	 */
	public void showCancelableProgress(Call call) {
		showProgress(null, true, new CancelCallDialogListener(this, call));
	}

	public void showCancelableProgress(String msg, Call call) {
		showProgress(msg, true, new CallCancelDialogListener(this, call));
	}

	public void showCancelableProgress(Observer task) {
		showProgress(null, true, new TaskCancelDialogListener(this, task));
	}

	public boolean isProgressShowing() {
		return progressDialog != null ? progressDialog.isShowing() : false;
	}

	public void updateProgressText(int resId) {
		if (progressDialog != null)
			progressDialog.setMessage(getResources().getString(resId));
	}

	public void updateProgressText(String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
		}
	}

	/**
	 * Dismisses and forgets the dialog; with no dialog it does nothing.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Does not call dismiss: it passes the given callback to setDismissListener and drops this
	 * activity's reference, so a later showProgress builds a new dialog.
	 */
	public void dismissProgress(CustomDialog.DialogCallback dialogCallback) {
		if (progressDialog != null) {
			progressDialog.setDismissListener(dialogCallback);
			progressDialog = null;
		}
	}

	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDismiss(CustomDialog dialog) {
		progressDialog = null ;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// On back-key release, a showing CustomDialog found for this activity is asked to cancel,
		// and the event is consumed so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			CustomDialog dialog = CustomDialog.findShowing(this);
			if (dialog != null) {
				dialog.requestCancel();
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	private static class ConfirmCallbackWrapper implements LoadFailOverlay.OnRetryListener {
		private LoadFailOverlay.OnRetryListener callback;
		private ActivitySportBase activity;

		ConfirmCallbackWrapper(LoadFailOverlay.OnRetryListener callback, ActivitySportBase activity) {
			this.callback = callback;
			this.activity  = activity;
		}
		@Override
		public void onRetry() {
			callback.onRetry();
		}
	}


	/**
	 * Dialog action listener that cancels the given HTTP call when the dialog is cancelled.
	 */
	protected static class CallCancelListener implements CustomDialog.DialogActionListener {
		private Call call;

		public CallCancelListener(Call call) {
			this.call = call;
		}

		@Override
		public void onCancel(CustomDialog dialog) {
			call.cancel();
		}
	}
}
