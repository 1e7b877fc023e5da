package com.fenriza.npc.www.util;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.solmelix.uitl.AdRecordUtil;
import com.solmelix.uitl.ConfigUtil;

/**
 * The instance is created on first call, without locking.
 */
public class AdManager {

	public static AdManager instance; 
	public static AdManager getInstance(){

		if(instance==null){
			instance =new AdManager();
		}
		return instance;

	} 
 
	//AppID,广告位ID
	public static String APP_ID ="YOUR_GDT_APP_ID",POS_ID_1="YOUR_GDT_POS_ID_1",POS_ID_2="YOUR_GDT_POS_ID_2",POS_ID_3="YOUR_GDT_POS_ID_3",POS_ID_4="YOUR_GDT_POS_ID_4",POS_ID_5="YOUR_GDT_POS_ID_5";
	public static String POS_ID_6 ="YOUR_GDT_POS_ID_6";

	/**
	 * Does nothing while the "AddView_TAG" config flag is false. Only positions 1 to 3 are chosen
	 * here, and never 4 to 6.
	 */
	public void showAd(Activity activity ) {

		//广告开关关闭时不拉取广告
		if(!ConfigUtil.getInstance(activity).getBoolean("AddView_TAG")){
			return;
		}
		// 依次选用尚未记录的广告位，全部记录过时回到第一个
		if(!AdRecordUtil.hasShown(activity, APP_ID, POS_ID_1)){
			requestAd(activity, APP_ID, POS_ID_1);
			Log.i("aa", "=====1===QQ_GDTADVIEW_CHAPINGID_1======");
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
		// Once all three positions are recorded, every later call requests position 1.
		requestAd(activity, APP_ID, POS_ID_1);
		Log.i("aa", "====1====QQ_GDTADVIEW_CHAPINGID_1======");

	}

	public void loadBanner(Activity activity, String POS_ID_, ViewGroup container) { 

		if(!ConfigUtil.getInstance(activity).getBoolean("AddView_TAG")){
			 
		}

	}

	private void requestAd(Activity activity, String APP_ID_, String POS_ID_) {
		 
	}

}
