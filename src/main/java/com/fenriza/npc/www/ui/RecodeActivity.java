/*
 * Renders an SVGA template, with the user's images and texts, into an MP4 while a progress screen
 * shows, and can add a soundtrack. initData passes the intent's template and slot data to
 * loadSvgaWithDynamics, whose worker thread runs renderFrames to write every frame as a JPEG into
 * the imgCache1 temp folder. encodeImagesToVideo turns those frames into a silent video.
 * RecodeStepSubscriber then calls processAudioAndFinish, which either opens the result or adds the
 * audio, looping it first through concatAudioLoop when it is not longer than the video. mp4Path,
 * outputPath, audioPath and progress are shared across these steps and threads.
 */
package com.fenriza.npc.www.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import com.blankj.utilcode.util.FileUtils;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.ToastUtil;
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
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastShowUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

public class RecodeActivity extends BaseActivity {
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Soundtrack to add; null or empty means the result stays silent. concatAudioLoop replaces it
     * with the looped file before processAudioAndFinish runs a second time.
     */
    String audioPath;
    WallpaperItem resInfo;
    /**
     * The silent video written by encodeImagesToVideo; processAudioAndFinish reads its length and
     * muxes from it.
     */
    String mp4Path;
    /**
     * The file passed to exportVideo and openResult. It starts equal to mp4Path and is pointed at
     * a fresh timestamped file once audio is to be muxed in.
     */
    String outputPath;

    /**
     * Copies the finished video into the draft folder under the current millisecond time; the path
     * later shown in DisplayVideoActivity is still the cache file.
     */
    private void exportVideo(String path) {
        File out=new File(path);
        String saveingpath=App.getDraftVideoDir(this)+ File.separator+ System.currentTimeMillis()+".mp4";
        FileUtils.copy(path,saveingpath);
    }
    /**
     * Deletes a directory's children depth first, then the directory itself; a null or missing
     * path does nothing. It clears imgCache1 before rendering and on destroy, so the image%d
     * pattern cannot pick up frames left from an earlier run.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        //填上容错判断，可以使它更健壮
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            //首先判断是不是文件夹，如果是，递归调用删除文件
            for (File child : fileOrDirectory.listFiles()) {
                String name = fileOrDirectory.getName();
                System.out.println(name);
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            fileOrDirectory.delete();
        }
    }
    /**
     * Runs on the worker thread started in loadSvgaWithDynamics. One RGB_565 bitmap is reused for
     * every frame: 1620x960 when resInfo.direction is 1, otherwise 720x1280. Each frame is saved
     * before the next one overwrites it.
     */
    private void renderFrames(SVGACanvasDrawer drawer, int frameCount) {
        int width ;
        int height ;
        if(resInfo.direction==1){
            width = 1620;
            height = 960;
        }else{
            width = 720;
            height = 1280;
        }
        Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int i = 0; i < frameCount; i++) {
            Canvas canvas = new Canvas(frameBitmap);
            // Filling with black first keeps the previous frame from showing through wherever the
            // drawer leaves the shared bitmap untouched.
            canvas.drawColor(Color.BLACK);

            drawer.drawFrame(canvas, i, ImageView.ScaleType.FIT_XY);

            // 将当前帧保存为图片文件
            saveFrameImage(frameBitmap,i);
            // Views may only be touched on the main thread, so the progress step goes through
            // emitAsync. progress grows by 0.1 per frame and is shown cut to an int: 150 frames
            // give 15.0, so the bar reads 15.
            emitAsync("",new ResultCallback(){
                @Override
                public void onResult(Object result) {
                    progress+=0.1;
                    mProgressBar.setProgress((int)progress);
                }
            });
        }
        // Named by the current millisecond time inside the cache video folder, which
        // encodeImagesToVideo creates if needed.
        String videoPath=App.getCacheVideoDir(this)+"/"+System.currentTimeMillis()+".mp4";
        encodeImagesToVideo(videoPath);
    }
    /**
     * Joins count copies of the audio with ffmpeg's concat demuxer. Each copy gets its own index
     * in its name, so count 4 writes out_music0 to out_music3 and the list has four distinct
     * lines. The copies and the list file are written on this new thread; ffmpeg is then started
     * from the main thread through emitAsync.
     */
    private void concatAudioLoop(int count,String inputAacPath) {
        Thread thread=new Thread(){

            @Override
            public void run() {
                super.run();
                String chat="";
                for(int i=0;i<count;i++){
                    String outputCopyPath=App.getTempFileDir(RecodeActivity.this)+"out_music"+i+".aac";
                    FileUtils.copy(inputAacPath,outputCopyPath);
                    chat+="file '"+outputCopyPath+"'\n";
                }
                LogUtil.LogError("recode",chat+"========chat");

                String fileTxtPath=CacheUtil.writeFile(App.getTempFileDir(RecodeActivity.this)+"/file.txt",chat);
                LogUtil.LogError("recode",fileTxtPath+"========fileTxtPath");
                emitAsync(fileTxtPath, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        String outputAacPath=App.getTempFileDir(RecodeActivity.this)+"out_music"+System.currentTimeMillis()+".aac";
                        // -safe 0 lets the list hold absolute paths, and -c copy joins the AAC
                        // data without re-encoding. The command is split on single spaces, so no
                        // path may contain one.
                        String commands="ffmpeg -f concat -safe 0 -i "+fileTxtPath+" -c copy "+outputAacPath;
                        LogUtil.LogError("recode",commands+"======command");
                        String[] cmds = commands.split(" ");
                        RxFFmpegInvoke.getInstance()
                                .runCommandRxJava(cmds)
                                .subscribe(new RxFFmpegSubscriber() {

                                    @Override
                                    public void onFinish() {
                                        // 转换成功
                                        audioPath=outputAacPath;
                                        // audioPath now names the joined file, so this second pass
                                        // through processAudioAndFinish measures the joined audio
                                        // against the video.
                                        processAudioAndFinish();
                                    }

                                    @Override
                                    public void onProgress(int progress, long progressTime) {

                                        LogUtil.LogError("recode",progress+"==progress======progressTime==="+progressTime);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(String message) {

                                        LogUtil.LogError("recode",message+"===========");
                                        showFailureAndFinish();
                                    }
                                });
                    }
                });
            }
        };

        thread.start();

    }
    /**
     * Encodes the numbered frames at 16 frames per second with libx264 into videoPath, which
     * becomes both mp4Path and outputPath; for example, 160 frames make a 10-second video. The run
     * reports to a RecodeStepSubscriber in mode 0, so processAudioAndFinish follows on success.
     */
    private void encodeImagesToVideo(String videoPath) {
        File ts=new File(App.getCacheVideoDir(this));
        if(!ts.exists()){
            ts.mkdirs();
        }
        File tempFile = new File(App.getTempFileDir(this)+"/imgCache1");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        String tempPath=tempFile.getAbsolutePath();
        mp4Path=videoPath;
        outputPath=videoPath;
        LogUtil.LogInfo("recode","mp4path=="+mp4Path);
        // image%d matches the image0.jpg, image1.jpg, … names that saveFrameImage writes; the temp
        // and output paths must have no spaces, because the command is split on them.
        String mp4commands = "ffmpeg -r 16 -f image2 -i "+tempPath+"/image%d.jpg -vcodec libx264 "+mp4Path;
        LogUtil.LogInfo("recode",mp4commands+"=========mp4commands");
        String[] option = mp4commands.split(" ");
        emitAsync("", new ResultCallback() {
            @Override
            public void onResult(Object result) {
                progress+=0.1;
                // Shows the frame progress offset by 20 for the encoding step; for example, 15.1
                // is shown as 35.
                mProgressBar.setProgress((int)progress+20);
            }
        });
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(option)
                .subscribe(new RecodeStepSubscriber(RecodeActivity.this,0));

    }
    /**
     * Writes one frame as image<index>.jpg, JPEG quality 80, into imgCache1, replacing any file of
     * that name. Errors are only printed, so a failed write leaves that frame missing instead of
     * stopping the render.
     */
    private void saveFrameImage(Bitmap frameBitmap,int index){
        String filename="image"+index+".jpg";
        File file = new File(App.getTempFileDir(this)+"/imgCache1/"+filename);
        if (file.exists()) {
            file.delete();
        }
        // 1、创建图片目录文件夹
        File bitmapDir = new File(App.getTempFileDir(this), "imgCache1");
        // initData deletes imgCache1 before rendering, so the first frame has to create the folder
        // again here.
        if (!bitmapDir.exists()) {
            bitmapDir.mkdirs();
        }
        // 2、创建文件
        try {
            // 创建的时候已创建目录
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 3、存储图片
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            frameBitmap
                    .compress(Bitmap.CompressFormat.JPEG,
                            80, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     *  @MethodName: emitAsync
     *  @Description: 执行异步任务
     *  @param data    数据
     *  @param callback  任务成功后的回调接口, 可为null
     */
    public static void emitAsync(final Object data, final ResultCallback callback) {
        // Emits data once on an io-scheduler thread and passes it to callback on the Android main
        // thread. Errors go to an empty consumer, and a null callback makes the call do nothing.
        // Delivery comes later, so the callback has not yet run when this method returns.
        Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(data);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                           @Override
                           public void accept(Object object) {
                               if (callback != null) {
                                   callback.onResult(object);
                               }
                           }
                       },

                        io.reactivex.internal.functions.Functions.emptyConsumer(),
                        new io.reactivex.functions.Action() {
                            @Override
                            public void run() {
                            }
                        });
    }
    /**
     * Parses the SVGA at the URL and fills its named slots before rendering. An image item needs a
     * decodable localimgPath. A text item needs an existing imgPath file, which is set as that
     * slot's image and paired with the item's text, its size (50 when size is 0) and its colour. A
     * parse error, or an exception while starting the parse, closes the screen.
     */
    public void loadSvgaWithDynamics(Context context, String svgaUrl, final ArrayList<ContentItem> imageBeans,ArrayList<ContentItem> textBeans) {
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                    for(int i=0;i<imageBeans.size();i++){
                        // Items without a local image, or whose image does not decode, are left with
                        // the template's own content.
                        if(TextUtils.isEmpty(imageBeans.get(i).localimgPath))
                            continue;
                        Bitmap bitmap=new ImageDecoder().decodeRotated(imageBeans.get(i).localimgPath);
                        if(bitmap==null)
                            continue;
                        dynamicEntity.setDynamicImage(bitmap, imageBeans.get(i).name);
                    }

                    for(int i=0;i<textBeans.size();i++){
                        String imgPath=textBeans.get(i).imgPath;
                        if(TextUtils.isEmpty(imgPath) || ! new File(imgPath).exists()){
                            continue;
                        }
                        Bitmap bitmap=new ImageDecoder().decodeRotated(imgPath);
                        if(bitmap==null)
                            continue;
                        dynamicEntity.setDynamicImage(bitmap, textBeans.get(i).name);
                        TextPaint textPaint = new TextPaint();
                        if(textBeans.get(i).size==0)
                            textPaint.setTextSize(50F);
                        else
                            textPaint.setTextSize(textBeans.get(i).size);
                        // Colours are accepted with or without a leading #, so ff0000 is parsed as
                        // #ff0000. An unparsable colour falls back to black; an empty one leaves
                        // the paint's default colour.
                        if(!TextUtils.isEmpty(textBeans.get(i).color))
                            if(!textBeans.get(i).color.startsWith("#")){
                                try {
                                    textPaint.setColor(Color.parseColor("#" + textBeans.get(i).color));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    textPaint.setColor(ContextCompat.getColor(RecodeActivity.this,R.color.black));
                                }

                            }
                            else{
                                try {
                                    textPaint.setColor(Color.parseColor(textBeans.get(i).color));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    textPaint.setColor(ContextCompat.getColor(RecodeActivity.this,R.color.black));
                                }
                            }
                        dynamicEntity.setDynamicText(textBeans.get(i).text,textPaint,textBeans.get(i).name);
                    }

                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    SVGACanvasDrawer drawer = new SVGACanvasDrawer(videoItem, dynamicEntity);
                    // The frame count comes from the parsed template, and drawing plus encoding
                    // move to a new thread instead of running inside the parse callback.
                    int frameCount = drawable.getVideoItem().getFrames();

                    Thread thread=new Thread(){
                        @Override
                        public void run() {
                            renderFrames(drawer, frameCount);
                            super.run();
                        }
                    };
                    thread.start();

                }

                @Override
                public void onError() {
                    showFailureAndFinish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showFailureAndFinish();
        }
    }
    /** A failed step ends the screen, whose Back is blocked while it works. */
    private void showFailureAndFinish(){
        ToastUtil.show(this,"制作失败",2000);
        finish();
    }
    /**
     * Stops PlayerService with MSG 2 in the intent; any exception is printed and ignored.
     */
    public void stopPlayerService(){
        try {
            Intent intent=new Intent();
            intent.putExtra("MSG",2);
            intent.setClass(this,PlayerService.class);
            stopService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears the frame cache and stops the player however the screen ends, after success or after
     * failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        File file=new File(App.getTempFileDir(this)+"/imgCache1");
        deleteRecursively(file);
        stopPlayerService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process;
    }
    boolean finished = false;
    /**
     * Frame progress in tenths; only its int part reaches the bar.
     */
    double progress=0;
    /**
     * Clears leftover frames before reading the intent. Without a template under the "name" extra,
     * nothing is rendered and the screen stays on its progress view.
     */
    @Override
    public void initData() {
        File file=new File(App.getTempFileDir(this)+"/imgCache1");
        deleteRecursively(file);
        try {
            getSupportActionBar().hide();
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayList<ContentItem> imageBeans;
        ArrayList<ContentItem> textBeans;
        if(getIntent().hasExtra("name"))
            resInfo=(WallpaperItem)getIntent().getSerializableExtra("name");
        // Slot lists and the soundtrack path come from the intent; a missing soundtrack later
        // produces a silent result.
        imageBeans=(ArrayList<ContentItem>) getIntent().getSerializableExtra("intentkey_value_a");
        textBeans=(ArrayList<ContentItem>) getIntent().getSerializableExtra("intentkey_value_s");
        audioPath=getIntent().getStringExtra("intentkey_value_j");
        if(resInfo!=null){
            LogUtil.LogError("aa",resInfo.respath+"=======");
            loadSvgaWithDynamics(this,resInfo.respath,imageBeans,textBeans);
        }
        ToastShowUtil.toast(this,"正在生成视频..请耐心等待");
        LinearLayout layout=findViewById(R.id.bannercontainer);
        ExpressAdLoader loader=new ExpressAdLoader();
        loader.showAd(layout,this,"YOUR_AD_SLOT_ID");
    }

    @Override
    public void setListeners() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
    }
    /**
     * Last step after the audio mux: copies outputPath to drafts, reports success, opens
     * DisplayVideoActivity on outputPath and closes this screen.
     */
    public void openResult(){

        emitAsync("", new ResultCallback( ) {
            @Override
            public void onResult(Object result) {

            }
        });
        exportVideo(outputPath);
        ToastUtil.show(RecodeActivity.this,"制作成功",2000);
        Intent intent=new Intent();
        intent.setClass(RecodeActivity.this,DisplayVideoActivity.class);
        intent.putExtra("intentkey_value",outputPath);
        startActivity(intent);
        finish();
    }
    /**
     * Decides how the silent mp4Path video is finished. With no audio path, or a path to a file
     * that does not exist, the video is exported and shown as it is. Otherwise both files are
     * prepared with MediaPlayer to read their lengths in milliseconds, and audio that cannot be
     * prepared ends the screen. Audio no longer than the video is looped first; longer audio is
     * muxed straight away.
     */
    public void processAudioAndFinish(){
        if(TextUtils.isEmpty(audioPath)) {
            emitAsync("", new ResultCallback() {
                @Override
                public void onResult(Object result) {

                    // Moves the bar to 90 before leaving for the result screen.
                    mProgressBar.setProgress(90);
                }
            });
            exportVideo(outputPath);
            ToastUtil.show(RecodeActivity.this,"制作成功",2000);
            Intent intent=new Intent();
            intent.setClass(RecodeActivity.this,DisplayVideoActivity.class);
            intent.putExtra("intentkey_value",mp4Path);
            startActivity(intent);
            finish();
        }else {
            emitAsync("", new ResultCallback() {
                @Override
                public void onResult(Object result) {

                }
            });
            File file=new File(audioPath);
            if(!file.exists()){
                exportVideo(outputPath);
                ToastUtil.show(RecodeActivity.this,"制作成功",2000);
                Intent intent=new Intent();
                intent.setClass(RecodeActivity.this,DisplayVideoActivity.class);
                intent.putExtra("intentkey_value",mp4Path);
                startActivity(intent);
                finish();
                return;

            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(mp4Path);
                mediaPlayer.prepare(); // 或使用prepareAsync()异步准备
            } catch (IOException e) {
                e.printStackTrace();
            }
            int mpvideo=mediaPlayer.getDuration();
            LogUtil.LogError("recode",mpvideo+"======mp4time");
            MediaPlayer mediaPlayer2 = new MediaPlayer();
            try {
                mediaPlayer2.setDataSource(audioPath);
                mediaPlayer2.prepare(); // 或使用prepareAsync()异步准备
            } catch (IOException e) {
                e.printStackTrace();
                showFailureAndFinish();
                return;
            }
            int mpaudio=mediaPlayer2.getDuration();
            LogUtil.LogError("recode",mpaudio+"======mp3time");
            String videoPath=App.getCacheVideoDir(this)+"/"+System.currentTimeMillis()+".mp4";
            // A new timestamped output is chosen here, so the mux never writes over mp4Path, which
            // is its input.
            outputPath=videoPath;
            if(mpvideo>=mpaudio){
                // 音频比视频短时，先把音频循环拼接到足够长
                concatAudioLoop(mpvideo/mpaudio+1,audioPath);
                return;

            }
            // -c copy keeps both streams without re-encoding, and -shortest cuts the output at the
            // shorter stream, which here is the video, since this branch is reached only when the
            // audio is longer.
            String mp4commands = "ffmpeg -i "+mp4Path+" -i "+audioPath+" -c copy -shortest "+videoPath;
            LogUtil.LogError("recode",mp4commands);
            String[] option = mp4commands.split(" ");
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(option)
                    .subscribe(new RecodeStepSubscriber(RecodeActivity.this,1));

        }



    }
    /**
     * Steps from an ffmpeg run. The weak reference means a pending run does not hold a finished
     * activity. If the activity is gone, the next step is dropped. A failed step closes it.
     */
    class RecodeStepSubscriber extends RxFFmpegSubscriber{

        private WeakReference<RecodeActivity> activityRef;
        private int mode=0;

        // mode 0: 图片合成视频完成后处理音频；mode 1: 音视频合成完成后打开结果
        public RecodeStepSubscriber(RecodeActivity activity,int mode){
            activityRef = new WeakReference<>(activity);
            this.mode=mode;
        }


        /**
         * Cancellation only logs; the screen stays open with Back still blocked.
         */
        @Override
        public void onCancel() {
            LogUtil.LogInfo("recode","==onCancel()===");

            RecodeActivity activity = activityRef.get();
        }

        @Override
        public void onError(String message) {
            LogUtil.LogInfo("recode",message+"==onError==="+message);
            RecodeActivity activity = activityRef.get();
            if(activity!=null){
                activity.showFailureAndFinish();
            }
        }

        /**
         * Moves on to the next step only on success; a mode other than 0 or 1 does nothing.
         */
        @Override
        public void onFinish() {
            LogUtil.LogInfo("recode","==onFinish()===");
            RecodeActivity activity = activityRef.get();
            if(activity!=null){
                if(mode==0)
                    activity.processAudioAndFinish();
                else if(mode==1){
                    activity.openResult();
                }
            }

        }

        /**
         * Only logs; ffmpeg's own progress does not move the bar.
         */
        @Override
        public void onProgress(int progress, long progressTime) {
            LogUtil.LogInfo("recode",progress+"==onProgress==="+progressTime);
            RecodeActivity activity = activityRef.get();

        }
    }
}
