/*
 * Pairing introduction screen. Once views are bound it checks that Bluetooth is on, and if not it
 * shows a two-button dialog whose clicks go to DostylePairEnableBluetoothDialogListener. Tapping
 * next swaps the intro layout for the animation layout and starts ObjectAnimators on the bracelet,
 * a white circle and a finger image. Tapping confirm opens DostyleConnectActivity_, and tapping
 * close finishes. translationDistance is shared between the bracelet and finger animations and is
 * overwritten inside startAnimations.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportsDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.jd_dostyle_pair)
public class DostylePairActivity extends ActivityBase {

	@ViewById(R.id.jd_dostyle_bracelet)
	protected ImageView braceletImage = null;
	/**
	 * Pixel distance shared by several animations; startAnimations sets it to 70 dip and then to
	 * 30 dip, and each reader sees the value last assigned.
	 */
	int translationDistance = 20;
	@ViewById(R.id.pair_circle_white)
	protected ImageView circleWhite = null;
	@ViewById(R.id.pair_circle_white2)
	protected ImageView circleWhite2 = null;
	@ViewById(R.id.pair_finger_image)
	protected ImageView fingerImage = null;
	@ViewById(R.id.pair_llt_begin)
	protected LinearLayout beginLayout = null;
	@ViewById(R.id.pair_llt_show_animation)
	protected LinearLayout animationLayout = null;

	/**
	 * Latest instance whose views were set up; assigned here and never cleared.
	 */
	public static DostylePairActivity instance = null;

	@Click(R.id.pair_txt_next)
	public void showAnimation() {
		beginLayout.setVisibility(View.GONE);
		// The layouts are swapped before the animators start, so the animated views are visible.
		animationLayout.setVisibility(View.VISIBLE);
		startAnimations();
	}

	@Click(R.id.pair_img_close)
	public void onCancelClicked() {
		finish();
	}

	@Click(R.id.pair_txt_confirm)
	public void onPairClicked() {
		Intent intent = new Intent();
		// Launches the subclass DostyleConnectActivity_, through which DostyleConnectActivity's
		// views and threaded methods are wired.
		intent.setClass(this, DostyleConnectActivity_.class);
		startActivity(intent);
	}

	@AfterViews
	public void checkBluetoothEnabled() {
		instance = this;
		// Checked only at view setup; turning Bluetooth on later does not rerun this check.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			SportsDialog dialog = new SportsDialog(this);
			dialog.show();
			dialog.hideTitle();
			dialog.setMessage(getString(R.string.open_ble_next));
			dialog.setLeftButtonText(getString(R.string.common_info_cancl));

			// Outside taps cannot close the dialog, so one of the two buttons has to be chosen.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setRightButtonText(getString(R.string.common_info_ok));
			dialog.setClickListener(new DostylePairEnableBluetoothDialogListener(this));
		}

	}

	@SuppressLint("NewApi")
	private void startAnimations() {
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(
				braceletImage, "rotation", 0, -90);
		rotationAnimator.setDuration(1000);
		rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		rotationAnimator.start();

		// Converts 70 dip to pixels for the current screen; at density 2.0 this gives 140 px.
		translationDistance = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70,
				getResources().getDisplayMetrics());
		// translationX runs from the view's current x to x plus that distance, over the same 1000
		// ms as the rotation.
		ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(
				braceletImage, "translationX", braceletImage.getX(),
				braceletImage.getX() + translationDistance);
		translationAnimatorX.setDuration(1000);
		translationAnimatorX.setInterpolator((new AccelerateDecelerateInterpolator()));
		translationAnimatorX.start();

		translationAnimatorX.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				// Fires when the first move ends, by which time the rest of this method has set
				// translationDistance to the 30 dip value. This second move therefore uses the
				// shorter distance, starting from the bracelet's x at that moment.
				ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(
						braceletImage, "translationX", braceletImage.getX(),
						braceletImage.getX() + translationDistance);
				objectAnimatorX.setDuration(1000);
				objectAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
				objectAnimatorX.start();

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		// the little white circle
		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(
				circleWhite, "scaleX", 1f, 1.5f);
		objectAnimatorX.setDuration(1000);
		// The scale and fade steps wait 2000 ms, so they begin after the first bracelet move has
		// finished.
		objectAnimatorX.setStartDelay(2000);
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(
				circleWhite, "scaleY", 1f, 1.5f);
		objectAnimatorY.setDuration(1000);
		objectAnimatorY.setStartDelay(2000);
		objectAnimatorX.start();
		objectAnimatorX.setRepeatCount(Integer.MAX_VALUE);
		objectAnimatorY.start();
		objectAnimatorY.setRepeatCount(Integer.MAX_VALUE);
		// The alpha fade has no repeat count, so it plays once while the two scale animators keep
		// repeating.
		ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(
				circleWhite, "alpha", 1f, 0f);
		objectAnimatorAlpha.setDuration(1000);
		objectAnimatorAlpha.setStartDelay(2000);
		objectAnimatorAlpha.start();

		// the finger down animation
		translationDistance = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		ObjectAnimator objectAnimatorfingerTransation = ObjectAnimator
				.ofFloat(fingerImage, "translationY", fingerImage.getTranslationY(),
						fingerImage.getTranslationY() + translationDistance);
		objectAnimatorfingerTransation.setDuration(1000);
		objectAnimatorfingerTransation.setStartDelay(2000);
		objectAnimatorfingerTransation.setRepeatCount(Integer.MAX_VALUE);
		// REVERSE makes the finger move down and back up on alternating repeats, and
		// OvershootInterpolator makes each move pass its target slightly before settling.
		objectAnimatorfingerTransation.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimatorfingerTransation.setInterpolator(new OvershootInterpolator());
		objectAnimatorfingerTransation.start();
	}
}
