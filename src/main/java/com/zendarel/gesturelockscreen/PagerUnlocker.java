/*
 * Puts the lock screen content on the middle page of a three-page ViewPager, so that swiping to
 * either blank side page unlocks.
 */
package com.zendarel.gesturelockscreen;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class PagerUnlocker extends Unlocker implements View.OnTouchListener {
	
	private ViewPager pager;
	
	PagerUnlocker(Locker locker, ViewGroup layout, View child) {
		super(locker);
		
		pager = new ViewPager(locker.mContext);
        UnlockPagerAdapter adapter = new UnlockPagerAdapter(this, child);
        pager.setAdapter(adapter);
        // Starting on page 1 without animation leaves one page to swipe to on each side.
        pager.setCurrentItem(1, false);
        pager.setOnPageChangeListener(adapter);
        
        layout.addView(pager);
	}

	@Override
	final void setInputEnabled(boolean enabled) {
		if (enabled) {
			pager.setOnTouchListener(null);
			pager.setCurrentItem(1, false);
		} else {
			// onTouch consumes every event and so blocks swipes; re-enabling also snaps back to
			// the middle page.
			pager.setOnTouchListener(this);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}


}
