/*
 * Feeds a ViewPager with one ListDataFragment per CategoryItem and titles each tab with the
 * category's typename. All fragments are built up front in the constructor.
 */
package com.fenriza.npc.www.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenriza.npc.www.bean.CategoryItem;
import com.fenriza.npc.www.fragment.ListDataFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentSAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments = new ArrayList<>();
	public List<CategoryItem> items;

	public ViewPageFragmentSAdapter(Context context, FragmentManager fm, List<CategoryItem> items) {
		super(fm);
		this.items = items;
		fragments.clear();
		for (int i = 0; i < items.size(); i++) {
			fragments.add(ListDataFragment.newInstance(items.get(i)));
		}
	}

	@Override public int getCount() {
		// The count comes from items, while fragments is fixed at construction. If items grows
		// afterwards, getItem would index past the end of fragments.
		return items.size();
	}

	@Override public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override public CharSequence getPageTitle(int position) {
		// The tab title is the typename of the category at the same position.
		return items.get(position).typename;
	}

}
