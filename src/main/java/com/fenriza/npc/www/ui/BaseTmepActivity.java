/*
 * Activity with shared helpers for a screen that edits text over a background image and saves the
 * layout as a PNG. Call bindViews before setupEditor: bindViews reads the ContentItem extra into
 * mark, and setupEditor finds editText and then fills it from mark and the intent extras.
 * loadImage hands a Glide bitmap to ImageLoadListener, which later sets blurProcessor and the
 * target's background on the UI thread. saveView captures a view, writes it on a worker thread
 * through saveBitmapToFile, and the handler then opens the preview screen with the saved path.
 */
package com.fenriza.npc.www.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.util.BitmapProcessor;
import com.fenriza.npc.www.util.ImageDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class BaseTmepActivity extends AppCompatActivity{
    public RelativeLayout container;
    /**
     * Built without a Looper argument, so it delivers on the thread that creates the activity. It
     * reacts only to what == 2, whose obj is the saved file path, and starts the preview with
     * request code 10086; other messages are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2){
                Intent in = new Intent();
                in.putExtra("intentkey_value",msg.obj.toString());
                in.setClass(BaseTmepActivity.this, PreVeiwActivity.class);
                startActivityForResult(in, 10086);
            }
        }
    };

    public ContentItem mark;
    public EditText editText;
    /**
     * Three sources are applied in order, and each later non-empty one overwrites the earlier:
     * mark's text, then the "intentkey_value_s" string, then the WallpaperItem's txt. Separate try
     * blocks let a bad first extra still leave the second one applied.
     */
    private void loadIntentText() {
        try {
            if(mark!=null){
                editText.setText(mark.text);
            }
            String peom = "";
            if(getIntent().hasExtra("intentkey_value_s")){
                peom = getIntent().getStringExtra("intentkey_value_s");
            }
            Log.i("aa","=========peom="+peom);
            if(!TextUtils.isEmpty(peom)){
                editText.setText(peom);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            WallpaperItem wj = null;
            if(getIntent().hasExtra("intentkey_value_j")){
                wj = (WallpaperItem) getIntent().getSerializableExtra("intentkey_value_j");
            }
            if(wj!=null&&!TextUtils.isEmpty(wj.txt)){
                editText.setText(wj.txt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    BitmapProcessor blurProcessor ;
    ImageDecoder helper = new ImageDecoder();
    public final int limit = 11;
    @SuppressLint("NewApi")
    public void loadImage(Uri url, View target, final int type) {
        // Integer.MIN_VALUE is Glide's original-size value, so the bitmap is not resized. The
        // returned future is dropped because ImageLoadListener does the work, and type reaches it
        // as its position.
        Glide.with(this).asBitmap().load(url).listener(new ImageLoadListener(this, target, type)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
    /**
     * Each call recycles the bitmap returned by the previous call, so callers that keep a result
     * must copy it. A view that has not been laid out has width or height 0, and createBitmap then
     * throws.
     */
    public Bitmap captureView(View v) {
        if (v == null) return null;
        if(cachedBitmap!=null) cachedBitmap.recycle();
        cachedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachedBitmap);
        v.draw(canvas);
        return cachedBitmap;
    }
    Bitmap cachedBitmap;
    /**
     * The content is first scaled to its own size, then the mask to the content's size. width and
     * height are read after that scaling, so both offsets are 0. With SRC_IN the result keeps the
     * mask's pixels only where the content is opaque.
     */
    public Bitmap applyMask(Bitmap content, Bitmap mask) {
        content = scaleBitmapToFit(content, content.getWidth(), content.getHeight());
        mask = scaleBitmapToFit(mask, content.getWidth(), content.getHeight());
        Bitmap bmp = null;
        int width = content.getWidth();
        int height = content.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        bmp = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bmp);
        cvs.drawBitmap(content, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        cvs.drawBitmap(mask, (content.getWidth() -  width)/2, (content.getHeight() -  height)/2, paint);
        return bmp;
    }
    // scale the bitmap so it covers the given size, keeping its aspect ratio
    private Bitmap scaleBitmapToFit(Bitmap b, float width, float height) {
        float bmAspectRatio = (float) b.getWidth() / b.getHeight();
        float viewAspectRatio = width / height;
        if (bmAspectRatio < viewAspectRatio) {
            return Bitmap.createScaledBitmap(b, (int) width,  (int) (width / b.getWidth() * b.getHeight()), false);
        } else {
            return Bitmap.createScaledBitmap(b, (int) (height / b.getHeight() * b.getWidth()), (int) height, false);
        }
    }
    /**
     * Unlike scaleBitmapToFit, each axis is scaled on its own, so aspect ratio is not kept:
     * 200x100 to 100x100 scales by 0.5 and 1.
     */
    public Bitmap  scaleBitmap( Bitmap bitmapOrg,int width,int height) {
        int bmpWidth = bitmapOrg.getWidth();
        int bmpHeight = bitmapOrg.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) width) / bmpWidth;
        float scaleHeight = ((float) height) / bmpHeight;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap. createBitmap(bitmapOrg, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }
    public String saveBitmapToFile(String fileName,Bitmap bm) throws IOException {
        // mkdir creates only the last folder, so the parent path must already exist.
        File  dirs = new File( App.getDraftImageDir(this));
        if(!dirs.exists()){
            dirs.mkdir();
        }
        // An existing file with the same name is deleted and recreated, so each name holds only
        // the latest save.
        File file = new File(dirs,fileName+".png");
        if(file.exists()){
            file.delete();
        }
        file.createNewFile();

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 80 is ignored.
        bm.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  file.getAbsolutePath();
    }
    /**
     * Cursor and keyboard panel are hidden before the capture so they do not show in the image.
     * The capture runs on the UI thread and the file write on a worker thread, which writes its
     * own copy, since a second save recycles the capture. The name is always "test", so each save
     * replaces the previous one.
     */
    public void saveView(final View view) {
        try{
            // Sets the container color on the view so it appears in the captured image.
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorContainerBackground) );
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // hide cursor and panel before capturing
            editText.setCursorVisible(false);
            findViewById(R.id.wallpaperKeyboard).setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        final Bitmap bitmap = captureView(view).copy(Bitmap.Config.ARGB_8888, false);
        new Thread(){
            @Override
            public void run() {
                try {
                    // This runs on the worker thread, so the path goes back through the handler,
                    // which starts the preview on the UI thread.
                    String path = saveBitmapToFile("test",bitmap);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = path;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
    /**
     * A BitmapDrawable returns its own bitmap rather than a copy. Other drawables are drawn into a
     * new bitmap, using 100 for any side without a positive intrinsic size (for example a color
     * drawable). Running out of memory returns null instead of throwing.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        try{
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            if (intrinsicWidth <= 0) {
                intrinsicWidth = 100;
            }
            if (intrinsicHeight <= 0) {
                intrinsicHeight = 100;
            }

            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;

        }catch (OutOfMemoryError e){
            return  null;
        }

    }
    @SuppressLint("InlinedApi")
    public void setupFullscreen(){
        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make system bars translucent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow( ).addFlags( WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS) ;
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
            // Home finishes the activity but still passes the item on to super.
            if (itemId == android.R.id.home) {
                finish();
            }
        return super.onOptionsItemSelected(item);
    }
    public String getDateText(){
        // Uses a fixed +08:00 zone, not the device zone. MONTH counts from 0, so 5 March gives "3
        // / 5".
        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return (mCal.get(Calendar.MONTH) + 1) + " / " + mCal.get(Calendar.DATE);
    }
    public String getWeekdayText(){
        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        String[] weekdayNames = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array: Sunday is 0 and Saturday is 6.
        int dayOfWeek = mCal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }

       return weekdayNames[dayOfWeek];
    }
    public TextView yearView,dateView,weekdayView;
    public String getYearText(){
        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = mCal.get(Calendar.YEAR);
        return ""+year;
    }
    public void bindViews(){
        // A layout without one of these ids throws here; the catch skips the rest of this block,
        // and the second block still runs.
        try{
            findViewById(R.id.back).setVisibility(View.VISIBLE);
            // Back and save both just finish the activity.
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseTmepActivity.this.finish();
                }
            });
            ((TextView)findViewById(R.id.titleTextView)).setText("");
            findViewById(R.id.save).setVisibility(View.VISIBLE);

            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseTmepActivity.this.finish();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            findViewById(R.id.editContainerMask).setVisibility(View.VISIBLE);

            // Must run before setupEditor, since loadIntentText copies mark's text into the
            // editor.
            mark = (getIntent().hasExtra("intentkey_mark")
                    ? ((ContentItem)getIntent().getSerializableExtra("intentkey_mark"))
                    : null);

            yearView = (TextView) findViewById(R.id.yearTextView);
            dateView = (TextView) findViewById(R.id.dateTextView);
            weekdayView = (TextView) findViewById(R.id.weekdayTextView);
            findViewById(R.id.editToolbar).setVisibility(View.VISIBLE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setupEditor(){
        container = (RelativeLayout)findViewById(R.id.container);
        editText= (EditText)findViewById(R.id.editingPeom);
        // The cursor stays hidden until the field gains focus; losing focus does not hide it or
        // the panel again.
        editText.setCursorVisible(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gotFocus) {
                if (gotFocus ){
                    editText.setCursorVisible(true);
                    findViewById(R.id.wallpaperKeyboard).setVisibility(View.VISIBLE);
                }
            }

        });
        findViewById(R.id.wallpaperKeyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the panel puts the caret after the last character.
                editText.setSelection(editText.getText().length());
                editText.setCursorVisible(true);
            }
        });
        // Runs last because it needs editText assigned above.
        loadIntentText();

    }
}
