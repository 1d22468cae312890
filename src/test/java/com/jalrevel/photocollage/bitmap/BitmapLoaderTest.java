/*
 * Checks that BitmapLoader uses power-of-two downsampling and fails on a null path.
 */
package com.jalrevel.photocollage.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.jalrevel.photocollage.activities.FinalActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void sampleSizeStopsBeforeEitherSideFallsBelowTheRequestedSize() throws Exception {
        String path = FinalActivityTest.image(2000, 600).getPath();

        Bitmap bitmap = new BitmapLoader().load(RuntimeEnvironment.getApplication(), new int[]{300, 300}, path);

        assertEquals(1000, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }

    @Test
    public void nullPathThrows() {
        // new FileInputStream with a null String throws NullPointerException before any decoding
        // starts.
        assertThrows(NullPointerException.class,
                () -> new BitmapLoader().load(RuntimeEnvironment.getApplication(), new int[]{300, 300}, null));
    }
}
