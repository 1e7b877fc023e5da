/*
 * Centered loading dialog with an animated image and an optional message. It is built entirely in
 * the constructor, so its views exist before show(). The image's drawable is started as a frame
 * animation once the view is about to draw. The message is shown as given if it is a String and is
 * otherwise looked up as a string resource.
 */
package com.fenriza.npc.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriza.npc.www.R;

public class LoadingDialog extends Dialog {

    TextView messageText;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public LoadingDialog(Context context, Object message) {
        this(context, R.style.more_dialog_style, message);
    }

    private AnimationDrawable animation;

    public LoadingDialog(Context context,int themeIndex, final Object message) {
        super(context, themeIndex);
        this.setContentView(R.layout.app_window_dialog_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        messageText = (TextView) findViewById(R.id.app_window_dialog_loading_message);
        final LinearLayout container = (LinearLayout) findViewById(R.id.app_window_dialog_loading_widgetcontainer);
        // Alpha 210 out of 255 leaves the container background partly see-through.
        container.getBackground().setAlpha(210);

        ImageView loadingImage = (ImageView) findViewById(R.id.app_window_dialog_loading_image);

        if (animation != null) {
            animation = null;
        }
        // The layout's image drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        // Starting waits for a pre-draw pass, when the image is attached; the listener stays
        // registered, and returning true lets each draw go ahead.
        loadingImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                animation.start();
                return true;
            }
        });

        // message must not be null. An empty string hides the text. An Integer id goes through
        // toString and parseInt back to the same int, and any other non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(message.toString())) {
            messageText.setVisibility(View.VISIBLE);
            if (message instanceof String) {
                messageText.setText(message.toString());
            } else {
                // Anything else is taken as a string resource id
                messageText.setText(context.getString(Integer.parseInt(message.toString())));
            }
        } else {
            messageText.setVisibility(View.GONE);
        }

        setCanceledOnTouchOutside(false); // 当点击到外部时，dialog不会消失

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
