/*
 * Checks the home tab in two steps. First, each of the seven banner views must show the picture
 * the server lists at the same index in stubs/data/banners.json. Each pair is compared by the
 * colour of the top-left pixel. Then each tile in a table of view ids and activity classes is
 * clicked, its started intent is checked against the expected class, and the activity is built
 * from that intent.
 */
package com.fenriza.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenriza.npc.www.MainActivity;
import com.fenriza.npc.www.R;
import com.fenriza.npc.www.TestUtil;
import com.fenriza.npc.www.ui.ImagePakageActivity;
import com.fenriza.npc.www.ui.MoreViewActivity;
import com.fenriza.npc.www.ui.PickerVideoMainActivity;
import com.fenriza.npc.www.ui.SetActivity;
import com.fenriza.npc.www.ui.ShadeImageListActivity;
import com.fenriza.npc.www.ui.TempSevenListActivity;
import com.fenriza.npc.www.ui.TempSixListActivity;
import com.fenriza.npc.www.ui.TempTxtListActivity;
import com.fenriza.npc.www.ui.TmepListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void bannersLoadAndEachTileOpensItsScreen() throws Exception {
        ContentServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tabLayout1).performClick();
        int[] banners = {R.id.home_banner_image_1, R.id.home_banner_image_2, R.id.home_banner_image_3,
                R.id.home_banner_image_4, R.id.home_banner_image_5, R.id.home_banner_image_6, R.id.home_banner_image_7};
        // banner view i shows the server's banner i (each has its own colour)
        JSONArray list = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/data/banners.json")), "UTF-8"));
        for (int i = 0; i < banners.length; i++) {
            ImageView banner = main.findViewById(banners[i]);
            // Banners load on their own, so each one is awaited before its pixel is read.
            TestUtil.waitFor(() -> banner.getDrawable() != null);
            int shown = ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0);
            // The served picture is fetched and decoded straight from the URL in the JSON, so the
            // reference does not pass through the app's image loading.
            int served = BitmapFactory.decodeStream(new URL(list.getJSONObject(i).getString("image")).openStream()).getPixel(0, 0);
            // The three channel differences together must stay under 24. For example, shown
            // (200,10,10) against served (205,12,8) sums to 5+2+2 = 9 and passes; this leaves room
            // for scaling and decoding changes.
            assertTrue(Math.abs(Color.red(shown) - Color.red(served)) + Math.abs(Color.green(shown) - Color.green(served))
                    + Math.abs(Color.blue(shown) - Color.blue(served)) < 24);
        }

        Object[][] tiles = {
                {R.id.home_more_img, MoreViewActivity.class},
                {R.id.home_img_shade_list, ShadeImageListActivity.class},
                {R.id.home_img_temp_list, TmepListActivity.class},
                {R.id.home_img_temp_six_list, TempSixListActivity.class},
                {R.id.home_img_temp_seven_list, TempSevenListActivity.class},
                {R.id.home_img_temp_tp, TempTxtListActivity.class},
                {R.id.home_img_temp_tp_img, ImagePakageActivity.class},
                {R.id.home_btn_set, SetActivity.class},
                {R.id.home_btn_video, PickerVideoMainActivity.class}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each tile is checked
            // against only the intent its own click started. The activity is then built with
            // setup() to show it gets through creation with that intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            // the screen opens
            Robolectric.buildActivity((Class<? extends android.app.Activity>) tile[1], intent).setup();
        }
    }
}
