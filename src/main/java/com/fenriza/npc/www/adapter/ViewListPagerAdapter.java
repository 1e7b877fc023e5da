/*
 * Pages a list of Views. instantiateItem adds the view at a position to the ViewPager and returns
 * that same view as the page key, and destroyItem removes it. isViewFromObject matches the two by
 * identity.
 */
package com.fenriza.npc.www.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import base.ui.adapter.BasePagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends BasePagerAdapter {
    private ArrayList<View> views;


    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }


    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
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

        // If adding fails, for example because the view already has a parent, the exception is
        // logged and the view is still returned as the key.
        try {

            ((ViewPager) container).addView(views.get(position));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    /**
     * The body is empty, so any saved pager state is ignored on restore.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
