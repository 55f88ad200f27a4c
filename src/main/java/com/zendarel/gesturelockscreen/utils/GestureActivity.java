/*
 * Hosts the gesture screen and picks what a drawn gesture does from the extra_gesture_state intent
 * value. State 0 records a new gesture and state 1 verifies the current one before recording.
 * State 21 verifies and then disables the gesture, 23 verifies and just returns success, and 24
 * verifies and turns the locker off. GestureOverlayController routes each gesture to its mode,
 * whose callback listeners reach back into this activity's package fields and helpers. A password
 * button falls back to PasswordActivity, and a successful result from it is handled per state in
 * onActivityResult.
 */
package com.zendarel.gesturelockscreen.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.common.LockerService;
import com.zendarel.common.bg.BackgroundActivity;
import com.zendarel.common.bg.PhotoView;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.common.utils.SoundPlayer;
import com.zendarel.gesturelockscreen.PasswordActivity;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;
import com.zendarel.gesturelockscreen.SettingsSoundActivity;

/**
 * Manages gestures created by users
 */
public class GestureActivity extends Activity implements View.OnClickListener {

	private GestureOverlayController overlayController;
	/**
	 * Read from the intent once in onCreate, then used by the listeners and by onActivityResult.
	 */
	int gestureState;
	/**
	 * These view fields are null while their views are absent. Listeners check passwordButton for
	 * null before adding another one.
	 */
	ImageView passwordButton;
	ImageView previewImage;
	ImageView deleteButton;
	SoundPlayer soundPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture);
		overlayController = new GestureOverlayController(findViewById(R.id.root));
		gestureState = getIntent().getIntExtra("extra_gesture_state", -1);
		if (gestureState == 0) {
			overlayController.startRecording(new PreviewGestureListener(this));
		} else if (gestureState == 1) {
			// State 1 assigns the mode directly. SwitchGestureMode shows the verify title and
			// swaps itself for recording after a match.
			overlayController.mode = new SwitchGestureMode(overlayController, new PreviewGestureListener(this));
		} else if (gestureState == 21) {
			overlayController.startVerifying(new GestureResultListener(this));
		} else if (gestureState == 23) {
			overlayController.startVerifying(new FinishGestureListener(this));
		} else if (gestureState == 24) {
			overlayController.startVerifying(new LockGestureListener(this));
		} else {
			// Any other state is rejected, including the -1 default when the extra is missing.
			throw new IllegalArgumentException();
		}
		if (SettingsSoundActivity.isSoundEnabled(this)) {
			soundPlayer = new SoundPlayer(this);
		}
		BackgroundActivity.loadBackground((PhotoView) findViewById(R.id.background));
		// cancelled unless a later step sets a successful result
		setResult(RESULT_CANCELED);
	}

	final void removePasswordButton() {
		((RelativeLayout) findViewById(R.id.root)).removeView(passwordButton);
		// Clearing the field lets a later rejection add the button again.
		passwordButton = null;
	}

	@Override
	public void onClick(View v) {
		if (v == passwordButton) {
			Intent startIntent = new Intent(this, PasswordActivity.class);
			startIntent.putExtra("extra_password_state", 2);
			// The same request code is checked in onActivityResult.
			startActivityForResult(startIntent, 51128);
		} else if (v == deleteButton) {
			RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
			rootLayout.removeView(previewImage);
			rootLayout.removeView(deleteButton);
			previewImage = null;
			deleteButton = null;
			// Deleting the preview restarts recording so the user can draw the new gesture again.
			overlayController.startRecording(new PreviewGestureListener(this));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 51128 && resultCode == RESULT_OK) {
			// After password success, state 1 skips straight to recording, while 21 and 24 finish
			// as if the gesture had matched. State 23 does nothing here.
			if (gestureState == 1) {
				overlayController.startRecording(new PreviewGestureListener(this));
				removePasswordButton();
			} else if (gestureState == 21) {
				saveAndFinish();
			} else if (gestureState == 24) {
				finishUnlocked();
			}
		}
	}

	final void saveAndFinish() {
		SettingsActivity.disableGesture(this);
		Intent intent = new Intent();
		// Both finishing helpers return the state in the result intent, so the caller can tell
		// which flow completed.
		intent.putExtra("extra_gesture_state", gestureState);
		setResult(RESULT_OK, intent);
		finish();
	}

	final void finishUnlocked() {
		// The preference is changed before refreshState runs.
		PreferenceStore.setLockerEnabled(this, false);

		LockerService.refreshState(this);
		Intent intent = new Intent();
		intent.putExtra("extra_gesture_state", gestureState);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (gestureState == 0 || gestureState == 1) {
			// Leaving states 0 or 1 with back calls deleteTempLibrary. The verifying states skip
			// it.
			GestureLibraryHelper.deleteTempLibrary(this);
		}
		super.onBackPressed(); // closes the activity
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is only saved on API level 11 and below
		if(Build.VERSION.SDK_INT <= 11)
			super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// soundPlayer exists only if sound was enabled when the activity was created.
		if (soundPlayer != null) {
			soundPlayer.stop();
		}
	}
}
