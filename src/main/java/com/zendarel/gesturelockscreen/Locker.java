/*
 * Builds the lock screen inside the root's first child. It inflates the main page, picks a pager
 * or gesture Unlocker from the gesture setting, starts the lock sound and loads the wallpaper.
 * Unlockers call unlock(), and the unlock animation callbacks disable input while the animation
 * runs and re-enable it if the animation is cancelled.
 */
package com.zendarel.gesturelockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendarel.common.LockerActivity;
import com.zendarel.common.LockerBase;
import com.zendarel.common.bg.BackgroundActivity;
import com.zendarel.common.bg.PhotoView;
import com.zendarel.common.utils.SoundPlayer;
import com.zendarel.gesturelockscreen.editor.EditorActivity;

public class Locker extends LockerBase {

	private com.zendarel.common.utils.ClockDisplayController mClockController;
	private Unlocker mUnlocker;
	/**
	 * Null when sound is disabled at construction; every use checks for null before playing or
	 * stopping.
	 */
	SoundPlayer mPlayer;

    public Locker(ViewGroup root) {
    	super(root);

        // setup layout

        RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
	    
		View mainPage = View.inflate(mContext, R.layout.main_page, null);
		mClockController = EditorActivity.setupLayout(mainPage, false);
		if (!SettingsActivity.isGestureEnabled(mContext)) {
			mUnlocker = new PagerUnlocker(this, layout, mainPage);
        } else {
        	mUnlocker = new GestureUnlocker(this, layout, mainPage);
        }

        // setup sound

        if (SettingsSoundActivity.isSoundEnabled(mContext)) {
            mPlayer = new SoundPlayer(mContext);
            mPlayer.play(SettingsSoundActivity.getLockSoundUri(mContext));
        }

        // setup wallpaper

        PhotoView background = (PhotoView) layout.findViewById(R.id.background);
        BackgroundActivity.loadBackground(background);
    }
	
	/**
	 * Depth-first: sets the flag on the view, then recurses into every child of a ViewGroup, so a
	 * whole subtree is enabled or disabled at once.
	 */
	static void setEnabled(View v, boolean enabled) {
		v.setEnabled(enabled);
		
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabled(group.getChildAt(i), enabled);
			}
		}
	}
	
	/**
	 * The unlock sound is played after the unlock call, and only when a player exists.
	 */
	final void unlock() {
		LockerActivity.unlock(mContext, true);
        if (mPlayer != null) {
	        mPlayer.play(SettingsSoundActivity.getUnlockSoundUri(mContext));
        }
	}

	@Override
	public void recycle() {
		mClockController.release();
		
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	public com.zendarel.common.UnlockAnimator getUnlockAnimator() {
		return new com.zendarel.common.anim.LockerUnlockAnimator(this);
	}

	@Override
	public String getUnlockAnimationName() {
		return SettingsActivity.getUnlockAnimationName(mContext);
	}

	@Override
	public void onUnlockAnimationStart() {
		mUnlocker.setInputEnabled(false);
	}

	@Override
	public void onUnlockAnimationCancel() {
		mUnlocker.setInputEnabled(true);
	}
	
}
