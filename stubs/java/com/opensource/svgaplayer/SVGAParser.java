/*
 * Stand-in for the SVGA player's SVGAParser (the SVGA player is not served by Maven Central). It
 * downloads a template file in this stand-in's own JSON format (see RULES: "The SVGA stand-in's
 * file format") with HttpURLConnection on a background thread, reads it into an SVGAVideoEntity
 * and calls back on the main thread: onComplete with the entity, or onError when the download or
 * the file fails. It reads no real SVGA (protobuf/zip) files.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void parse(final URL url, final ParseCompletion callback) {
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try {
                entity = new SVGAVideoEntity(download(url));
            } catch (Exception e) {
                Log.w("SVGAParser", "cannot read " + url, e);
            }
            final SVGAVideoEntity result = entity;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        }, "SVGAParser").start();
    }

    private static String download(URL url) throws Exception {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
