package com.solmelix.uitl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * DensityUtil 的另一个名字（dp 换算、剪贴板），另管收起软键盘。
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static void copyText(String text, Context context) {
        DensityUtil.copyText(text, context);
    }

    /** 收起输入框 view 弹出的软键盘 */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
