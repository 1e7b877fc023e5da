package com.fenriza.npc.www.util;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Applies a RotateBitmapFilter to one source bitmap and keeps the latest output in result.
 */
public class BitmapProcessor {

    /**
     * 运行主机的处理器数量
     */
    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 线程池初始化
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(CPU_COUNT);
    private static volatile boolean enabled = true;

    private final BitmapFilter filter;
    private final Bitmap source;
    private Bitmap result;

    /**
     * 构造函数
     * @param source 传入的图片
     */
    public BitmapProcessor(Bitmap source) {
        this.source = source;
        this.filter = new RotateBitmapFilter();
    }

    /**
     * Process the bitmap
     */
    public Bitmap process(int radius) {
        // radius is widened to float for the filter, and each call overwrites result.
        return this.result = filter.transform(source, radius);
    }
}
