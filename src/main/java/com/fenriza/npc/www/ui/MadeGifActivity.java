/*
 * Turns an SVGA animation into a GIF while the user waits on a progress screen. initData reads the
 * template and the user's content from the intent and calls loadSvga. The parse callback in
 * loadSvga fills a dynamic entity with the user's images and styled text, then starts a worker
 * thread that runs renderFrames. That thread draws each frame onto a reused bitmap, and saveFrame
 * writes each one as a JPEG into the imgCache1 temp directory and records its path in framePaths.
 * createGif then encodes those paths into one GIF, and runAsync carries progress and the final
 * path back to the main thread, which opens GifActivity.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import com.opensource.svgaplayer.SVGACanvasDrawer;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.callback.ResultCallback;
import com.fenriza.npc.www.util.ExpressAdLoader;
import com.fenriza.npc.www.util.ImageDecoder;
import com.fenriza.npc.www.util.PlayerService;
import com.fenriza.npc.www.util.gif.GifEncoder;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MadeGifActivity extends BaseActivity {
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.bmt_txt)
    TextView btmTxt;
    boolean generating = false;
    WallpaperItem resInfo;
    String extraText;

    /**
     * Progress bar value, raised by 0.1 per rendered frame on the main thread.
     */
    double progress = 0;
    /**
     * Absolute paths of the saved frames in render order. saveFrame fills it on the render thread,
     * and createGif reads it on that same thread after the loop ends.
     */
    List<String> framePaths = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Removes frame files left from an earlier run before any new ones are written.
        deleteDir(new File(App.getTempFileDir(this) + "/imgCache1"));
        try {
            // A missing action bar makes this throw, and the exception is caught so setup goes on.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        btmTxt.setText("正在生成动图GIF..请耐心等待");
        if (getIntent().hasExtra("name")) {
            resInfo = (WallpaperItem) getIntent().getSerializableExtra("name");
        }


        // Both lists come from the intent unchecked, and loadSvga needs them to be non-null.
        ArrayList<ContentItem> localItems = (ArrayList<ContentItem>) getIntent().getSerializableExtra("intentkey_value_a");
        ArrayList<ContentItem> textItems = (ArrayList<ContentItem>) getIntent().getSerializableExtra("intentkey_value_s");
        extraText = getIntent().getStringExtra("intentkey_value_j");
        // Without a template in the "name" extra, nothing is parsed or rendered, and the screen
        // stays on its waiting text.
        if (resInfo != null) {
            LogUtil.LogError("aa", resInfo.respath + "=======");

            loadSvga(MadeGifActivity.this, resInfo.respath, localItems, textItems);
        }
        ToastShowUtil.toast(this, "正在生成GIF..请耐心等待");
        LinearLayout bannerContainer = findViewById(R.id.bannerContainer);
        ExpressAdLoader expressAdLoader = new ExpressAdLoader();
        expressAdLoader.showAd(bannerContainer, this, "YOUR_EXPRESS_AD_POS_ID");
    }


    @Override
    public void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_made;
    }

    /**
     * Both lists must be non-null, because onComplete indexes them without a check. A malformed
     * URL or a failed parse closes the screen.
     */
    public void loadSvga(Context context, String url, ArrayList<ContentItem> localItems, ArrayList<ContentItem> textItems) {
        SVGAParser svgaParser = new SVGAParser(context);
        try {
            svgaParser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // Collects the replacement images and texts, keyed by each item's name, that
                    // the drawer substitutes into the animation.
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    for (int j = 0; j < localItems.size(); j++) {
                        if (!TextUtils.isEmpty(localItems.get(j).localimgPath)) {
                            Bitmap logos = new ImageDecoder().decodeRotated(localItems.get(j).localimgPath);
                            // One undecodable local image ends the callback here, so no drawer,
                            // thread or frames are produced for this run.
                            if (logos == null) {
                                return;
                            }
                            dynamicEntity.setDynamicImage(logos, localItems.get(j).name);
                        }
                    }
                    for (int j = 0; j < textItems.size(); j++) {
                        String shapLogopath = textItems.get(j).imgPath;
                        if (!TextUtils.isEmpty(shapLogopath)) {
                            // A text item only takes effect when its image file exists and
                            // decodes; otherwise both its image and its text are left out.
                            File shapfile = new File(shapLogopath);
                            if (shapfile.exists()) {
                                Bitmap shapLogos = new ImageDecoder().decodeRotated(shapLogopath);
                                if (shapLogos != null) {
                                    dynamicEntity.setDynamicImage(shapLogos, textItems.get(j).name);
                                    TextPaint textPaint = new TextPaint();
                                    // A size of 0 means unset and falls back to 50.
                                    if (textItems.get(j).size == 0) {
                                        textPaint.setTextSize(50);
                                    } else {
                                        textPaint.setTextSize(textItems.get(j).size);
                                    }
                                    if (!TextUtils.isEmpty(textItems.get(j).color)) {
                                        // Colors are accepted with or without a leading '#', so
                                        // "FF0000" and "#FF0000" both parse to red; an unparsable
                                        // value falls back to the white color resource.
                                        if (!textItems.get(j).color.startsWith("#")) {
                                            try {
                                                textPaint.setColor(Color.parseColor("#" + textItems.get(j).color));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(MadeGifActivity.this, R.color.ucrop_color_white));
                                            }
                                        } else {
                                            try {
                                                textPaint.setColor(Color.parseColor(textItems.get(j).color));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(MadeGifActivity.this, R.color.ucrop_color_white));
                                            }
                                        }

                                    }
                                    dynamicEntity.setDynamicText(textItems.get(j).text, textPaint, textItems.get(j).name);
                                }
                            }
                        }
                    }

                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    SVGACanvasDrawer canvasDrawer = new SVGACanvasDrawer(svgaVideoEntity, dynamicEntity);

                    // The frame count of the parsed video decides how many frames renderFrames
                    // draws and saves.
                    final int totalFrames = drawable.getVideoItem().getFrames();
                    // Rendering and encoding run off the main thread; the parse callback only
                    // starts this thread.
                    Thread mThread = new Thread() {
                        @Override
                        public void run() {
                            renderFrames(canvasDrawer, totalFrames);
                            super.run();
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onError() {
                    ToastShowUtil.toast(MadeGifActivity.this, "制作失败");
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastShowUtil.toast(MadeGifActivity.this, "制作失败");
            finish();
        }
    }

    private void renderFrames(SVGACanvasDrawer canvasDrawer, int totalFrames) {
        int bitmapWidth = 720;
        int bitmapHeight = 1280;
        // Direction 1 selects a 1620x960 landscape canvas instead of the default 720x1280 portrait
        // one.
        if (resInfo.direction == 1) {
            bitmapWidth = 1620;
            bitmapHeight = 960;
        }
        // One bitmap is reused for every frame, which works because saveFrame writes it to disk
        // before the next frame overwrites it.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        for (int i = 0; i < totalFrames; ++i) {
            Canvas canvas = new Canvas(bitmap);
            // Clears the previous frame's pixels, since the bitmap is reused.
            canvas.drawColor(Color.BLACK); // 背景色
            // 2. 绘制
            canvasDrawer.drawFrame(canvas, i, ImageView.ScaleType.FIT_XY);
            // 3. 保存bitmap
            saveFrame(bitmap, i);
            // Progress is posted to the main thread because this loop runs on the worker thread.
            // Each frame adds 0.1, so 100 frames reach 10. The int cast truncates, and ten
            // additions leave the double just under 1.0, so the bar still shows 0 at that point.
            runAsync("", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    progress = progress + 0.1;
                    mProgressBar.setProgress((int) progress);
                }
            });
        }
        // createGif runs here on the render thread, before runAsync is called. runAsync only hands
        // the finished path to the main thread, which opens GifActivity with it under
        // intentkey_mark and closes this screen.
        runAsync(createGif("gif_" + System.currentTimeMillis(), framePaths), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                String path = (result + "");
                Intent intent = new Intent();
                intent.putExtra("intentkey_mark", path);
                intent.setClass(MadeGifActivity.this, GifActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void saveFrame(Bitmap bitmap, int i) {
        // Frame i goes to imgCache1/image<i>.jpg at JPEG quality 80; for example, frame 3 goes to
        // image3.jpg.
        String fileName = "image" + i + ".jpg";
        File file = new File(App.getTempFileDir(this) + "/" + "imgCache1" + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
        File tempFileDir = new File(App.getTempFileDir(this), "imgCache1");
        // initData's deleteDir removes this directory, so it is recreated before the first write.
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is recorded whether or not the write succeeded.
        framePaths.add(file.getAbsolutePath());
    }


    /**
     * Emits data once on the io scheduler and delivers it to callback on the main thread; errors
     * go to an empty consumer and are dropped. The caller computes the value before this call, so
     * only the delivery is asynchronous.
     */
    public static void runAsync(final Object data, final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        e.onNext(data);
                        e.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) {
                        // A null callback makes the delivery a no-op.
                        if (callback != null) {
                            callback.onResult(s);
                        }
                    }
                }, io.reactivex.internal.functions.Functions.emptyConsumer(), new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                    }
                });

    }

    /**
     * Deletes dir and everything under it depth-first, because a directory can only be removed
     * once it is empty. A null or missing dir returns at once.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        for (File file : dir.listFiles()) {
            String name = dir.getName();
            // Prints the parent directory's name once per entry, not the entry's own name.
            System.out.println(name);
            if (file.isDirectory()) {
                deleteDir(file);
            } else {
                file.delete();
            }
        }
        dir.delete();
    }


    /**
     * Asks PlayerService to stop, with MSG set to 2; any exception is logged and ignored.
     */
    public void stopPlayerService() {
        try {
            Intent service = new Intent();
            service.putExtra("MSG", 2);
            service.setClass(this, PlayerService.class);
            stopService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the frame JPEGs. The finished GIF lives in the draft image directory and is
        // kept.
        deleteDir(new File(App.getTempFileDir(this) + "/" + "imgCache1"));

        stopPlayerService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Encodes every path in pics, in order, into an in-memory GIF, writes it to <draft
     * dir>/<gifName>.gif and returns that path. It runs on the caller's thread and returns the
     * path even if the file write failed.
     */
    public String createGif(String gifName, List<String> pics) {
        Log.i("aa", "=====createGif=====" + pics.size());
        ImageDecoder imageDecoder = new ImageDecoder();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifEncoder gifEncoder = new GifEncoder();
        gifEncoder.start(bos);
        // Repeat 0 and a delay of 50 apply to every frame added below.
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay(50);
        if (pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                // Each frame is decoded and passed to scaleBitmap with factor 0.6 before encoding.
                // Null results are skipped, so the GIF can have fewer frames than pics.
                Bitmap bitmap = scaleBitmap(imageDecoder.decodeRotated(pics.get(i)), 0.6f);
                if (bitmap != null) {
                    gifEncoder.addFrame(bitmap);
                }
            }
        }
        // finish completes the GIF data in bos, and it must run before bos is copied to the file.
        gifEncoder.finish();
        File dir = new File(App.getDraftImageDir(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = App.getDraftImageDir(this) + "/" + gifName + ".gif";
        File file = new File(path);
        // A file with the same name is replaced; the timestamp in gifName makes a clash unlikely.
        if (file.exists()) {
            file.delete();
        }
        try {
            OutputStream outputStream = new FileOutputStream(path);
            bos.writeTo(outputStream);
            outputStream.flush();
            bos.flush();
            bos.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
