/*
 * Shows GDT native express ads as a banner in a given container or as an interstitial, a
 * full-screen layer over the activity content that the loader reveals on load and hides on close.
 * Every path does nothing while ConfigUtil's "AddView_TAG" switch is off. The interstitial runs
 * showAd, then requestAd, then loadBanner.
 */
package com.fenriza.npc.www.util;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solmelix.uitl.AdRecordUtil;
import com.solmelix.uitl.ConfigUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

public class AdManager {

	public static AdManager instance; 
	/**
	 * Creates the shared instance on the first call. ExpressAdLoader's fallbacks build fresh
	 * AdManager objects instead of using it.
	 */
	public static AdManager getInstance(){

		if(instance==null){
			instance =new AdManager();
		}
		return instance;

	} 
 
	//AppID,广告位ID
	public static String APP_ID ="YOUR_GDT_APP_ID",POS_ID_1="YOUR_GDT_POS_ID_1",POS_ID_2="YOUR_GDT_POS_ID_2",POS_ID_3="YOUR_GDT_POS_ID_3",POS_ID_4="YOUR_GDT_POS_ID_4",POS_ID_5="YOUR_GDT_POS_ID_5";
	public static String POS_ID_6 ="YOUR_GDT_POS_ID_6";

	public void showAd(Activity activity ) {

		//广告开关关闭时不拉取广告
		if(!ConfigUtil.getInstance(activity).getBoolean("AddView_TAG")){
			return;
		}
		// 依次选用尚未记录的广告位，全部记录过时回到第一个
		if(!AdRecordUtil.hasShown(activity, APP_ID, POS_ID_1)){
			requestAd(activity, APP_ID, POS_ID_1);
			Log.i("aa", "=====1===QQ_GDTADVIEW_CHAPINGID_1======");
			// Each branch returns, so one call makes at most one request.
			return;
		}
		if(!AdRecordUtil.hasShown(activity, APP_ID, POS_ID_2)){
			requestAd(activity, APP_ID, POS_ID_2);
			Log.i("aa", "=====1===QQ_GDTADVIEW_CHAPINGID_2======");
			return;
		}
		if(!AdRecordUtil.hasShown(activity, APP_ID, POS_ID_3)){
			requestAd(activity, APP_ID, POS_ID_3);
			Log.i("aa", "=====1===QQ_GDTADVIEW_CHAPINGID_3======");
			return;
		}
		requestAd(activity, APP_ID, POS_ID_1);
		Log.i("aa", "====1====QQ_GDTADVIEW_CHAPINGID_1======");

	}

	/**
	 * Loads one native ad of posId into container, or into a LinearLayout added to it. When no
	 * ad comes nothing more is tried.
	 */
	public void loadBanner(Activity activity, String posId, ViewGroup container) { 

		if(!ConfigUtil.getInstance(activity).getBoolean("AddView_TAG")){
			 
			return;
		}
		// A LinearLayout container, such as requestAd's layer, receives the ad directly. Any other
		// ViewGroup gets a new LinearLayout appended to hold it.
		LinearLayout slot = container instanceof LinearLayout ? (LinearLayout) container : new LinearLayout(activity);
		if (slot != container) {
			container.addView(slot);
		}
		// These overrides only log, replacing the loader's own fallback to POS_ID_4 and POS_ID_5.
		// So a failed banner is not retried and no chain of fallbacks forms.
		new ExpressAdLoader() {
			@Override
			public void onNoAD(AdError e) {
				Log.i("aa", "banner onNoAD " + posId);
			}

			@Override
			public void onRenderFail(NativeExpressADView adView) {
				Log.i("aa", "banner onRenderFail " + posId);
			}
		}.showAd(slot, activity, posId);

	}

	/**
	 * The interstitial: the ad shows over the whole screen, in a layer that stays hidden until an
	 * ad is loaded and hides again when it is closed.
	 */
	private void requestAd(Activity activity, String appId, String posId) {
		 
		// The layer starts GONE and fills the content view until onADLoaded shows it, and
		// onADClosed empties and hides it. Every call adds a new layer.
		LinearLayout layer = new LinearLayout(activity);
		layer.setGravity(Gravity.CENTER);
		layer.setVisibility(View.GONE);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadBanner(activity, posId, layer);
	}

	public void showInterstitial(Activity activity) {
		showAd(activity);
	}

}
