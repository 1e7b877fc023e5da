package com.solmelix.uitl;

import android.app.Activity;

/**
 * 主界面启动时的准备：给不带 Context 的 IdUtil 备好本机安装标识。
 * 广告开关 AddView_TAG 不在这里写，广告保持关闭。
 */
public class StartupUtil {

    public static void init(Activity activity) {
        IdUtil.init(activity);
    }
}
