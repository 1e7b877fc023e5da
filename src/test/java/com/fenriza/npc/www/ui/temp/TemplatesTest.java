/*
 * Covers the collage templates and the shade editor. setUp installs TestDevice, so putPhoto's
 * photos become rows in its fake MediaStore that the resolver can also read. pick answers an
 * activity's picker request, code 11, with such photos or with a cancel. The centreColour helpers
 * read the middle pixel of a drawn view, or of a view's area inside a saved shot. Tests go from
 * list to collage to picker to save to preview, and also check the date labels, cancels and shade
 * clipping.
 */
package com.fenriza.npc.www.ui.temp;

import static com.fenriza.npc.www.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.multi_image_selector.MultiSingnalSelectorActivity;
import com.fenriza.npc.www.multi_image_selector.bean.Image;
import com.fenriza.npc.www.ui.PreVeiwActivity;
import com.fenriza.npc.www.ui.TestDevice;
import com.fenriza.npc.www.ui.TmepListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @Before
    public void setUp() throws Exception {
        // Must run first so the fake MediaStore and FileProvider's cache start empty before any
        // photo is inserted.
        TestDevice.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A solid photo put in the device's MediaStore; the picker's grid gives it as this Image. */
    public static Image putPhoto(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name comes from the colour's int, so Color.RED (-65536) is written to
        // "photo-65536.png"; equal colours overwrite the same file.
        final File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The insert reaches TestDevice, which answers with the table uri plus the row's position
        // as id.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The shadow resolver serves the file's bytes for this uri; the supplier cannot throw
        // checked exceptions, so an IOException is wrapped.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new Image(file.getPath(), uri);
    }

    /** Answers the picker that the activity opened (request 11) as the picker does. */
    public static void pick(Activity activity, int resultCode, int... colors) throws Exception {
        // Takes the request off the activity, so a later pick reads the next request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiSingnalSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(11, asked.requestCode);
        // Data stays null for any result other than RESULT_OK, and photos are only made for
        // RESULT_OK, one per colour in order.
        Intent data = null;
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<Image> images = new ArrayList<>();
            for (int color : colors) images.add(putPhoto(color));
            data = new Intent().putParcelableArrayListExtra("select_result", images);
        }
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
    }

    static int centreColour(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    public static int centreColour(Bitmap shot, View container, View view) {
        int[] c = new int[2], v = new int[2];
        container.getLocationInWindow(c);
        view.getLocationInWindow(v);
        // The view's offset inside the container in window coordinates plus half its size, e.g. a
        // container at (0,100) and an 80x60 view at (40,160) give pixel (80,90); the shot must
        // start at the container's corner.
        return shot.getPixel(v[0] - c[0] + view.getWidth() / 2, v[1] - c[1] + view.getHeight() / 2);
    }

    @Test
    public void collageTemplateSavesThePickedPhotoAndOpensThePreview() throws Exception {
        TmepListActivity list = Robolectric.setupActivity(TmepListActivity.class);
        // The list is the first child of the activity's content frame.
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(listView).performItemClick(0);
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TmepOneActivity.class.getName(), opened.getComponent().getClassName());

        final TmepOneActivity one = Robolectric.buildActivity(TmepOneActivity.class, opened).setup().get();
        pick(one, Activity.RESULT_OK, Color.RED);
        final ImageView photo = one.findViewById(R.id.photoOne);
        // The photo loads asynchronously, so the test polls until a drawable appears.
        waitFor(() -> photo.getDrawable() != null);
        // the cover is a Fresco drawee: it shows the photo too
        final View cover = one.findViewById(R.id.coverImage);
        waitFor(() -> centreColour(cover) == Color.RED);

        one.findViewById(R.id.saveBtn).performClick();
        final ShadowActivity shadow = shadowOf(one);
        // peek leaves the intent in place so the get below still returns it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        assertEquals(PreVeiwActivity.class.getName(), preview.intent.getComponent().getClassName());
        Bitmap shot = BitmapFactory.decodeFile(preview.intent.getStringExtra("intentkey_value"));
        assertNotNull(shot);
        // The pixel at the photo's centre in the saved shot must be the picked red.
        assertEquals(Color.RED, centreColour(shot, one.findViewById(R.id.container), photo));
        one.findViewById(R.id.back).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void collagesShowTheYearTheDateAndTheWeekdayEachInItsLabel() {
        // Beijing time
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        for (Class<? extends Activity> collage : new Class[]{TmepOneActivity.class, TmepTwoActivity.class, TmepThreeActivity.class,
                TmepThourActivity.class, TmepFiveActivity.class, TmepTenActivity.class, TmepElevenActivity.class,
                TmepTwelveActivity.class, TmepThirteenActivity.class}) {
            Activity one = Robolectric.buildActivity(collage).setup().get();
            // Each collage must show the year, "month / day" with the zero-based month plus one
            // (March 5 reads "3 / 5"), and the short weekday, indexed from DAY_OF_WEEK where 1 is
            // Sunday.
            assertEquals("" + now.get(Calendar.YEAR), ((TextView) one.findViewById(R.id.yearTextView)).getText().toString());
            assertEquals((now.get(Calendar.MONTH) + 1) + " / " + now.get(Calendar.DATE), ((TextView) one.findViewById(R.id.dateTextView)).getText().toString());
            assertEquals(new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}[now.get(Calendar.DAY_OF_WEEK) - 1],
                    ((TextView) one.findViewById(R.id.weekdayTextView)).getText().toString());
        }
    }

    @Test
    public void saveTappedTwiceOpensThePreviewTwice() throws Exception {
        final TmepOneActivity one = Robolectric.buildActivity(TmepOneActivity.class).setup().get();
        pick(one, Activity.RESULT_OK, Color.RED);
        final ImageView photo = one.findViewById(R.id.photoOne);
        waitFor(() -> photo.getDrawable() != null);
        one.findViewById(R.id.saveBtn).performClick();
        one.findViewById(R.id.saveBtn).performClick();
        final ShadowActivity shadow = shadowOf(one);
        // Each get takes one started request, so two waits prove that two previews were started.
        waitFor(() -> shadow.getNextStartedActivityForResult() != null);
        waitFor(() -> shadow.getNextStartedActivityForResult() != null);
    }

    @Test
    public void cancelledPickerClosesOnlyTheSinglePhotoTemplates() throws Exception {
        // For these two templates a cancelled first pick must finish the activity.
        for (Class<? extends Activity> single : new Class[]{TempImageActivity.class, TempInImageActivity.class}) {
            Activity activity = Robolectric.buildActivity(single).setup().get();
            pick(activity, Activity.RESULT_CANCELED);
            assertTrue(single.getSimpleName(), activity.isFinishing());
        }
        TmepFiveActivity five = Robolectric.buildActivity(TmepFiveActivity.class).setup().get();
        pick(five, Activity.RESULT_OK, Color.GREEN, Color.BLUE);
        final ImageView second = five.findViewById(R.id.photoTwo);
        waitFor(() -> second.getDrawable() != null);
        // The user icon opens the picker again; cancelling that one must leave the template open
        // with its second photo kept.
        five.findViewById(R.id.userIcon).performClick();
        pick(five, Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(five.isFinishing());
        assertNotNull(second.getDrawable());
    }

    @Test
    public void shadeEditorClipsThePhotoToTheShade() throws Exception {
        // the shade: a disc on transparent
        Bitmap disc = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // A white disc of radius 50 centred in the 100x100 bitmap; the corners stay transparent.
        new Canvas(disc).drawCircle(50, 50, 50, paint);
        File mask = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mask.png");
        try (FileOutputStream out = new FileOutputStream(mask)) {
            disc.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperItem item = new WallpaperItem();
        item.shade_image = mask.getPath();
        item.txt = "心之所向";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShadeSvgaImageActivity.class).putExtra("name", item);
        ShadeSvgaImageActivity editor = Robolectric.buildActivity(ShadeSvgaImageActivity.class, intent).setup().get();
        assertEquals("心之所向", ((TextView) editor.findViewById(R.id.editingPeom)).getText().toString());
        // the photo waits for the shade to load
        pick(editor, Activity.RESULT_OK, Color.RED);
        final ImageView shade = editor.findViewById(R.id.shade_photo);
        waitFor(() -> shade.getDrawable() != null);
        Bitmap clipped = ((BitmapDrawable) shade.getDrawable()).getBitmap();
        // The clipped photo takes the shade's size, 100 pixels wide.
        assertEquals(100, clipped.getWidth());
        assertEquals(Color.RED, clipped.getPixel(50, 50));
        // (2,2) lies about 68 pixels from the centre, outside the disc, so it must be fully
        // transparent.
        assertEquals(0, Color.alpha(clipped.getPixel(2, 2)));

        editor.findViewById(R.id.shade_save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        assertEquals(PreVeiwActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
