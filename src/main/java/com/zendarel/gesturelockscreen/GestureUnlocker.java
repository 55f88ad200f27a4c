/*
 * Puts a gesture-verifying overlay on top of the lock screen content and unlocks the Locker when a
 * gesture is accepted. When a recovery password is stored, the content and the overlay share a
 * FrameLayout. The first rejected gesture then adds a hidden passcode layer and a keypad icon to
 * the outer RelativeLayout, and clicking the icon swaps which of the two is shown. A correct
 * passcode also unlocks, and each rejection plays the error sound if a SoundPlayer exists.
 */
package com.zendarel.gesturelockscreen;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.common.passcode.PasscodeCallback;
import com.zendarel.common.passcode.PasscodeController;
import com.zendarel.gesturelockscreen.utils.GestureCallback;
import com.zendarel.gesturelockscreen.utils.GestureOverlayController;

final class GestureUnlocker extends Unlocker implements View.OnClickListener, PasscodeCallback, GestureCallback {

    private GestureOverlayView gestureOverlay;

	GestureUnlocker(Locker locker, RelativeLayout layout, View content) {
		super(locker);

        gestureOverlay = (GestureOverlayView) View.inflate(locker.mContext, R.layout.gesture_overlay, null);
		gestureOverlay.setGestureVisible(SettingsActivity.isGestureVisible(locker.mContext));
	    new GestureOverlayController(gestureOverlay).startVerifying(this);
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        									   ViewGroup.LayoutParams.MATCH_PARENT);
        // With a password, the pair is wrapped in a FrameLayout so that onClick can hide both
        // through the overlay's parent, and onGestureRejected can reach the RelativeLayout two
        // levels up.
        if (SettingsActivity.getPassword(locker.mContext) == null) {
        	layout.addView(content, params);
        	layout.addView(gestureOverlay, params);
        } else {
        	FrameLayout fl = new FrameLayout(locker.mContext);
        	fl.addView(content, params);
        	fl.addView(gestureOverlay, params);
        	layout.addView(fl, params);
        }
    }
    
    @Override
	final void setInputEnabled(boolean enabled) {
    	// Both branches resolve to the RelativeLayout passed to the constructor, because the
    	// overlay is either its direct child or the child of the FrameLayout inside it, so the
    	// whole screen is toggled.
    	Locker.setEnabled((View) (SettingsActivity.getPassword(locker.mContext) == null ? 
    				  gestureOverlay.getParent() : gestureOverlay.getParent().getParent()), 
    			  enabled);
	}

    @Override
    public final void onGestureAccepted(Gesture gesture, int mode) {
        locker.unlock();
    }

    @Override
    public final void onGestureRejected(int mode) {
        if (locker.mPlayer != null) {
	        locker.mPlayer.play(SettingsSoundActivity.getErrorSoundUri(locker.mContext));
        }

        // add the recovery passcode layer on first failure
        if (passcodeLayer == null && SettingsActivity.getPassword(locker.mContext) != null) {
            // The grandparent is the constructor's RelativeLayout only in the FrameLayout branch,
            // which the same password check selected.
            RelativeLayout parent = (RelativeLayout) gestureOverlay.getParent().getParent();
            View.inflate(locker.mContext, R.layout.passcode, parent);
            // View.inflate with a root attaches the layout and returns the root, so the new layer
            // is read as the last child; this must happen before addKeypadIcon appends another
            // child.
            passcodeLayer = parent.getChildAt(parent.getChildCount() - 1);
            passcodeLayer.setVisibility(View.GONE);
            new PasscodeController(passcodeLayer.findViewById(R.id.root))
                    .startVerify(SettingsActivity.getPassword(locker.mContext), this,
                            new String[]{"Enter recovery password", "Wrong password"});
            keypadIcon = PasswordActivity.addKeypadIcon(parent, R.drawable.password);
            keypadIcon.setOnClickListener(this);
        }
    }

    /**
     * Both stay null until a gesture is rejected while a password is stored.
     */
    private View passcodeLayer;
    private ImageView keypadIcon;
    
    @Override
    public final void onClick(View v) {
    	// The view shown or hidden is the FrameLayout holding content and overlay. The icon shows
    	// the mode a click switches to, and changes only when the keypad icon setting is on.
    	if (passcodeLayer.getVisibility() == View.VISIBLE) {
    		((View) gestureOverlay.getParent()).setVisibility(View.VISIBLE);
    		passcodeLayer.setVisibility(View.GONE);

    		if (SettingsActivity.isKeypadIconEnabled(locker.mContext)) {
    			keypadIcon.setImageResource(R.drawable.password);
    		}
    	} else {
    		((View) gestureOverlay.getParent()).setVisibility(View.GONE);
    		passcodeLayer.setVisibility(View.VISIBLE);
    		
    		if (SettingsActivity.isKeypadIconEnabled(locker.mContext)) {
    			keypadIcon.setImageResource(R.drawable.gesture);
    		}
    	}
    }
    
    @Override
    public final void onKeyTapped() {
    	if (SettingsSoundActivity.isSoundEnabled(locker.mContext)) {
    		PasscodeController.playKeySound(locker.mContext);
    	}
    }
    
	@Override
    public final void onPasscodeEntered(String passcode, int mode) {
        locker.unlock();
    }
    
    @Override
    public final void onPasscodeRejected(int mode) {
        if (locker.mPlayer != null) {
	        locker.mPlayer.play(SettingsSoundActivity.getErrorSoundUri(locker.mContext));
        }
    }

}
