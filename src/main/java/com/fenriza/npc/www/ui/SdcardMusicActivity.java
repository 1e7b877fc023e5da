/*
 * Lists audio files from the device media store and returns the one the user picks to the caller
 * as an AAC file path. initData sets up the RecyclerView and SongAdapter, then
 * checkStoragePermission either loads songs at once or requests storage access. The grant callback
 * loads the songs, and a denial shows a hint while the list is empty. Tapping a row converts the
 * song with FFmpeg unless it is already AAC or was converted before, then sets the result and
 * finishes; the play button instead sends the path to PlayerService.
 */
package com.fenriza.npc.www.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.core.PermissionHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solmelix.uitl.CacheUtil;
import com.solmelix.uitl.DensityUtil;
import com.solmelix.view.SpaceItemDecoration;
import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.adapter.SongAdapter;
import com.fenriza.npc.www.bean.MusicInfo;
import com.fenriza.npc.www.dialog.LoadingManager;
import com.fenriza.npc.www.util.PlayerService;
import com.alvazo.npclib.www.util.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdcardMusicActivity extends BaseActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {

    private RecyclerView recyclerView;
    private SongAdapter musicAdapter;
    @BindView(R.id.title_view)
    TextView titileView;

    /**
     * Initial adapter data; loadSongs replaces it with the scanned list through setNewData.
     */
    List<MusicInfo> songs = new ArrayList<>();

    class MusicScanner {

        /**
         * 获取时间的格式
         */
        String formatDuration(int duration) {
            // Turns milliseconds into m:ss with zero-padded seconds: 185000 ms gives 185 s, minute
            // 3, second 5, so "3:05". Minutes do not roll over into hours, so 3725000 ms gives
            // "62:05".
            duration /= 1000;
            int minute = duration / 60;
            int second = duration % 60;
            String durationStr;
            if (second < 10) {
                durationStr = minute + ":0" + second;
            } else {
                durationStr = minute + ":" + second;
            }
            return durationStr;
        }

        public List<MusicInfo> scanMusic(Context context) {
            List<MusicInfo> songList = new ArrayList<>();
            // No selection is passed, so every row of the external audio table is read; IS_MUSIC
            // is given as the sort order argument.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Audio.Media.IS_MUSIC
            );
            // A null cursor yields an empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicInfo song = new MusicInfo();
                    song.song = (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                    song.singer = (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    song.path = (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    song.duration = (formatDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)))); //时长
                    song.size = (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))); //文件大小
                    // The threshold is 1000 * 800 = 800,000 bytes; a file of exactly that size is
                    // dropped.
                    if (song.size > 1000 * 800) //只保留较大的文件；标题含"-"时分离出歌手和歌曲名
                    {
                        // Example: "Artist-Title.mp3" gives singer "Artist" and song "Title.mp3".
                        // Only the first two pieces are used, so for "A-B-C.mp3" the part "C.mp3"
                        // is lost.
                        if (song.song.contains("-")) {
                            String[] str = song.song.split("-");
                            song.singer = str[0];
                            song.song = str[1];
                        }
                        songList.add(song);
                    }
                }
                cursor.close();
            }
            return songList;
        }
    }

    /**
     * Scans synchronously on the calling thread, replaces the adapter data and installs the row
     * child-click handler. The empty-state text is set only when the scan found nothing.
     */
    private void loadSongs() {
        MusicScanner mp3Scanner = new MusicScanner();
        List<MusicInfo> list = mp3Scanner.scanMusic(this);

        musicAdapter.setNewData(list);
        musicAdapter.notifyDataSetChanged();
        if (musicAdapter.getData().size() == 0) {
            View emptyView = createTextView("空空的，什么都没有");
            musicAdapter.setEmptyView(emptyView);
        }
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data, which is the scanned list set
                // above.
                MusicInfo mBean = (MusicInfo) musicAdapter.getData().get(position);
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.song_item_layout:
                        Log.i("aa", "file===,mBean.path========" + mBean.path);
                        convertToAac(mBean);
                        break;
                    case R.id.play:
                        Log.i("aa", "file===,mBean.path========" + mBean.path);
                        // The play button sends the original path under "url" with "MSG" 0 to
                        // PlayerService; the activity stays open and no result is set.
                        intent.putExtra("url", mBean.path);
                        intent.putExtra("MSG", 0);
                        intent.setClass(SdcardMusicActivity.this, PlayerService.class);
                        startService(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void checkStoragePermission() {
        // Below API 23 the songs load at once. Otherwise they load now only when PermissionHelper
        // reports the permissions as held; if not, they load later from onPermissionsGranted once
        // the request with code 5 is answered.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionHelper.hasPermissions(this, App.STORAGE_PERMISSIONS)) {
                PermissionHelper.requestPermissions(this).requestCode(5)//请求码
                        .permission(App.STORAGE_PERMISSIONS)//权限
                        .request();
            } else {
                loadSongs();
            }
        } else {
            loadSongs();
        }
    }

    /**
     * .aac files are returned unchanged. Other files map to an output name keyed by the file's
     * path, and that cached AAC is reused once it exists; a failed conversion removes it.
     */
    private void convertToAac(MusicInfo mBean) {
        File input = new File(mBean.path);
        if (input.getName().endsWith(".aac")) {
            returnSelectedSong(mBean);
        } else {
            // The output file is named by CacheUtil.getFileKey of the absolute input path, so the
            // same source always maps to the same file in App.getAacFileDir.
            File aac = new File(App.getAacFileDir(this) + "/" + CacheUtil.getFileKey(input.getAbsolutePath()) + ".aac");
            if (aac.exists()) {
                mBean.path = aac.getAbsolutePath();
                returnSelectedSong(mBean);
                return;
            }
            // The loading dialog stays up until onFinish or onError dismisses it.
            LoadingManager.getInstance().show(SdcardMusicActivity.this, "");
            // FFmpeg arguments: AAC codec with the experimental encoder allowed, 128 kbit/s, 16
            // kHz sample rate, 2 channels, and -y so an existing output file is overwritten.
            String[] commands = {"ffmpeg", "-i", mBean.path, "-acodec", "aac", "-strict", "experimental",
                    "-ab", "128k", "-ar", "16k", "-ac", "2", "-y", aac.getAbsolutePath()};
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commands)
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            LoadingManager.getInstance().dismiss();
                            // The path is swapped to the AAC file before returning, so the caller
                            // receives the converted file rather than the source.
                            mBean.path = aac.getAbsolutePath();
                            returnSelectedSong(mBean);
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(String message) {
                            // On failure the activity stays open and no result is set; the partial
                            // output is removed so that it is not taken for a finished one.
                            LoadingManager.getInstance().dismiss();
                            aac.delete();
                        }
                    });
        }
    }

    /**
     * The caller reads the file path under "name" and the song title under "intentkey_value", with
     * result code 1.
     */
    private void returnSelectedSong(MusicInfo mBean) {
        Intent data = new Intent();
        data.putExtra("name", mBean.path);
        data.putExtra("intentkey_value", mBean.song);
        setResult(1, data);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        loadSongs();
        LogUtil.LogError("jzj", "onPermissionGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.LogError("jzj", "onPermissionDenied");
        // The hint only appears while no songs are listed.
        if (musicAdapter.getData().size() == 0) {
            View emptyView = createTextView("请开启访问权限");
            musicAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Only the back view is handled here; its click arrives through the ButterKnife binding.
        int id1 = v.getId();
        if (id1 == R.id.back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without setting a result and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                new Intent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper receives the answer; this activity is its PermissionCallback, and the
        // granted and denied methods above are those callbacks.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
        App.setTransparentStatusBar(this);
        titileView.setText("本地音乐");
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycView);

        musicAdapter = new SongAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 2 dp spacing on each axis, converted to pixels for the current screen density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(this, 2.0F), DensityUtil.dip2px(this, 2.0F));
        recyclerView.addItemDecoration(spaceItemDecoration);
        musicAdapter.setNewData(songs);
        recyclerView.setAdapter(musicAdapter);

        // Runs last, so the adapter and RecyclerView exist before loadSongs fills them.
        checkStoragePermission();
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard_music;
    }
}
