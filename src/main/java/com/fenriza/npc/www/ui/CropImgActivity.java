/*
 * Decodes the picture named by the incoming Uri, hands it to a CropView that fills the crop frame,
 * and on Done writes the view's crop to a timestamped PNG in the app's temp folder and returns
 * that file's path. CropView keeps its frame in picture pixels and rebuilds the picture-to-view
 * matrix through fit() at each draw and each move, so the frame keeps its place in the picture
 * however the view is sized. A failed decode or write shows a toast; the first ends the screen,
 * the second leaves it open.
 */
package com.fenriza.npc.www.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvazo.npclib.www.util.ToastShowUtil;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.util.ImageDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen. In: "image-path" (the picture's Uri) and "aspectX" / "aspectY" (the frame's
 * proportions). The user drags the frame over the picture; Done writes the framed part as a PNG and
 * returns its path as the String "image-path". Cancel returns no data.
 */
public class CropImgActivity extends AppCompatActivity implements View.OnClickListener {
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        // A missing extra gives null, which skips decoding and falls into the failure branch
        // below.
        Uri uri = getIntent().getParcelableExtra("image-path");
        Bitmap bitmap = uri == null ? null : new ImageDecoder().decodeUri(this, uri);
        if (bitmap == null) {
            ToastShowUtil.toast(this, "图片加载失败");
            finish();
            // Returning here keeps a null bitmap from reaching CropView, whose constructor reads
            // its size.
            return;
        }
        // With no aspect extras both default to 1, giving a square frame.
        cropView = new CropView(this, bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));
        ((FrameLayout) findViewById(R.id.crop_frame)).addView(cropView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            // The millisecond timestamp in the name gives each crop its own file.
            File file = new File(App.getTempFileDir(this), System.currentTimeMillis() + "crop.png");
            // The try-with-resources closes the stream whether or not compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropView.crop().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                ToastShowUtil.toast(this, "裁剪失败");
                // Returning skips setResult and finish, so the screen stays open for another try.
                return;
            }
            // The result carries a plain file path String, not the Uri that came in.
            setResult(RESULT_OK, new Intent().putExtra("image-path", file.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Shows the picture fitted to the view, dims it outside the frame, and moves the frame with the
     * finger. The frame is the largest of the asked proportions that fits the picture.
     */
    static class CropView extends View {
        final Bitmap bitmap;
        /** The frame, in the picture's pixels. */
        final RectF frame;
        /**
         * Maps picture pixels to view pixels; it matches the view only right after fit() has run
         * for its current size.
         */
        final Matrix toView = new Matrix();
        final Paint shade = new Paint();
        final Paint border = new Paint();
        /**
         * The previous touch point in view pixels, stored on every event so the first move of a
         * gesture is measured from the touch-down.
         */
        float lastX, lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            // Starts from the full picture width and derives the height from the ratio; if that is
            // too tall, the full height is used instead. For a 1000x800 picture at 16:9 the frame
            // is 1000x562.5 with top 118.75; at 1:1 the height 1000 exceeds 800, so the frame is
            // 800x800 with left 100.
            float width = bitmap.getWidth();
            float height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            float left = (bitmap.getWidth() - width) / 2;
            float top = (bitmap.getHeight() - height) / 2;
            frame = new RectF(left, top, left + width, top + height);
            shade.setColor(0x99000000);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
            border.setColor(Color.WHITE);
        }

        /** Fits the picture to the view; returns where it shows. */
        private RectF fit() {
            RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // ScaleToFit.CENTER scales both axes by the same factor so the whole picture fits, and
            // centres it in the view.
            toView.setRectToRect(picture, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            // Maps in place, so picture now holds the picture's bounds in view pixels.
            toView.mapRect(picture);
            return picture;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Runs before drawing so toView matches the view's current size.
            RectF picture = fit();
            canvas.drawBitmap(bitmap, toView, null);
            RectF f = new RectF();
            toView.mapRect(f, frame);
            // Four bands dim the picture around the frame: full-width strips above and below it,
            // then side strips only as tall as the frame, so no area is darkened twice and the
            // framed part stays clear.
            canvas.drawRect(picture.left, picture.top, picture.right, f.top, shade);
            canvas.drawRect(picture.left, f.bottom, picture.right, picture.bottom, shade);
            canvas.drawRect(picture.left, f.top, f.left, f.bottom, shade);
            canvas.drawRect(f.right, f.top, picture.right, f.bottom, shade);
            canvas.drawRect(f, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                fit();
                // CENTER scales both axes equally, so the mapped length of one unit is the scale;
                // dividing turns finger movement into picture pixels. At a scale of 0.5 a 20-pixel
                // drag moves the frame 40 picture pixels.
                float scale = toView.mapRadius(1f);
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                // Limits the move so the frame never leaves the picture: dx lies between
                // -frame.left and the room right of the frame, and dy likewise vertically.
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            // Returning true claims the gesture, so the move events after the touch-down keep
            // arriving.
            return true;
        }

        Bitmap crop() {
            // Left and top are truncated, and each size is capped so the region ends inside the
            // bitmap, as createBitmap requires; a frame at left 200.6 and 800.4 wide on a
            // 1000-pixel picture gives x 200 and width 800.
            int x = (int) frame.left;
            int y = (int) frame.top;
            return Bitmap.createBitmap(bitmap, x, y,
                    Math.min(Math.round(frame.width()), bitmap.getWidth() - x),
                    Math.min(Math.round(frame.height()), bitmap.getHeight() - y));
        }
    }
}
