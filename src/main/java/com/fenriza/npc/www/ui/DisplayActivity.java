/*
 * Shows a poem received through the launching intent as HTML text over a background image picked
 * at random from a numbered remote series, then tints the text with a colour taken from that
 * image. onCreate reads the poem, sets the layout and only then calls showPoem, because showPoem
 * looks its views up by id. The poem is kept in a field so the options menu can pass it to another
 * screen or copy it.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import widget.anim.AnimController;

import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.util.AdManager;

import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class DisplayActivity extends BaseTmepActivity implements View.OnClickListener {
    /**
     * Raw HTML from the "intentkey_mark" extra, or an empty string when the extra is absent.
     */
    private String poem;
    private FrameLayout animContainer;
    private final Handler handler = new Handler();

    void showPoem(String s) {
        // Needs setContentView to have run already, or these lookups find no views.
        TextView mContentTextView = (TextView) findViewById(butterknife.R.id.text);
        try {
            Spanned str = Html.fromHtml(s);
            mContentTextView.setText(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        View bj = findViewById(R.id.m);
        // Picks one of the background images at random; index 0 is mapped to 1
        int r=new Random().nextInt(14);
        // The result ranges from 1 to 13, and 1 is twice as likely as any other value (2 chances
        // in 14).
        if(r==0)r=1;
            // The loading and failure placeholders are both the bj drawable, so view m shows it
            // until the remote image arrives or if it fails.
            FinalBitmap.create(this).configLoadingImage(R.drawable.bj);
            FinalBitmap.create(this).configLoadfailImage(R.drawable.bj);
            FinalBitmap.create(this)
                    .display(bj, "http://images.example/katongdonghua/animlove_" + r + ".jpg");
        try {
            // Tints the text with a colour taken from the cached background image
            Bitmap bitmap= FinalBitmap.create(this).getBitmapFromCache("http://images.example/katongdonghua/animlove_" + r + ".jpg");
            // Palette runs synchronously here; if no bitmap comes back or there is no light
            // vibrant swatch, the exception is caught and the text keeps its default colour.
            Palette p=Palette.from(bitmap).generate();
            Palette.Swatch swatch= p.getLightVibrantSwatch();
            mContentTextView.setTextColor(swatch.getTitleTextColor());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    AnimController controller;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("aa", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullscreen();
        if (getIntent().hasExtra("intentkey_value")) {
            getIntent().getStringExtra("intentkey_value");
        }
        poem = getIntent().hasExtra("intentkey_mark") ? getIntent().getStringExtra("intentkey_mark") : "";
        // Set before showPoem, whose view lookups depend on this layout.
        setContentView(R.layout.activity_display);
        showPoem(poem);
        controller=new AnimController(animContainer);
        AdManager.getInstance().showAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.menu_made_emoje:
                intent.setClass(this, MadeEmojeActivity.class);
                // Passes the poem on under the same extra key this screen reads.
                intent.putExtra("intentkey_mark", poem);
                startActivity(intent);
                return true;
            case R.id.action_setting:
                // Hands the poem to DensityUtil.copy, then shows the success message.
                DensityUtil.copy(poem, this);
                ToastUtil.show(this, R.string.msg_success_get, 2000);
                return true;
            // Unlike the other cases, this one finishes the screen and still falls through to the
            // superclass handler.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
