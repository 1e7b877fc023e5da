/*
 * Sets up process-wide services when the application starts, and offers static helpers that
 * screens call. onCreate turns on logging, installs multidex and starts the ad SDK. It then builds
 * the Fresco image pipeline from createImagePipelineConfig, configures FileDownloader and reads a
 * channel value from the welcome activity's manifest entry. Each static directory getter picks app
 * storage on external media when that is mounted or built in, and internal storage otherwise, then
 * creates the folder before returning its path. The permission arrays, the status bar helper and
 * the weak activity list are static state shared with activities such as MainActivity.
 */
package com.fenriza.npc.www;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.multidex.MultiDex;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.fenriza.npc.www.util.AdManager;
import com.fenriza.npc.www.util.ImageCache;
import com.qq.e.comm.managers.GDTADManager;
import com.alvazo.npclib.www.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class App  extends Application {
    /**
     * Runtime permissions for storage, microphone and camera only.
     */
    public static String [] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };
    /**
     * The list MainActivity checks and requests after the privacy dialog. It mixes install-time
     * permissions such as INTERNET and RECEIVE_BOOT_COMPLETED with runtime ones, and only runtime
     * ones such as CAMERA or RECORD_AUDIO produce a system prompt.
     */
    public static String [] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.SET_WALLPAPER,
            Manifest.permission.SET_WALLPAPER_HINTS,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };

    //配置Fresco图片管理库
    private ImagePipelineConfig createImagePipelineConfig() {
        //设置内存缓存
        // Size in bytes, used both as the memory cache limit and the eviction queue limit below.
        final int CACHE_SIZE = ImageCache.CACHE_SIZE;
        // Only byte totals bound this cache. Both entry-count limits and the per-entry size are
        // Integer.MAX_VALUE, so eviction starts when the CACHE_SIZE byte budget is exceeded,
        // however many images are held.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                /*内存缓存的最大总字节数*/
                CACHE_SIZE,
                /*内存缓存的最大条目数*/
                Integer.MAX_VALUE,
                /*驱逐队列的最大总字节数*/
                CACHE_SIZE,
                /*驱逐队列的最大条目数*/
                Integer.MAX_VALUE,
                /*单个缓存条目的最大字节数*/
                Integer.MAX_VALUE);

        // Fresco reads the limits through this supplier. It returns the same instance on every
        // call, so the limits stay fixed for the life of the process.
        Supplier memoryCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };

        //设置硬盘缓存
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig
                .newBuilder(this)
                //设置目录
                .setBaseDirectoryPath(getExternalCacheDir());
        //设置目录名
        diskCacheBuilder = diskCacheBuilder.setBaseDirectoryName("NpcPanda");
        //普通硬盘缓存大小
        diskCacheBuilder = diskCacheBuilder.setMaxCacheSize(209715200L);
        //低硬盘空间下的缓存大小
        diskCacheBuilder = diskCacheBuilder.setMaxCacheSizeOnLowDiskSpace(104857600L);
        //特低硬盘空间下的缓存大小
        DiskCacheConfig diskCacheConfig = diskCacheBuilder
                .setMaxCacheSizeOnVeryLowDiskSpace(83886080L)
                .build();


        // The disk cache lives in folder NpcPanda under the external cache dir. It holds up to
        // 209,715,200 bytes (200 MiB), dropping to 100 MiB on low disk space and 80 MiB on very
        // low disk space. RGB_565 uses 2 bytes per pixel and has no alpha channel, so a 1000×1000
        // image takes 2,000,000 bytes instead of 4,000,000 with ARGB_8888, and transparent areas
        // lose their transparency.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                .newBuilder(this)
                //设置图片解码格式
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                //设置内存缓存参数
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                //设置硬盘图像缓存
                .setMainDiskCacheConfig(diskCacheConfig)
                //图片数据放在 Java 内存里，不依赖 Fresco 的原生库
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        return imagePipelineConfig;
    }

    /**
     * 获取AAC文件目录
     */
    public static String getAacFileDir(Context context) {
        // Uses the app's files folders rather than cache folders, because the system may clear
        // cache folders when space runs low.
        File file = null;
        // Falls back to AACFile under the internal files dir only when external storage is
        // removable and not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = new File(context.getExternalFilesDir("/AACFile/").getPath());
        } else {
            String cachePath = context.getFilesDir().getPath();
            file = new File(cachePath + "/AACFile/");
        }
        // Creates the folder and any missing parents on first use; later calls find it and skip
        // this.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 获取临时文件目录
     */
    public static String getTempFileDir(Context context) {
        File file = null;
        // Temp files go under a cache folder, external or internal, so nothing stored here is sure
        // to survive a low-space cleanup.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            String cachePath = context.getExternalCacheDir().getPath();
            file = new File(cachePath + "/tempFile/");
        } else {
            String cachePath = context.getCacheDir().getPath();
            file = new File(cachePath + "/tempFile/");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 获取视频缓存目录
     */
    public static String getCacheVideoDir(Context context) {
        File file = null;
        // Same choice as getTempFileDir, with folder CacheVideoFile, so cached videos are also
        // disposable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            String cachePath = context.getExternalCacheDir().getPath();
            file = new File(cachePath + "/CacheVideoFile/");
        } else {
            String cachePath = context.getCacheDir().getPath();
            file = new File(cachePath + "/CacheVideoFile/");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 获取存储草稿封面图片目录
     */
    public static String getDraftImageDir(Context context) {
        File file = null;
        // Draft cover images use the files folders, like getAacFileDir, so the system does not
        // remove them during cache cleanup.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = new File(context.getExternalFilesDir("/DraftImageFile/").getPath());
        } else {
            String cachePath = context.getFilesDir().getPath();
            file = new File(cachePath + "/DraftImageFile/");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 获取存储草稿视频目录
     */
    public static String getDraftVideoDir(Context context) {
        File file = null;
        // Same layout as getDraftImageDir, with folder DraftVideoFile.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = new File(context.getExternalFilesDir("/DraftVideoFile/").getPath());
        } else {
            String cachePath = context.getFilesDir().getPath();
            file = new File(cachePath + "/DraftVideoFile/");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Must run before any view that uses Fresco is inflated; onCreate calls it before any activity
     * starts.
     */
    private void initFresco() {
        //初始化配置图片缓存库
        Fresco.initialize(this, createImagePipelineConfig());
    }

    /**
     * 设置状态栏为透明并使用深色图标
     */
    public static void setTransparentStatusBar(Activity activity) {
        // setSystemUiVisibility replaces the whole flag value instead of adding one bit, so any
        // other system UI flags set earlier on the decor view are cleared. Any exception is
        // printed and swallowed, so the caller's onCreate goes on.
        try {
            //状态栏图标和文字使用深色
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** The screens that put themselves in the app's list of open screens (TempSevenListActivity). */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Holds a weak reference, so the list does not keep a finished activity in memory; get() on an
     * entry returns null once its activity has been collected.
     */
    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Initialises the GDT ad SDK with a fixed ID string. onCreate calls this after its own
     * initWith call with AdManager.APP_ID.
     */
    void initAd(Context context) {
        GDTADManager.getInstance().initWith(context,"GDT_APP_ID_PLACEHOLDER");
    }
    @Override
    public void onCreate() {
        // Fresco and FileDownloader are configured here, before any activity runs, so screens can
        // load images and start downloads straight away.
        super.onCreate();
        LogUtil.openLog(true);
        //使用multidex
        MultiDex.install(this);
        GDTADManager.getInstance().initWith(this,AdManager.APP_ID);

        //初始化配置Fresco图片库
        initFresco();
        // Downloads open URL connections with connect and read timeouts of 15,000 ms (15 s);
        // commit applies the settings.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
        initAd(this);
        // A missing welcome activity (NameNotFoundException) or an entry without meta-data
        // (NullPointerException on info.metaData) is printed, and startup continues.
        try {
            ComponentName cn = new ComponentName(getPackageName(), "com.fenriza.npc.www.ui.WelComeActivity");
            PackageManager manager = getPackageManager();
            ActivityInfo info = manager.getActivityInfo(cn, PackageManager.GET_META_DATA);
            String dchanal = info.metaData.getString("data_chinal");
            // A missing key gives null, which TextUtils.isEmpty treats as empty. Otherwise the
            // text before the first underscore is taken, e.g. "abc_123" gives "abc".
            if (!TextUtils.isEmpty(dchanal) && dchanal.contains("_")) {
                String aduseto = dchanal.split("_")[0];
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
