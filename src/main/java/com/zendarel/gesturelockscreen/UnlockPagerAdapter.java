/*
 * Supplies three pages, a blank view on each side of the lock content, and unlocks once a swipe
 * settles on either blank page.
 */
package com.zendarel.gesturelockscreen;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class UnlockPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	
	final PagerUnlocker owner;

    private View[] pages;

    public UnlockPagerAdapter(PagerUnlocker owner, View child) {
    	pages = new View[3];

        this.owner = owner;

        pages[0] = new View(this.owner.locker.mContext);
        pages[1] = child;
        pages[2] = new View(this.owner.locker.mContext);
    }

    @Override
	public final Object instantiateItem(View container, int position) {
        // The page views are created once and reused; destroyItem only detaches them.
        View view = pages[position];
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Between pages 0 and 1 the position is 0 with an offset above 0, so an offset of 0 or
		// less means page 0 is fully in view. Position 2 is reported only when page 2 is fully in
		// view.
		if (position == 0 && positionOffset <= 0 || position == 2) {
			owner.locker.unlock();
		}
	}

	@Override
	public final void onPageSelected(int position) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final int getCount() {
		return pages.length;
	}
}
