/*
 * Pages a list of ready-made Views in a ViewPager. instantiateItem adds the view at a position and
 * returns that same view as the page key, destroyItem removes it, and isViewFromObject matches the
 * key by identity.
 */
package com.fenriza.npc.www.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lib.base.adapter.BasePagerAdapter;

public class ViewPagerAdapter extends BasePagerAdapter {

    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * Replaces the list without notifying the pager of the change.
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // If adding fails, for example because the view still has a parent, the error is printed
        // and the view is returned anyway.
        try {
            ((ViewPager) container).addView(views.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
