package com.fenriza.npc.www.ui;

import android.graphics.BitmapFactory;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStream;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScratchTest {
    @Test
    public void photo() throws Exception {
        Uri uri = SvgaTestSupport.putPhoto(400, 300, 0xFF1565C0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            android.graphics.Bitmap b = BitmapFactory.decodeStream(in);
            assertEquals(400, b.getWidth());
            System.out.println("PIX " + Integer.toHexString(b.getPixel(10, 10)));
        }
    }
}
