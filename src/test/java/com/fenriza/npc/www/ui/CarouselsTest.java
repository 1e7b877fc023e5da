/*
 * Checks the four template carousels against the JSON files the server serves from stubs/data;
 * expected items are parsed from the same files, so ids, texts and counts match. open pages a
 * carousel to one item, finds the page whose button is tagged with that item, checks the preview
 * text and taps the button. launch checks the started class and builds that activity from the
 * intent, so the template's own views can be checked. setUp runs before each test to start the
 * server, install TestDevice and grant storage reading.
 */
package com.fenriza.npc.www.ui;

import static com.fenriza.npc.www.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.bean.WallpaperItem;
import com.fenriza.npc.www.ui.temp.ShadeSvgaImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubs.server.ContentServer;

/**
 * Each carousel shows all the server's items and its button opens the template named by the item's
 * id, with the item; the template shows the item. The last page opens the last template.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselsTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        TestDevice.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Parses a served file with fastjson into the items the carousel should show.
     */
    private static List<WallpaperItem> served(String file) throws Exception {
        return JSON.parseArray(new String(Files.readAllBytes(new File("stubs/data", file).toPath()), "UTF-8"), WallpaperItem.class);
    }

    /** Shows page `index` of the pager, checks its preview text, taps its button; returns the started intent. */
    private static Intent open(Activity list, int pagerId, int count, int index, int buttonId, int textId, WallpaperItem item) throws Exception {
        final ViewPager pager = list.findViewById(pagerId);
        // Pages exist only after the list has loaded, so the page count must reach count before
        // paging.
        waitFor(() -> pager.getAdapter().getCount() == count);
        // No smooth scroll, so the item is current at once; idling then lets the adapter add the
        // pages around it.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // ViewPager children are not in adapter order and only pages near the current one are
        // attached. The page is therefore found by the id on its button's tag, and assertNotNull
        // fails if no attached page holds the item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((WallpaperItem) pager.getChildAt(i).findViewById(buttonId).getTag()).id.equals(item.id)) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        // the six, seven and text pages get the item's first picture, blurred, as background
        final View shown = page;
        // Only the shade pages, whose button is item_content_button, skip the background wait.
        if (buttonId != R.id.item_content_button) waitFor(() -> shown.getBackground() instanceof BitmapDrawable);
        assertEquals(item.txt, ((TextView) page.findViewById(textId)).getText().toString());
        page.findViewById(buttonId).performClick();
        // The buttons start templates for a result, so the intent is read from the for-result
        // queue.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private static Activity launch(Intent intent, String className) throws Exception {
        assertEquals(className, intent.getComponent().getClassName());
        // The template class is loaded from the name just asserted and built with the started
        // intent.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className), intent).setup().get();
    }

    @Test
    public void sixPhotoCarouselOpensTempSixOfTheItem() throws Exception {
        List<WallpaperItem> items = served("six.json");
        Activity list = Robolectric.setupActivity(TempSixListActivity.class);
        // The third of the seven served items must open TempSix3Activity.
        Intent intent = open(list, R.id.npc_vPager, 7, 2, R.id.jyx_sel_btn, R.id.exampletext, items.get(2));
        Activity six = launch(intent, "com.fenriza.npc.www.ui.temp.TempSix3Activity");
        assertEquals(items.get(2).txt, ((TextView) six.findViewById(R.id.editingPeom)).getText().toString());
        final ImageView last = six.findViewById(R.id.photo6);
        // The last photo slot gets a drawable only once the template has loaded the item's
        // pictures.
        waitFor(() -> last.getDrawable() != null);
        // The last page, index 6, opens the last template, TempSix7Activity.
        assertEquals("com.fenriza.npc.www.ui.temp.TempSix7Activity",
                open(list, R.id.npc_vPager, 7, 6, R.id.jyx_sel_btn, R.id.exampletext, items.get(6)).getComponent().getClassName());
    }

    @Test
    public void sixPhotoItemWithOnePictureStillShowsItsPreview() throws Exception {
        WallpaperItem item = served("six.json").get(1);
        // Cut down to one picture, to check that a page with fewer pictures than slots still shows
        // its text.
        item.imgName.arr = item.imgName.arr.subList(0, 1);
        TempSixListActivity list = Robolectric.setupActivity(TempSixListActivity.class);
        ViewPager pager = list.findViewById(R.id.npc_vPager);
        // the served list first, so that it cannot come after the item
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        // showItems is private, so it is called by reflection; a one-item list replaces the served
        // list, and the page count drops to 1.
        Method showItems = TempSixListActivity.class.getDeclaredMethod("showItems", List.class);
        showItems.setAccessible(true);
        showItems.invoke(list, Collections.singletonList(item));
        assertEquals(1, pager.getAdapter().getCount());
        // pageViews is read by reflection to reach the only page's views.
        View page = ((List<View>) ReflectionHelpers.getField(list, "pageViews")).get(0);
        assertEquals(item.txt, ((TextView) page.findViewById(R.id.exampletext)).getText().toString());
    }

    @Test
    public void sevenPhotoCarouselOpensTempSevenOfTheItem() throws Exception {
        List<WallpaperItem> items = served("seven.json");
        Activity list = Robolectric.setupActivity(TempSevenListActivity.class);
        // Four served items: index 1 opens TempSeven2Activity, and the last, index 3, opens
        // TempSeven4Activity.
        Intent intent = open(list, R.id.viewpager, 4, 1, R.id.tv_open, R.id.et_edittext, items.get(1));
        Activity seven = launch(intent, "com.fenriza.npc.www.ui.temp.TempSeven2Activity");
        assertEquals(items.get(1).txt, ((TextView) seven.findViewById(R.id.editingPeom)).getText().toString());
        final ImageView last = seven.findViewById(R.id.main_image_7);
        waitFor(() -> last.getDrawable() != null);
        assertEquals("com.fenriza.npc.www.ui.temp.TempSeven4Activity",
                open(list, R.id.viewpager, 4, 3, R.id.tv_open, R.id.et_edittext, items.get(3)).getComponent().getClassName());
    }

    @Test
    public void textCarouselOpensTempTextOfTheItem() throws Exception {
        List<WallpaperItem> items = served("texts.json");
        Activity list = Robolectric.setupActivity(TempTxtListActivity.class);
        Intent intent = open(list, R.id.view_pager, 5, 3, R.id.edit_btn, R.id.edit_txt_content, items.get(3));
        Activity card = launch(intent, "com.fenriza.npc.www.ui.temp.TempText4Activity");
        // The text template shows the item's text in both its value view and its editing view.
        assertEquals(items.get(3).txt, ((TextView) card.findViewById(R.id.value)).getText().toString());
        assertEquals(items.get(3).txt, ((TextView) card.findViewById(R.id.editingPeom)).getText().toString());
        assertEquals("com.fenriza.npc.www.ui.temp.TempText5Activity",
                open(list, R.id.view_pager, 5, 4, R.id.edit_btn, R.id.edit_txt_content, items.get(4)).getComponent().getClassName());
    }

    @Test
    public void shadeCarouselOpensTheShadeEditorWithTheItem() throws Exception {
        List<WallpaperItem> items = served("shades.json");
        Activity list = Robolectric.setupActivity(ShadeImageListActivity.class);
        // The shade carousel's count is taken from the served file's size instead of a fixed
        // number.
        Intent intent = open(list, R.id.viewpager, items.size(), 1, R.id.item_content_button, R.id.shade_item_name, items.get(1));
        Activity editor = launch(intent, ShadeSvgaImageActivity.class.getName());
        assertEquals(items.get(1).txt, ((TextView) editor.findViewById(R.id.editingPeom)).getText().toString());
    }
}
