/*
 * Shows images passed in the launching intent as swipeable, zoomable pages, opening at a requested
 * index. onCreate reads the item list and start index, attaches a ViewListPagerAdapter backed by
 * pageViews, then setupPages builds one PhotoView per item, loads it with Glide and jumps to the
 * start page. Tapping any page toggles the controls overlay; the download button passes the
 * current page's path to WapperBmpActivity, and back closes the screen.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.solmelix.view.photoview.PhotoView;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.ViewListPagerAdapter;
import com.fenriza.npc.www.bean.PathInfo;
import com.fenriza.npc.www.util.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScaleImageActivity extends AppCompatActivity implements View.OnClickListener {

	private ViewListPagerAdapter pagerAdapter;
	ArrayList<View> pageViews = new ArrayList<>();
	private ViewPager viewPager;
	/**
	 * Page to show once pages are built; comes from the "from" intent extra and is 0 when that
	 * extra is absent.
	 */
	private int startPosition;
	RelativeLayout controlsLayout;

	private ArrayList<PathInfo> items;
	Bitmap cachedBitmap;

	/**
	 * Refills pageViews so page i shows items.get(i).path, then hands the list to the adapter and
	 * notifies it. An exception stops the loop and is only printed, so setViews and
	 * notifyDataSetChanged are skipped. setCurrentItem sits outside the try, so the jump to
	 * startPosition happens in either case.
	 */
	@SuppressLint("NewApi")
	private void setupPages(List<PathInfo> items) {
		try {
			pageViews.clear();
			for (int i = 0; i < items.size(); i++) {
				PhotoView iv = new PhotoView(this);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Every page flips the same shared overlay, so the controls can be shown
						// or hidden from any page.
						if (controlsLayout.getVisibility() == View.VISIBLE) {
							controlsLayout.setVisibility(View.GONE);
						} else {
							controlsLayout.setVisibility(View.VISIBLE);
						}
					}
				});

				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.enable();
				// MATCH_PARENT on both sides, with weight 1. The 50 px side margins keep a gap
				// between neighbouring pages.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				lp.setMargins(50, 0, 50, 0);
				iv.setLayoutParams(lp);
				Glide.with(this).load(items.get(i).path).placeholder(R.mipmap.scale_placeholder).error(R.mipmap.scale_error).into(iv);
				pageViews.add(iv);
			}
			pagerAdapter.setViews(pageViews);
			pagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPager.setCurrentItem(startPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back: {
				finish();
				break;
			}
			case R.id.down: {
				Log.i("aa", "=========down=======");
				// Pages are built in item order, so the pager index is also the item index and the
				// path sent is the image on screen.
				final int position = viewPager.getCurrentItem();
				String sdPath = items.get(position).path;
				Intent intent = new Intent();
				intent.putExtra("intentkey_value", sdPath);
				intent.setClass(this, WapperBmpActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		menuItem.getItemId();
		return super.onContextItemSelected(menuItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called only to create the img_cache folder under the external cache directory; the
		// returned File is not kept.
		getImageCacheDir();

		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		LayoutInflater mInflater = LayoutInflater.from(this);

		View view = mInflater.inflate(R.layout.layout_image_viewpager, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);//需要设置大小与屏幕一致
		setContentView(view, lp);
		int index = 0;
		// For example, "from" = 2 opens the third image.
		if (getIntent().hasExtra("from")) {
			index = getIntent().getIntExtra("from", 0);
		}

		startPosition = index;
		items = (ArrayList<PathInfo>) getIntent().getSerializableExtra("name");
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		controlsLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_controls);
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		// The adapter and startPosition must already be set, because setupPages fills that adapter
		// and then moves to startPosition.
		setupPages(items);

		view.findViewById(R.id.btn_back).setOnClickListener(this);
		view.findViewById(R.id.down).setOnClickListener(this);

		AdManager.getInstance().showAd(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 图片缓存目录
	 */
	public File getImageCacheDir() {
		File dir = new File(getExternalCacheDir() + "/img_cache");
		dir.mkdirs();
		return dir;
	}
}
