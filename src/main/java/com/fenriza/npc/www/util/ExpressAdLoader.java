/*
 * Loads one GDT native express ad into a LinearLayout and acts as the SDK's listener for it.
 * showAd stores the activity. With the "AddView_TAG" switch on and a non-null container, loadAd
 * stores the container and requests one full-width, auto-height ad. The callbacks then use those
 * fields: a loaded ad replaces the container's views, a closed ad empties and hides it, and a
 * failure starts one fallback banner through AdManager.loadBanner.
 */
package com.fenriza.npc.www.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solmelix.uitl.ConfigUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ExpressAdLoader implements NativeExpressAD.NativeExpressADListener {
	
	/**
	 * activity is set by showAd even when the switch is off, but container is set only once loadAd
	 * runs.
	 */
	Activity activity;
	LinearLayout container;
	public ExpressAdLoader() { 
	}

	public static VideoOption createVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
            	builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS); // 自动播放策略
            	builder.setAutoPlayMuted(true); // 自动播放时为静音
            	builder.setDetailPageMuted(false); // 详情页静音状态
            return builder.build();
    }
	
	/**
	 * Maps 1 to 1, 2 to 2 and any other value to 0. For 0 the result is 2 unless Wi-Fi is
	 * connected, in which case it is 1. loadAd passes 1, so there the result is always 1.
	 */
	public static int getVideoPlayPolicy(int videoPolicyPos, Context context){
		 
		if (videoPolicyPos == 1) {
			return 1;
		} else if (videoPolicyPos == 0) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			 
			NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 未连接 WIFI 时为 2，否则为 1
			if (info == null || !info.isConnected()) {
				return 2;
			}
			return 1;
		} else if (videoPolicyPos == 2) {
			return 2;
		} else {
			return 0;
		}
		 
	}
	
	private void loadAd(LinearLayout container, Activity activity,String adPosId) {
		this.container = container;
        // 1. 创建NativeExpressAD
        try {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

            mAdManager = new NativeExpressAD(activity, adSize, adPosId, this);
            VideoOption videoOption = createVideoOption();
            if(videoOption!=null)mAdManager.setVideoOption(videoOption); // 传递给广告的视频设置
            mAdManager.setVideoPlayPolicy(getVideoPlayPolicy(1, activity)); // 视频的自动播放策略
            mAdManager.loadAD(1); // 获取1条广告数据

        } catch (NumberFormatException e) {
            Log.w("aa", "ad size invalid.");
            Toast.makeText(activity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }
 

    NativeExpressAD mAdManager;
    /**
     * Holds the ad view currently in the container, which is destroyed before a newly loaded one
     * takes its place.
     */
    private NativeExpressADView adView;


	public void showAd(LinearLayout container, Activity activity,String adPosId) {
		this.activity = activity;
		if(!ConfigUtil.getInstance(activity).getBoolean("AddView_TAG")){
			return;
		}

		if(container!=null){
			loadAd(container,activity,adPosId); 
		}
	
	}

	/*
	 * 广告事件回调等处理
	 */

	@Override
	public void onADClicked(NativeExpressADView adView) {
		 
		Log.i("aa", "onADClicked");
	}

	// 广告被关闭的事件
	@Override
	public void onADClosed(NativeExpressADView adView) {
		
		Log.i("aa", "onADClosed");
		// When the container is already empty, closing leaves its visibility unchanged.
		if (container != null && container.getChildCount() > 0) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onADExposure(NativeExpressADView adView) {
		 
		Log.i("aa", "onADExposure");
	}
 

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {

		Log.i("aa", "onADLeftApplication");
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		 
		Log.i("aa", "onADLoaded: " + adList.size());
		if (adView != null) {
			adView.destroy();
		}
		if(container.getVisibility()!=View.VISIBLE){
			container.setVisibility(View.VISIBLE);
		}
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		
		// Takes the first ad, the only one loadAD(1) asks for, and renders it after adding it to
		// the container.
		adView = adList.get(0);
		container.addView(adView);
		adView.render();
	}
  
	@Override
	public void onNoAD(AdError e) {
		 
		Log.i("aa", String.format("onNoAD, error code: %d, error msg: %s",e.getErrorCode(), e.getErrorMsg()));
		
		// Falls back once to POS_ID_4 in the same container. The banner loader that AdManager
		// creates only logs a second failure, so the chain stops there.
		new AdManager().loadBanner(activity, AdManager.POS_ID_4, container);
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		 
		Log.i("aa", "onRenderFail");
		// Same single fallback as onNoAD, using POS_ID_5.
		new AdManager().loadBanner(activity, AdManager.POS_ID_5, container);
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		 
		Log.i("aa", "onRenderSuccess");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
 	
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
 	
	}
}
