/*
 * Connects the layout's gesture overlay to the current GestureMode: each finished gesture is
 * checked with mode.matches, then accepted or rejected. Modes change by replacing the mode field,
 * either through startRecording and startVerifying or by direct assignment. The modes reach back
 * into the title view, the overlay and showSubtitle. mode must be set before the first gesture is
 * performed, because onGesturePerformed uses it without a null check.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureOverlayView.OnGesturingListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

public final class GestureOverlayController implements OnGesturePerformedListener, OnGesturingListener {
	TextView titleView;
	private TextView subtitleView;
	GestureOverlayView overlay;
	GestureMode mode;
	
	public GestureOverlayController(View root) {
		titleView = (TextView) root.findViewById(R.id.title);
		subtitleView = (TextView) root.findViewById(R.id.subtitle);
		overlay = (GestureOverlayView) root.findViewById(R.id.gestures_overlay);
		// The stroke color is read from settings once, at construction.
		overlay.setGestureColor(SettingsActivity.getGestureColor(overlay.getContext()));
		overlay.addOnGesturingListener(this);
		overlay.addOnGesturePerformedListener(this);
	}


	@Override
	public final void onGesturingStarted(GestureOverlayView gov) {
		// Starting a new stroke clears any earlier error message.
		showSubtitle("");
	}

	@Override
	public final void onGesturingEnded(GestureOverlayView gov) {}
	

	@Override
	public final void onGesturePerformed(GestureOverlayView gov, Gesture gesture) {
		// accept may replace mode, so the next gesture goes to the new mode.
		if (mode.matches(gesture)) {
			mode.accept(gesture);
		} else {
			mode.reject();
		}
	}

	public final void startRecording(GestureCallback listener) {
		mode = new CreateGestureState(this, listener);
	}

	public final void startVerifying(GestureCallback listener) {
		mode = new LibraryGestureMode(this, listener);
	}

	/**
	 * Layouts without a subtitle view are skipped. Empty text only clears the subtitle; any other
	 * text also plays the shake animation, which the interpolator repeats for five cycles.
	 */
	void showSubtitle(String text) {
		if (subtitleView != null) {
			subtitleView.setText(text);
			if (!text.isEmpty()) {
				Animation shakeAnimation = AnimationUtils.loadAnimation(subtitleView.getContext(), R.anim.shake);
				shakeAnimation.setInterpolator(new CycleInterpolator(5));
				subtitleView.startAnimation(shakeAnimation);
			}
		}
	}
}
