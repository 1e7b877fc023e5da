/*
 * Drives SvgaImageActivity with Robolectric. The setup grants storage reading, opens template "0",
 * waits for its drawable and puts a blue 400x300 photo in the first slot. Saved pictures and GIF
 * frames are checked by the share of BLUE pixels in boxes given as fractions of width and height:
 * the img_0 box must be nearly all blue and the img_1 box almost none. The video tests run ffmpeg
 * and ffprobe on the host and give Robolectric's media player the durations ffprobe reads.
 */
package com.fenriza.npc.www.ui.temp;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenriza.npc.www.App;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.ContentItem;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.DisplayVideoActivity;
import com.fenriza.npc.www.ui.GifActivity;
import com.fenriza.npc.www.ui.MadeGifActivity;
import com.fenriza.npc.www.ui.RecodeActivity;
import com.fenriza.npc.www.ui.SdcardMusicActivity;
import com.fenriza.npc.www.ui.TestDevice;
import com.solmelix.uitl.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static com.fenriza.npc.www.TestUtil.waitFor;
import static com.fenriza.npc.www.ui.SvgaTestSupport.fillSlot;
import static com.fenriza.npc.www.ui.SvgaTestSupport.next;
import static com.fenriza.npc.www.ui.SvgaTestSupport.putPhoto;
import static com.fenriza.npc.www.ui.SvgaTestSupport.share;
import static com.fenriza.npc.www.ui.SvgaTestSupport.template;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The animated SVGA editor (love_heart: img_0 and img_1 above each other, txt_0 at the foot). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SvgaImageActivityTest {
    /**
     * Opaque blue; the photo is filled with it on both colour arguments, so any blue pixel in the
     * output comes from the photo.
     */
    private static final int BLUE = 0xFF1565C0;
    private ActivityController<SvgaImageActivity> controller;
    private SvgaImageActivity editor;

    @Before
    public void openEditorWithPhotoInFirstSlot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvgaImageActivity.class).putExtra("name", template("0"));
        controller = Robolectric.buildActivity(SvgaImageActivity.class, intent).setup();
        editor = controller.get();
        // The template has to be drawn first so that before holds the template's own drawable and
        // not null.
        waitFor(() -> editor.svgaView.getDrawable() != null, 60);
        Object before = editor.svgaView.getDrawable();
        fillSlot(editor, editor.mRecyclerView, putPhoto(400, 300, BLUE, BLUE));
        // The slot counts as filled once the view holds a different drawable and the first image
        // item has a local path.
        waitFor(() -> editor.svgaView.getDrawable() != before && editor.imageItems.get(0).localimgPath != null, 60);
    }

    @Test
    public void savesThePictureWithThePhotoInItsSlotAndOpensIt() throws Exception {
        editor.findViewById(R.id.save_textView2).performClick();
        Intent shown = next(shadowOf(editor));
        assertEquals(GifActivity.class.getName(), shown.getComponent().getClassName());
        Bitmap picture = BitmapFactory.decodeFile(shown.getStringExtra("intentkey_mark"));
        // The box from 20% to 80% of the width and 15% to 40% of the height lies in img_0, so over
        // 90% of it must be blue.
        assertTrue(share(picture, 0.2, 0.15, 0.8, 0.4, BLUE) > 0.9);
        // The box from 55% to 80% of the height lies in img_1, which has no photo, so under 10% of
        // it may be blue.
        assertTrue(share(picture, 0.2, 0.55, 0.8, 0.8, BLUE) < 0.1);
    }

    @Test
    public void backLeaves() {
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void makesAGifWhoseFramesCarryThePhotoAndTheText() throws Exception {
        // Waits until txt_0's image file exists so the GIF maker has the text to draw.
        waitFor(() -> new File(editor.textItems.get(0).imgPath).exists(), 60);
        editor.findViewById(R.id.made_gif_textView3).performClick();
        // MadeGifActivity is built from the intent the editor started and starts GifActivity once
        // the GIF is written.
        MadeGifActivity maker = Robolectric.buildActivity(MadeGifActivity.class, next(shadowOf(editor))).setup().get();
        Intent shown = next(shadowOf(maker));
        assertEquals(GifActivity.class.getName(), shown.getComponent().getClassName());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(shown.getStringExtra("intentkey_mark")))) {
            reader.setInput(in);
            // The GIF must have 15 frames; index 14 below is the last.
            assertEquals(15, reader.getNumImages(true));
            BufferedImage frame = reader.read(14);
            int w = frame.getWidth(), h = frame.getHeight();
            // The same boxes as in the saved-picture test, read through the frame's getRGB with
            // its own width and height.
            assertTrue(share(frame::getRGB, w, h, 0.2, 0.15, 0.8, 0.4, BLUE) > 0.9);
            assertTrue(share(frame::getRGB, w, h, 0.2, 0.55, 0.8, 0.8, BLUE) < 0.1);
            // txt_0's white text on the black ground
            assertTrue(share(frame::getRGB, w, h, 0.1, 0.9, 0.9, 0.97, 0xFFFFFFFF) > 0.02);
        }
    }

    @Test
    public void makeGifFreesItsButtonsAfterTheNextScreenACancelledAskAndAFailedAd() throws Exception {
        View gif = editor.findViewById(R.id.made_gif_textView3), save = editor.findViewById(R.id.save_textView2);
        gif.performClick();
        next(shadowOf(editor));
        // Taking the editor back through stop and restart to resume stands for coming back from
        // the next screen, after which both buttons must be enabled again.
        controller.pause().stop().restart().start().resume();
        assertTrue(gif.isEnabled() && save.isEnabled());

        // With this flag on, tapping Make GIF first shows an AlertDialog instead of going straight
        // on.
        ConfigUtil.getInstance(editor).putBoolean("AddView_TAG", true);
        gif.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the cancel posted so the button state is final before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(gif.isEnabled() && save.isEnabled());
        gif.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle(); // the ad stand-in answers "no ad"
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        assertTrue(gif.isEnabled() && save.isEnabled());
    }

    @Test
    public void aTemplateThatFailsToLoadClosesItsLoadingDialog() throws Exception {
        WallpaperItem broken = template("0");
        // Nothing is served at this address, so the template fails to load.
        broken.respath = "http://res.example/svga/missing.svga";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvgaImageActivity.class).putExtra("name", broken);
        Robolectric.buildActivity(SvgaImageActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The test passes only if the loading dialog shown at setup closes within the wait.
        waitFor(() -> !loading.isShowing(), 60);
    }

    @Test
    public void makesAVideoInTheDraftsAndWithMusicOneWithSound() throws Exception {
        // Every source's duration comes from ffprobe through durationMillis, since the shadow
        // player reads no files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis(source), 0));
        // A draft made without music has only a video stream.
        assertEquals("video", probe(makeVideo()));

        File music = new File(App.getAacFileDir(editor), "sine.aac");
        // Writes 3 seconds of sine tone as AAC into the app's AAC folder; ffmpeg must be on the
        // host's PATH and exit with 0.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=3",
                "-acodec", "aac", music.getPath()).inheritIO().start().waitFor());
        // TestDevice.click re-arms the debouncer, which the Make video tap in makeVideo may have
        // left disarmed.
        TestDevice.click(editor.findViewById(R.id.music_layout));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(SdcardMusicActivity.class.getName(), picker.getComponent().getClassName());
        // Answers the music picker with result code 1, the file's path and the label "sine".
        shadowOf(editor).receiveResult(picker, 1, new Intent().putExtra("name", music.getPath()).putExtra("intentkey_value", "sine"));
        // With music chosen the new draft carries a video and an audio stream.
        assertEquals("video,audio", probe(makeVideo()));
    }

    @Test
    public void makersEndOnAFailureAndLeaveOutAPhotoThatDoesNotDecode() throws Exception {
        // The Make video intent is captured once and reused as the base for every case below.
        editor.findViewById(R.id.make_video_textView4).performClick();
        Intent video = next(shadowOf(editor));
        File noise = new File(App.getAacFileDir(editor), "noise.aac");
        // 4096 zero bytes decode neither as an image nor as audio.
        Files.write(noise.toPath(), new byte[4096]);
        // a photo that does not decode keeps the template's own picture in its slot
        ArrayList<ContentItem> images = new ArrayList<>((ArrayList<ContentItem>) video.getSerializableExtra("intentkey_value_a"));
        ContentItem broken = new ContentItem();
        broken.name = images.get(0).name;
        broken.localimgPath = noise.getPath();
        images.set(0, broken);
        // A copy of the intent with the broken image in slot 0; the maker must still reach
        // DisplayVideoActivity.
        RecodeActivity maker = Robolectric.buildActivity(RecodeActivity.class, new Intent(video).putExtra("intentkey_value_a", images)).setup().get();
        assertEquals(DisplayVideoActivity.class.getName(), next(shadowOf(maker)).getComponent().getClassName());
        // a template that is not served, or not a URL, ends the video and GIF makers
        for (String respath : new String[]{"http://res.example/svga/none.svga", "none"}) {
            WallpaperItem missing = template("0");
            missing.respath = respath;
            Intent in = new Intent(video).putExtra("name", missing);
            RecodeActivity failed = Robolectric.buildActivity(RecodeActivity.class, in).setup().get();
            // Both makers must finish on their own for each bad template path.
            waitFor(failed::isFinishing);
            // setClass changes in itself, so the GIF maker gets the same extras as the video maker
            // above.
            MadeGifActivity gif = Robolectric.buildActivity(MadeGifActivity.class, in.setClass(editor, MadeGifActivity.class)).setup().get();
            waitFor(gif::isFinishing);
        }
        // music that ffmpeg cannot read, shorter (looped first) or longer than the video, or that the player cannot open
        for (int millis : new int[]{100, 100000, -1}) {
            DataSource noiseSource = DataSource.toDataSource(noise.getPath());
            // Only the noise file reports millis; every other source reports 1000 ms. So 100 is
            // shorter than the video, 100000 is longer, and -1 goes with the exception below.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(noiseSource) ? millis : 1000, 0));
            // Makes the shadow player throw this IOException for the noise source.
            if (millis < 0) ShadowMediaPlayer.addException(noiseSource, new IOException("unsupported"));
            RecodeActivity failed = Robolectric.buildActivity(RecodeActivity.class, new Intent(video).putExtra("intentkey_value_j", noise.getPath())).setup().get();
            waitFor(failed::isFinishing, 60);
            // The maker finished without starting the video screen.
            assertEquals(null, shadowOf(failed).peekNextStartedActivity());
        }
    }

    /** Taps Make video, runs the screen it opens until it shows the video, and returns the video it put in the drafts. */
    private File makeVideo() throws Exception {
        // Drafts are found by diffing file names before and after, so exactly one new file must
        // appear.
        File drafts = new File(App.getDraftVideoDir(editor));
        List<String> before = Arrays.asList(drafts.list());
        editor.findViewById(R.id.make_video_textView4).performClick();
        RecodeActivity maker = Robolectric.buildActivity(RecodeActivity.class, next(shadowOf(editor))).setup().get();
        assertEquals(DisplayVideoActivity.class.getName(), next(shadowOf(maker)).getComponent().getClassName());
        File[] made = drafts.listFiles(file -> !before.contains(file.getName()));
        assertEquals(1, made.length);
        return made[0];
    }

    /** ffprobe's answer for entries of the file at path, one value a line. */
    private static String ffprobe(String entries, String path) throws Exception {
        // -v error keeps warnings off the output and csv=p=0 prints bare values one per line, e.g.
        // "video" then "audio".
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Standard output is read to its end before waiting, so the process is not left blocked on
        // a full pipe.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // Waits up to 10 seconds; the exit code is not checked.
        p.waitFor(10, TimeUnit.SECONDS);
        return out;
    }

    private static String probe(File video) throws Exception {
        // Joins the lines, so "video\naudio" becomes "video,audio".
        return ffprobe("stream=codec_type", video.getPath()).replace('\n', ',');
    }

    /** Robolectric's MediaPlayer reads no files: it is told each file's duration as ffprobe reads it. */
    private static int durationMillis(DataSource source) {
        try {
            // The path is read through reflection from DataSource's private dataSource field.
            Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            // ffprobe gives seconds as a decimal; "3.000000" becomes 3000 ms, and fractions of a
            // millisecond are cut off.
            return (int) (Double.parseDouble(ffprobe("format=duration", (String) path.get(source))) * 1000);
        } catch (Exception e) {
            // The provider lambda cannot throw checked exceptions, so any failure is rethrown as
            // an AssertionError that fails the test.
            throw new AssertionError(e);
        }
    }
}
