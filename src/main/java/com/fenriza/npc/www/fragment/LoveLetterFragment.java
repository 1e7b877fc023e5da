/*
 * Fetches the list of categories and builds one tab per category in a ViewPager. loadTypes runs
 * from onActivityCreated, after onCreateView has looked up the pager and tabs. It skips the
 * request when offline and otherwise shows the overlay while it waits. A non-empty parsed list
 * goes to setupPager, which builds the adapter and binds the tabs. The three callbacks each
 * dismiss the overlay, and the failure callbacks show the returned message in a Snackbar.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.NetworkUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ViewPageFragmentSAdapter;
import com.fenriza.npc.www.bean.CategoryItem;
import com.fenriza.npc.www.manager.AdManager;
import com.fenriza.npc.www.util.TabPagerBinder;
import com.alvazo.npclib.www.util.HttpCallBack;
import com.alvazo.npclib.www.util.HttpMannanger;

import java.util.List;

public class LoveLetterFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;

    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }
    ViewPageFragmentSAdapter pagerAdapter;
    private void setupPager(List<CategoryItem> types) {
        pagerAdapter = new ViewPageFragmentSAdapter(getActivity(), getChildFragmentManager(), types);
        // Setting the limit to the category count keeps every page alive once it is created, so
        // switching tabs does not rebuild the others.
        viewPager.setOffscreenPageLimit(types.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);


        // Fixed mode lays out every tab at once rather than scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);


        // Tab titles and the pager link come from the binder, using the same category list as the
        // adapter.
        new TabPagerBinder(getActivity(), viewPager, tabLayout).bind(types);

    }

    private void loadTypes() {
        // Offline there is no request and no overlay, so the pager stays empty until the fragment
        // is recreated.
        if (!NetworkUtil.getInstance().isConnected(getActivity())) {
            return;
        }
        AdManager.getInstance().show(getActivity(),true);
        HttpMannanger.getSafeHttp(getContext(),"http://letters.example/love_letter/getType.php", new HttpCallBack() {




            @Override
            public void onBackListenerFailer(Object o) {
                AdManager.getInstance().dismiss();
                try {
                    // Any exception from showing the message is printed and ignored.
                    Snackbar.make(viewPager, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                AdManager.getInstance().dismiss();
                try {
                    Snackbar.make(viewPager, o.toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            @Override
            public void onBackListenerSuceesse(Object o) {
                try {
                    List<CategoryItem> typeList = JSON.parseArray(o.toString(), CategoryItem.class);
                    // A null or empty list shows no_data instead of building the pager.
                    if (typeList != null && typeList.size() != 0) {
                        setupPager(typeList);
                    } else {
                        Snackbar.make(viewPager, R.string.no_data, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the overlay closes even when parsing or pager
                // setup throws.
                AdManager.getInstance().dismiss();
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewPager and tabLayout exist before any response can reach
        // setupPager.
        loadTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_knowledge_love_letter, null);
        initViews();
        return rootView;
    }
}
