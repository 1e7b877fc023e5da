/*
 * Converts dp to whole pixels using the screen density, puts plain text on the system clipboard,
 * and passes image and video sharing to ShareUtil with a fixed MIME type. Every method is static
 * and takes a Context, so callers need no instance.
 */
package com.solmelix.uitl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * dp 与 px 的换算、剪贴板和分享。dip2px/dp2px/dpToPx 是同一换算。
 */
public class DensityUtil {

    /** dp 换成 px（四舍五入） */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative dp: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** 把文字放进剪贴板 */
    public static void copyText(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text" and replaces whatever the clipboard held before.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copy(String text, Context context) {
        copyText(text, context);
    }

    public static void shareImage(Context context, String path) {
        ShareUtil.shareImage(context, path);
    }

    public static void shareVideo(String path, Context context) {
        ShareUtil.share(context, path, "video/*");
    }
}
