/*
 * Pages a ViewPager through a list of ready-made views supplied by the caller. A page's view is
 * added when the page is instantiated and removed when it is destroyed. The view itself serves as
 * the page key.
 */
package com.fenriza.npc.www.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.solmelix.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

public class TempPageAdapter extends BasePagerAdapter {
	private ArrayList<View> pages;

	public TempPageAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	/**
	 * Only replaces the reference; nothing here tells the pager that the count may have changed.
	 */
	public void setPages(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override public int getCount() {
		return pages.size();
	}

	@Override public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override public Object instantiateItem(View container, int position) {
		// An exception from addView is printed, and the same view is still returned as the page
		// object.
		try {
			((ViewPager) container).addView(pages.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pages.get(position);
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself.
		return view == object;
	}

	/**
	 * Saved pager state is ignored.
	 */
	@Override public void restoreState(Parcelable p, ClassLoader loader) {

	}
}
