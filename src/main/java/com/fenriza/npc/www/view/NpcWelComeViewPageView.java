package com.fenriza.npc.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fenriza.npc.www.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome pager of the first-run guide: one card per image. The display view (the rules with the
 * allow and refuse buttons) shows once the last card is reached.
 */
public class NpcWelComeViewPageView extends ViewPager {
    private View displayView;

    public NpcWelComeViewPageView(Context context) {
        super(context);
    }

    public NpcWelComeViewPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mode 1 stretches each card over the page; any other mode keeps its shape, cropped.
     */
    public void setImageResources(List<Integer> resIds, int mode) {
        ArrayList<View> pages = new ArrayList<>();
        for (int resId : resIds) {
            ImageView card = new ImageView(getContext());
            card.setScaleType(mode == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            card.setImageResource(resId);
            pages.add(card);
        }
        setAdapter(new GuidePageAdapter(pages));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDisplayView(position);
            }
        });
    }

    public void setDisplayView(View view) {
        displayView = view;
        showDisplayView(getCurrentItem());
    }

    private void showDisplayView(int position) {
        if (displayView != null && getAdapter() != null) {
            displayView.setVisibility(position == getAdapter().getCount() - 1 ? VISIBLE : GONE);
        }
    }
}
