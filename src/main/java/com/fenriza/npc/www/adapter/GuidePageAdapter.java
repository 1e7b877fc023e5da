/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as the page key.
 * instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package com.fenriza.npc.www.adapter;

import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.solmelix.baseadapter.BasePagerAdapter;

import java.util.ArrayList;

public class GuidePageAdapter extends BasePagerAdapter {
    private ArrayList<View> pages;

    public GuidePageAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    /**
     * Swaps the list reference only; getCount reads the new size on its next call.
     */
    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pages.get(arg1));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // An exception from addView is printed, and the view is still returned as the page key.
        try {
            ((ViewPager) container).addView(pages.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(position);
    }

}
