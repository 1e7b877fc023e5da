/*
 * Full-screen detail screen that shows a WallpaperInfo passed in the intent under
 * "intentkey_value": its HTML content as styled text, its title and its type. The options menu
 * inflated from menu_saving_image can copy the content text to the clipboard or close the screen.
 */
package com.fenriza.npc.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solmelix.uitl.DensityUtil;
import com.solmelix.uitl.ToastUtil;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperInfo;

public class LetterInfosActivity extends BaseTmepActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        // 全屏
        setupFullscreen();
        // The screen needs this extra, because the fields of wallpaperInfo are read below without
        // a null check.
        WallpaperInfo wallpaperInfo = null;
        if (getIntent().hasExtra("intentkey_value")) {
            wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra("intentkey_value");
        }

        setContentView(R.layout.activity_detail);
        contentTextView = (TextView) findViewById(R.id.content_txt);
        TextView typeView = (TextView) findViewById(R.id.source);
        TextView titleView = (TextView) findViewById(R.id.title);

        // Html.fromHtml turns the markup in content into styled text before it is displayed.
        contentTextView.setText(Html.fromHtml(wallpaperInfo.content));
        titleView.setText(wallpaperInfo.title);
        typeView.setText(wallpaperInfo.type);

    }

    TextView contentTextView;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_saving_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            // The copy case has no break and falls into menu_save, so after the toast it returns
            // true; menu_save on its own just returns true.
            case R.id.menu_copy:
                // 复制文字
                DensityUtil.copyText(contentTextView.getText().toString(), this);
                ToastUtil.show(this, R.string.msg_copy, 2000);
            case R.id.menu_save:
                return true;
            // 关闭当前页面
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

}
