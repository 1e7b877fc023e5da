/*
 * One shared OkHttpClient with 15-second connect and read timeouts serves both entry points. Each
 * entry point builds a request and hands it to send. send checks connectivity, enqueues the call
 * on OkHttp's threads, and posts each outcome to the main looper.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solmelix.uitl.NetworkUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET and form POST on OkHttp. "Safe" means the network is checked first: without one the
 * request is not sent and onBackListenerSafeNetError is called. The callbacks run on the main
 * thread.
 */
public class HttpMannanger {
    /**
     * Static, so every request in the process shares its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void getSafeHttp(Context context, String url, HttpCallBack callBack) {
        send(context, new Request.Builder().url(url).build(), callBack);
    }

    public static void getSafeFromPost(Context context, String url, Map<String, String> params, HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields rather than dropped, and null params give
                // an empty form body.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(context, new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private static void send(Context context, Request request, final HttpCallBack callBack) {
        // Even the no-network answer is posted rather than called directly, so callbacks always
        // run after send has returned.
        final Handler main = new Handler(Looper.getMainLooper());
        if (!NetworkUtil.getInstance().isConnected(context)) {
            main.post(() -> callBack.onBackListenerSafeNetError("网络不可用，请检查网络设置"));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onBackListenerFailer("网络请求失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Read before the status check, so error bodies are consumed too. An
                    // IOException while reading is reported through onFailure.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callBack.onBackListenerSuceesse(body));
                    } else {
                        // Non-2xx answers report only the status code, so 404 gives 请求失败：404 and
                        // the body is dropped.
                        main.post(() -> callBack.onBackListenerFailer("请求失败：" + response.code()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Runs on every path, including after onFailure, so the connection is
                    // released.
                    response.close();
                }
            }
        });
    }
}
