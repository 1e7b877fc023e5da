/*
 * Shows toast messages; every overload ends in show with a CharSequence, so resource ids are
 * turned into text first.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出提示。各个名字都落到 show 上：文字用 show(ctx, text, duration)，字符串资源用 show(ctx, resId, duration)。
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        // getText keeps any styling held in the string resource, which getString would drop.
        show(context, context.getText(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
