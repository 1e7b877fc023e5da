package com.solmelix.baseadapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 翻页适配器的基类；页面的建立与销毁由子类给出。base.ui.adapter 与 lib.base.adapter 的同名类都继承它。
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
