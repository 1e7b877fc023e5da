/*
 * Reports connectivity through a singleton by asking the system ConnectivityManager for its active
 * network.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用。isConnected 与 isNetworkAvailable 同义；ConnectionChecker 给出的也是它。
 */
public class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and an absent active network both count as disconnected, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
