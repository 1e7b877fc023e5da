/*
 * Puts generated WAV tones into public folders with matching MediaStore audio rows, opens the
 * local music picker and taps a song. The picker is expected to finish with result code 1, the
 * song's title without its artist prefix, and the path of an AAC file. Storage permissions are
 * granted in setUp before any screen queries the store, and open lays out the list so its rows
 * exist. Further tests pick two same-named songs from different folders and open the picker on an
 * empty store.
 */
package com.fenriza.npc.www.ui;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local music picker: choosing a song returns it converted to AAC by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class SdcardMusicActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestDevice.install();
        // Granted before any screen opens, so the picker can query the audio store without a
        // permission request.
        shadowOf(app).grantPermissions(App.STORAGE_PERMISSIONS);
    }

    private SdcardMusicActivity open() {
        SdcardMusicActivity screen = Robolectric.buildActivity(SdcardMusicActivity.class,
                new Intent(app, SdcardMusicActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycView);
        list.measure(0, 0);
        // Without this layout pass the RecyclerView has no children, and
        // findViewHolderForAdapterPosition and getChildAt would return null.
        list.layout(0, 0, 480, 800);
        return screen;
    }

    /** A 5 s, 44.1 kHz, 16-bit stereo WAV tone: 882,044 bytes, over the picker's 800,000. */
    private static File wav(File file) throws Exception {
        // 5 seconds at 44,100 frames a second is 220,500 frames; a 16-bit stereo frame is 4 bytes,
        // giving 882,000 bytes of samples after the 44-byte header.
        int frames = 44100 * 5;
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF chunk size is the file length minus 8 (36 plus the data), followed by PCM format 1,
        // 2 channels, byte rate 44100 * 4, block align 4 and 16 bits per sample, all
        // little-endian.
        data.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range, written identically
            // to both channels.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            data.putShort(s).putShort(s);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }

    /** Puts the tone as dir/name into the device's music store. */
    private void addSong(String dir, String name) throws Exception {
        // Files go under the public folder named by dir, so two songs with the same name can exist
        // side by side.
        File song = wav(new File(Environment.getExternalStoragePublicDirectory(dir), name));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, song.getName());
        row.put(MediaStore.Audio.Media.ARTIST, "歌手");
        row.put(MediaStore.Audio.Media.DATA, song.getAbsolutePath());
        // Duration and size are filled in to match the tone: 5000 ms and the file's real length.
        row.put(MediaStore.Audio.Media.DURATION, 5000);
        row.put(MediaStore.Audio.Media.SIZE, song.length());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void choosingASongReturnsItAsAac() throws Exception {
        // The returned name drops the artist and dash of this file name but keeps the extension.
        addSong(Environment.DIRECTORY_MUSIC, "歌手-晴天.wav");

        SdcardMusicActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_item_layout).performClick();
        TestUtil.waitFor(screen::isFinishing);

        // The picker answers with result code 1, not Activity.RESULT_OK, which is -1.
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("晴天.wav", result.getStringExtra("intentkey_value"));
        File aac = new File(result.getStringExtra("name"));
        assertTrue(aac.getName().endsWith(".aac"));
        try (DataInputStream in = new DataInputStream(new FileInputStream(aac))) {
            // The first 12 bits of an ADTS header are all ones, so the top 12 of the first 16 bits
            // read here must equal 0xFFF.
            assertEquals(0xFFF, in.readUnsignedShort() >> 4); // an ADTS frame's sync word
        }
    }

    @Test
    public void sameNamedSongsInTwoFoldersGetTheirOwnAac() throws Exception {
        addSong(Environment.DIRECTORY_MUSIC, "晴天.wav");
        // Both songs share a file name in different folders, so the returned AAC paths must differ
        // by more than the name alone.
        addSong(Environment.DIRECTORY_DOWNLOADS, "晴天.wav");
        String[] returned = new String[2];
        for (int i = 0; i < 2; i++) {
            SdcardMusicActivity screen = open();
            RecyclerView list = screen.findViewById(R.id.recycView);
            // A fresh picker is opened for each position, because picking a song finishes the
            // screen.
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.song_item_layout).performClick();
            TestUtil.waitFor(screen::isFinishing);
            returned[i] = shadowOf(screen).getResultIntent().getStringExtra("name");
        }
        assertNotEquals(returned[0], returned[1]);
    }

    @Test
    public void noSongsShowsTheEmptyText() {
        SdcardMusicActivity screen = open();
        // With no songs, the list's first row holds the empty text as its first child.
        ViewGroup row = (ViewGroup) ((RecyclerView) screen.findViewById(R.id.recycView)).getChildAt(0);
        assertEquals("空空的，什么都没有", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
