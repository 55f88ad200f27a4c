/*
 * Drives the record flow, reacting to the mode number each accepted gesture arrives with. Mode 2
 * saves the gesture and finishes with RESULT_OK, and mode 1 means the current gesture was
 * confirmed, so any password icon is removed. Mode 0 shows a 48 dp preview of the new gesture with
 * a delete button beside it. The preview and delete views are stored in the activity, whose
 * onClick removes them and restarts recording.
 */
package com.zendarel.gesturelockscreen.utils;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.utils.AppUtils;
import com.zendarel.common.LockerWindowHelper;
import com.zendarel.gesturelockscreen.PasswordActivity;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;
import com.zendarel.gesturelockscreen.SettingsSoundActivity;

final class PreviewGestureListener implements GestureCallback {
	final GestureActivity activity;
	PreviewGestureListener(GestureActivity activity) { this.activity = activity; }

	@Override
	public final void onGestureAccepted(Gesture gesture, int mode) {
		// Mode 2 is the value LibraryGestureMode reports.
		if (mode == 2) {
			SettingsActivity.saveGesture(activity, gesture);
			Intent returnIntent = new Intent();
			returnIntent.putExtra("extra_gesture_state", activity.gestureState);
			activity.setResult(Activity.RESULT_OK, returnIntent);
			activity.finish();
		} else if (mode == 1) {
			if (activity.passwordButton != null) {
				activity.removePasswordButton();
			}
		} else if (mode == 0) {
			int imageSize = (int) AppUtils.dpToPx(48.0F, activity);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The bottom margin equals the navigation bar height, keeping the preview above that
			// bar.
			imageParams.bottomMargin = LockerWindowHelper.getNavigationBarHeight(activity);
			activity.previewImage = new ImageView(activity);
			// The id lets the delete button be laid out RIGHT_OF and ALIGN_TOP of the preview.
			activity.previewImage.setId(R.id.new_gesture_preview);
			// Rendered into the same 48 dp square with an 8 dp inset, in the user's gesture color.
			activity.previewImage.setImageBitmap(gesture.toBitmap(imageSize, imageSize, (int) AppUtils.dpToPx(8.0F, activity),
					SettingsActivity.getGestureColor(activity)));

			RelativeLayout rootLayout = (RelativeLayout) activity.findViewById(R.id.root);
			rootLayout.addView(activity.previewImage, imageParams);
			RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
			deleteParams.addRule(RelativeLayout.RIGHT_OF, R.id.new_gesture_preview);
			deleteParams.addRule(RelativeLayout.ALIGN_TOP, R.id.new_gesture_preview);
			// The field is assigned before its listener is set, so the activity's onClick can
			// match the clicked view against it.
			activity.deleteButton = new ImageView(activity);
			activity.deleteButton.setImageResource(R.drawable.delete);
			activity.deleteButton.setOnClickListener(activity);
			rootLayout.addView(activity.deleteButton, deleteParams);
		}
	}

	@Override
	public final void onGestureRejected(int mode) {
		if (activity.soundPlayer != null) {
			activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
		}
		// Only mode 1 adds the password icon. That is the value SwitchGestureMode reports on a
		// wrong gesture, and the icon lets the user skip the check.
		if (mode == 1 && activity.passwordButton == null && SettingsActivity.getPassword(activity) != null) {
			activity.passwordButton = PasswordActivity.addKeypadIcon((RelativeLayout) activity.findViewById(R.id.root),
					R.drawable.password);
			activity.passwordButton.setOnClickListener(activity);
		}
	}
}
