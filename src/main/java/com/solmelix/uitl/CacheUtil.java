/*
 * Stores one text per key as a file in cacheDir/json, named by the MD5 hex of the key. Every read,
 * write and delete finds its file through cacheFile, so all the alias methods work on the same
 * file. I/O errors are printed and turned into a null result rather than thrown.
 */
package com.solmelix.uitl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 以 URL 为键的文本缓存，存在 cacheDir/json/ 下，文件名是 URL 的 MD5。
 * hasCache/isCached、getCache/readCache、saveCache/putCache/writeCache 是同一份缓存的几个名字。
 */
public class CacheUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static File cacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), "json");
        // The directory is created on every call so that a first write finds it. The result is
        // ignored, which also covers a directory that already exists.
        dir.mkdirs();
        return new File(dir, encodeFileName(key));
    }

    public static boolean hasCache(Context context, String key) {
        return cacheFile(context, key).exists();
    }

    public static boolean isCached(Context context, String key) {
        return hasCache(context, key);
    }

    /** 没有缓存或读不出时返回 null */
    public static String getCache(Context context, String key) {
        File file = cacheFile(context, key);
        if (!file.exists()) return null;
        // try-with-resources closes the stream even when the copy fails part way.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtil.copy(in, out);
            // The bytes are decoded as UTF-8, the same charset writeFile uses to write them.
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readCache(Context context, String key) {
        return getCache(context, key);
    }

    public static void saveCache(Context context, String content, String key) {
        // Saving again under the same key overwrites the earlier content.
        writeFile(cacheFile(context, key).getPath(), content);
    }

    public static void putCache(Context context, String content, String key) {
        saveCache(context, content, key);
    }

    public static void writeCache(Context context, String content, String key) {
        saveCache(context, content, key);
    }

    public static void deleteCache(Context context, String key) {
        // The result of delete is ignored, so deleting a key that has no cache does nothing.
        cacheFile(context, key).delete();
    }

    /** 把文本以 UTF-8 写入 path（覆盖），返回 path；写不了时返回 null */
    public static String writeFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(UTF_8));
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 名字的稳定散列（32 位十六进制 MD5），可直接作文件名 */
    public static String getFileKey(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(UTF_8));
            // Signum 1 reads the digest as an unsigned number. %032x pads with leading zeros, so
            // the name is always 32 characters long, and a digest that starts with byte 0x0a still
            // starts with "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeFileName(String url) {
        return getFileKey(url);
    }

    public static String getFileName(String path) {
        return getFileKey(path);
    }
}
