/*
 * Builds the consent text from string resources and turns the use-rule and privacy words inside it
 * into clickable spans. Both buttons share one click handler. The dialog cannot be closed by back
 * or an outside tap, so a button is the only way out. The link map is read only when a link is
 * tapped, and the OK listener only when agree is tapped.
 */
package com.alvazo.npclib.www.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvazo.npclib.www.LibWebActivity;
import com.alvazo.npclib.www.R;

import java.util.Map;

/**
 * First-start consent dialog: the privacy and use-rule text with links to both pages (the URLs
 * under PrivateRule_Key_user_1 / PrivateRule_Key_user_2, opened in LibWebActivity; without them
 * LibWebActivity shows its own rules page). Agree runs the OK listener and closes the dialog;
 * disagree closes it and the screen behind it.
 */
public class PrivateRuleDialog extends Dialog implements View.OnClickListener {
    /**
     * Keys into the urls map; callers fill the map under these names.
     */
    public static final String KEY_PRIVACY = "PrivateRule_Key_user_1";
    public static final String KEY_USE_RULE = "PrivateRule_Key_user_2";

    private final Context context;
    private final Map<String, String> urls;
    private View.OnClickListener okListener;

    public PrivateRuleDialog(Context context, Map<String, String> urls) {
        super(context);
        this.context = context;
        this.urls = urls;
    }

    public void setOkOnLinstener(View.OnClickListener listener) {
        okListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_dialog_private_rule);
        setCancelable(false);
        String privacy = context.getString(R.string.npc_lib_private_rule_privacy);
        String useRule = context.getString(R.string.npc_lib_private_rule_use);
        // The format takes the app name, the use-rule word and the privacy word as arguments, and
        // both words must appear in the result for link to find them.
        String text = context.getString(R.string.npc_lib_private_rule_text, context.getString(R.string.app_name), useRule, privacy);
        SpannableString content = new SpannableString(text);
        link(content, text, useRule, KEY_USE_RULE);
        link(content, text, privacy, KEY_PRIVACY);
        TextView contentView = findViewById(R.id.private_rule_content);
        contentView.setText(content);
        // Without LinkMovementMethod the ClickableSpans would get no taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.private_rule_ok).setOnClickListener(this);
        findViewById(R.id.private_rule_cancel).setOnClickListener(this);
    }

    private void link(SpannableString content, String text, String word, final String key) {
        // Only the first occurrence is linked. A word missing from the text gives -1, and setSpan
        // then throws on the negative start.
        int start = text.indexOf(word);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, LibWebActivity.class);
                // A null map, or a missing or empty URL, leaves the extra off.
                String url = urls == null ? null : urls.get(key);
                if (!TextUtils.isEmpty(url)) intent.putExtra(LibWebActivity.URL_KEY, url);
                // Started from the dialog's context, and the dialog stays open behind the web
                // page.
                context.startActivity(intent);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first on either button, so the OK listener and finish both run after the
        // dialog is gone. Any other view is the cancel button. Only an Activity context is
        // finished; otherwise disagree just closes the dialog.
        dismiss();
        if (v.getId() == R.id.private_rule_ok) {
            if (okListener != null) okListener.onClick(v);
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
