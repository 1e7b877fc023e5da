/*
 * Serves view-pager pages from a list of fragments supplied by the caller, taking the page count
 * and order straight from that list.
 */
package com.fenriza.npc.www.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments=fragments;
        // The count is re-read from the new list after the swap.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // This is the default result, so the pager treats existing fragments as unchanged even
        // after setFragments.
        return super.getItemPosition(object);
    }
}
