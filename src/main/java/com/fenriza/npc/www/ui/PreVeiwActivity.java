/*
 * Shows a preview of an image passed in by intent, loaded either from a file path extra or decoded
 * from a byte-array extra, and lets the user save it to the gallery, share it through a helper or
 * straight to two WeChat screens, or close. Saving and the cache write both end by posting the
 * resulting path to messageHandler, which shows a toast and a confirmation dialog whose button
 * finishes the activity. On destroy the file at imagePath is deleted and the bitmap recycled, so a
 * path handed to this screen is treated as its own to remove.
 */
package com.fenriza.npc.www.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmelix.uitl.BitmapUtil;
import com.solmelix.uitl.FileUtil;
import com.solmelix.uitl.ShareUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.util.ExpressAdLoader;
import com.fenriza.npc.www.util.ImageDecoder;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.PictrueUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreVeiwActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titleView)
    TextView titleView;
    private ImageView imageView;
    /**
     * Stays empty when the image arrived as bytes; the share, save and delete-on-destroy paths all
     * read it, and the title share button acts only while it is empty.
     */
    private String imagePath = "";
    /**
     * Decoded image used both for display and for writing to the cache; recycled in onDestroy.
     */
    private Bitmap bitmap;
    View contentView;
    ImageDecoder shareHelper = new ImageDecoder();

    @Override
    public void initData() {
        App.setTransparentStatusBar(this);

        // initViews has to run before showImage, because showImage writes into the ImageView that
        // initViews looks up.
        initViews();
        // The image comes either as a file path or as raw bytes
        if (getIntent().hasExtra("intentkey_value")) {
            imagePath = getIntent().getStringExtra("intentkey_value");
            bitmap = BitmapUtil.loadBitmap(imagePath);
            Log.i("aa", imagePath);
            showImage(bitmap);
        } else {
            // Without the path extra, the intentkey_mark byte extra must be present, since its
            // length is read directly; decodeByteArray returns null for undecodable bytes, which
            // leaves the ImageView empty.
            byte[] bis = getIntent().getByteArrayExtra("intentkey_mark");
            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            showImage(bitmap);
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * Wires the title, ad banner and the buttons not bound by annotation: shareTitleBtn,
     * share_service and the two WeChat buttons get this activity as listener, while deleteIV,
     * onclick_1View and saveBtn are wired by the generated binding class.
     */
    private void initViews() {
        titleView.setText("预览");
        findViewById(R.id.deleteIV).setVisibility(View.VISIBLE);

        imageView = (ImageView) findViewById(R.id.imageIV);
        contentView = findViewById(R.id.contentView);
        findViewById(R.id.shareTitleBtn).setOnClickListener(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.bannerContainer);
        new ExpressAdLoader().showAd(layout, this, "YOUR_BANNER_AD_ID");
        findViewById(R.id.shareWeChatBtn).setOnClickListener(this);
        findViewById(R.id.shareFriendBtn).setOnClickListener(this);
        findViewById(R.id.share_service).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.signsdk_layout_activity_preview;
    }

    /**
     * One dispatcher serves both listener sources, so each view id here needs either an annotation
     * entry or a setOnClickListener call in initViews to ever reach it.
     */
    @Override
    @OnClick({R.id.deleteIV, R.id.onclick_1View, R.id.saveBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteIV:
                finish();
                break;
            case R.id.onclick_1View:
                ShareUtil.shareImage(this, imagePath);
                break;
            case R.id.saveBtn:
                saveImage();
                break;
            case R.id.shareTitleBtn:
                // Only for byte-sourced images: the bitmap is compressed and written on a worker
                // thread so disk work does not block the UI, and the saved path returns through
                // messageHandler.
                if (TextUtils.isEmpty(imagePath)){
                    new Thread() {
                        @Override
                        public void run() {
                            saveBitmapToCache(PreVeiwActivity.this, bitmap);
                        }
                    }.start();
                }
                break;
            case R.id.share_service:
                ShareUtil.shareImage(this, imagePath);
                break;
            case R.id.shareWeChatBtn:
                shareToWeChat(new File(imagePath));
                break;
            case R.id.shareFriendBtn:
                shareToTimeline(new File(imagePath));
                break;
            default:
                break;
        }

    }

    /**
     * Copies the image at imagePath to a .png named by the current time in milliseconds and
     * reports the new path via messageHandler. From Android 10 it goes through PictrueUtil and
     * insertImage; on older versions it copies into the public DCIM directory.
     */
    private void saveImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = System.currentTimeMillis() + ".png";
            String path = new PictrueUtil().saveSignImageBox(this, imagePath, name);
            PictrueUtil.insertImage(this, new File(path));
            Message message = new Message();
            message.what = 1;
            message.obj = path;
            messageHandler.sendMessage(message);
        } else {
            String path = FileUtil.getInstance().copyFile(imagePath, System.currentTimeMillis() + ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
            // The scan makes the copied file show up in gallery apps; the callback only logs the
            // content URI it was given.
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.LogDebug("jzj", "-> uri=" + uri);
                        }
                    });
            Message message = new Message();
            message.what = 1;
            message.obj = path;
            messageHandler.sendMessage(message);


        }
    }

    private void shareToWeChat(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToWeChat, but aimed at the timeline share screen.
     */
    private void shareToTimeline(File file) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    // Reports a saved image on the main thread
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the only one posted, by saveImage and saveBitmapToCache, and obj carries
            // the saved file's absolute path.
            if (msg.what == 1) {
                ToastUtil.show(PreVeiwActivity.this, R.string.store_success, 2000);
                String path = msg.obj.toString();
                showErrorDialog(path);
            }

        }
    };

    private void showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millis into img_cache under the
     * external cache dir, then posts the path. It runs on a worker thread, so the result goes
     * through the handler rather than touching the UI here; write errors are only logged, and the
     * message is posted regardless.
     */
    public void saveBitmapToCache(Context context, Bitmap bitmap) {
        File fileCacheDir = new File(getExternalCacheDir() + "/img_cache");
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(fileCacheDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 1;
        message.obj = file.getAbsolutePath();
        messageHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Removes the source file, so callers that pass a path give up that file to this screen.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Wrapped because bitmap can be null, for example when decodeByteArray returned null; the
        // resulting exception is logged and destruction continues.
        try {
            bitmap.recycle();
            bitmap = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Non-cancelable dialog repeating the store-success message; its only button dismisses it and
     * finishes the activity, so a completed save also ends the preview.
     */
    protected void showErrorDialog(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage(R.string.store_success);
        builder.setPositiveButton(R.string.button_confrim, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog warn = builder.create();
        warn.show();
        // Button colours are set after show() because the dialog's buttons exist only once it is
        // shown; a failure here is logged and the dialog keeps default colours.
        try {
            warn.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            warn.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.blue));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
