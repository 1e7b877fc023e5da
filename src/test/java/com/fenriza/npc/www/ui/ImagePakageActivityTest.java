/*
 * Writes two solid-colour PNGs with MediaStore rows, opens the gallery screen and exercises three
 * paths: opening a picture through the viewer to set it as wallpaper, paging the swipe viewer, and
 * deleting the checked pictures in edit mode. setUp creates the files and rows before the activity
 * is built, so the screen's first load can see them. layOut gives the RecyclerView a size so that
 * its view holders exist, and deleteChecked confirms the delete dialog before the assertions.
 */
package com.fenriza.npc.www.ui;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.bean.PathInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery of the device's pictures: open one and make it the wallpaper, delete the checked. */
@RunWith(RobolectricTestRunner.class)
public class ImagePakageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index 0 is red and index 1 is green; the tests expect this order to match the grid's adapter
     * positions.
     */
    private final File[] pictures = new File[2];
    private ImagePakageActivity screen;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Installed first, so the inserts below go into the store that the screen later reads.
        TestDevice.install();
        int[] colors = {0xFFFF0000, 0xFF00AA00};
        for (int i = 0; i < 2; i++) {
            pictures[i] = new File(Environment.getExternalStorageDirectory(), "Pictures/" + i + ".png");
            // The Pictures folder may not exist yet under a fresh external storage root.
            pictures[i].getParentFile().mkdirs();
            // Each file is one solid colour, so any single pixel, such as (30, 20) read later,
            // identifies which picture was used.
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(pictures[i])) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            // Only the DATA path is given, so the gallery has to reach the file through that path.
            row.put(MediaStore.Images.Media.DATA, pictures[i].getPath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        screen = Robolectric.buildActivity(ImagePakageActivity.class).setup().get();
        grid = screen.findViewById(R.id.recyclerview);
        layOut();
    }

    private void layOut() {
        // The condition is true at once, so this call matters only for the work TestUtil.waitFor
        // lets run before it checks; the grid is measured after it.
        TestUtil.waitFor(() -> true);
        grid.measure(0, 0);
        // Without a layout pass, findViewHolderForAdapterPosition returns null and the tests'
        // clicks on holders would throw.
        grid.layout(0, 0, 480, 800);
    }

    private void deleteChecked() {
        // The delete button asks for confirmation first, and the positive button of the latest
        // dialog confirms it.
        screen.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> true);
    }

    @Test
    public void openedPictureBecomesTheWallpaper() {
        // Position 1 is the green picture, so the wallpaper must come out green rather than the
        // red of position 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewerIntent = shadowOf(screen).getNextStartedActivity();
        // Robolectric records started activities without running them, so each screen in the chain
        // is built from the intent its predecessor recorded.
        ScaleActivity viewer = Robolectric.buildActivity(ScaleActivity.class, viewerIntent).setup().get();
        viewer.findViewById(R.id.down).performClick();

        WapperBmpActivity wallpaper = Robolectric.buildActivity(WapperBmpActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        wallpaper.findViewById(R.id.wallpaper_set).performClick();
        // The system wallpaper is read from the shadow WallpaperManager only after the wallpaper
        // screen has finished.
        TestUtil.waitFor(wallpaper::isFinishing);
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFF00AA00, set.getPixel(30, 20));
    }

    @Test
    public void swipeViewerShowsEachPicture() {
        // The swipe viewer is opened directly with PathInfo entries, so it does not depend on the
        // grid's state.
        ArrayList<PathInfo> paths = new ArrayList<>();
        for (File picture : pictures) {
            PathInfo path = new PathInfo();
            path.path = picture.getPath();
            paths.add(path);
        }
        ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class,
                new Intent(app, ScaleImageActivity.class).putExtra("name", paths)).setup().get();
        int[] colors = {0xFFFF0000, 0xFF00AA00};
        for (int i = 0; i < 2; i++) {
            ImageView page = (ImageView) viewer.pageViews.get(i);
            int color = colors[i];
            // the grey placeholder first, then the picture
            TestUtil.waitFor(() -> {
                // Anything other than a BitmapDrawable, such as the placeholder, counts as not yet
                // loaded.
                Bitmap shown = page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap() : null;
                return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == color;
            });
        }
    }

    @Test
    public void deleteRemovesTheCheckedPicture() {
        // Edit mode changes the rows to show their checkboxes, so the grid is laid out again
        // before holder 0 is used.
        screen.findViewById(R.id.edit_button).performClick();
        layOut();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkboxView).performClick();
        deleteChecked();
        assertFalse(pictures[0].exists());
        assertTrue(pictures[1].exists());
        // The delete must remove the adapter row as well as the file, and the success toast shows
        // that the delete ran.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteWithNothingCheckedKeepsEverything() {
        screen.findViewById(R.id.edit_button).performClick();
        // The edit button's label switching to the cancel text shows that edit mode is on, even
        // though nothing is checked.
        assertEquals(screen.getString(R.string.edit_cancel), ((TextView) screen.findViewById(R.id.edit_button)).getText());
        deleteChecked();
        assertTrue(pictures[0].exists() && pictures[1].exists());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Confirming with an empty selection keeps both files and both rows and shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
