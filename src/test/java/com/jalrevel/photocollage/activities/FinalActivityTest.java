/*
 * Drives the result screen with an Intent holding an "imagePath" extra. The tests check the
 * preview, the not-found toast, the share Intent, and that the folder, home and back actions
 * finish the gallery and editor screens published in static fields. open() waits for background
 * preview work before the tests inspect the screen. The static image() helper is also used by
 * BitmapLoaderTest.
 */
package com.jalrevel.photocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.jalrevel.photocollage.R;
import com.jalrevel.photocollage.collagelib.CollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /** Opens the result screen as the saving screen does, and lets its preview load finish. */
    private FinalActivity open(String imagePath) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class);
        // A null path means no extra at all, which is a different case from a path to a file that
        // does not exist.
        if (imagePath != null) {
            intent.putExtra("imagePath", imagePath);
        }
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order. So this countdown runs
        // only after any task queued before it during setup, such as a preview load.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Runs the main-thread callbacks that the finished background work posted, such as setting
        // the preview or showing a toast.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static File image(int width, int height) throws Exception {
        return FolderActivityTest.saveImage(File.createTempFile("saved", ".jpg"), width, height, 1_000_000_000L);
    }

    private ImageView preview(FinalActivity activity) {
        return (ImageView) activity.findViewById(R.id.share_image);
    }

    @Test
    public void previewShowsTheImageDecodedToFitTheDisplay() throws Exception {
        // The saved image is four times the display in each direction. The test expects it back at
        // exactly display size, which means it was reduced by a factor of four.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;

        FinalActivity activity = open(image(width * 4, height * 4).getPath());

        BitmapDrawable shown = (BitmapDrawable) preview(activity).getDrawable();
        assertEquals(width, shown.getBitmap().getWidth());
        assertEquals(height, shown.getBitmap().getHeight());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void missingImageShowsTheNotFoundToastAndNoImage() throws Exception {
        String notFound = RuntimeEnvironment.getApplication().getString(R.string.error_img_not_found);
        for (String path : new String[]{null, new File("/nowhere/none.jpg").getPath()}) {
            FinalActivity activity = open(path);

            assertEquals(notFound, ShadowToast.getTextOfLatestToast());
            assertNull(preview(activity).getDrawable());
            // Cleared so that the second path is checked against its own toast, not the one left
            // by the first pass.
            ShadowToast.reset();
        }
    }

    @Test
    public void shareSendsTheImageFile() throws Exception {
        File image = image(10, 10);
        FinalActivity activity = open(image.getPath());

        activity.findViewById(R.id.share).performClick();

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Building each screen runs its onCreate, which stores the instance in that screen's static
     * field, so the result screen has live screens to finish.
     */
    private void openTrackedScreens() {
        Robolectric.buildActivity(FolderActivity.class).setup();
        Robolectric.buildActivity(CollageActivity.class).setup();
        Robolectric.buildActivity(MirrorNewActivity.class).setup();
    }

    private void assertTrackedScreensFinishing() {
        assertTrue(FolderActivity.my_work_activity.isFinishing());
        assertTrue(CollageActivity.collageact.isFinishing());
        assertTrue(MirrorNewActivity.mirroract.isFinishing());
    }

    @Test
    public void folderFinishesTheTrackedScreensAndOpensAFreshGallery() throws Exception {
        openTrackedScreens();
        FinalActivity activity = open(image(10, 10).getPath());

        activity.findViewById(R.id.folder_folder).performClick();

        assertTrackedScreensFinishing();
        assertEquals(FolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAndBackFinishTheTrackedScreensAndTheResultScreen() throws Exception {
        openTrackedScreens();
        FinalActivity home = open(image(10, 10).getPath());
        home.findViewById(R.id.home).performClick();
        assertTrackedScreensFinishing();
        assertTrue(home.isFinishing());

        // Fresh instances are needed because the first round already finished the earlier ones;
        // each new onCreate overwrites the static fields.
        openTrackedScreens();
        FinalActivity back = open(image(10, 10).getPath());
        back.onBackPressed();
        assertTrackedScreensFinishing();
        assertTrue(back.isFinishing());
    }
}
