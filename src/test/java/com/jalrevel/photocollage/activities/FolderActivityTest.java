/*
 * Runs the gallery against mounted Robolectric external storage. JPEGs written into the app folder
 * are expected to be listed newest first by modification time, with thumbnails. Tapping one opens
 * a zoom dialog whose share, delete and home buttons are each exercised. The helpers build on each
 * other: zoomFirst taps the first grid cell and returns the newest dialog, and askToDelete taps
 * delete inside that dialog. saveImage is public so that FinalActivityTest can reuse it.
 */
package com.jalrevel.photocollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevel.photocollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * Recreated in mountStorage before each test.
     */
    private File folder;

    /** Writes a JPEG of the given size, last modified at the given time. */
    public static File saveImage(File file, int width, int height, long modified) throws IOException {
        // The blank bitmap's pixels do not matter, only its size. The stream is closed by
        // try-with-resources before setLastModified, so no later write can replace the chosen
        // time.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void mountStorage() {
        // Without a mounted state the gallery would find no usable external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built by plain concatenation of the storage path and the R.string.directory resource,
        // giving the folder these tests fill.
        folder = new File(Environment.getExternalStorageDirectory().getPath()
                + RuntimeEnvironment.getApplication().getString(R.string.directory));
        folder.mkdirs();
    }

    private FolderActivity start() {
        return Robolectric.buildActivity(FolderActivity.class).setup().get();
    }

    private GridView grid(FolderActivity activity) {
        return (GridView) activity.findViewById(R.id.gridviewimage);
    }

    private Dialog zoomFirst(FolderActivity activity) {
        GridView grid = grid(activity);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The click opens the zoom dialog, which is then the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog askToDelete(FolderActivity activity) {
        // Delete opens a second dialog on top of the zoom dialog, so this latest dialog is the
        // yes/no question.
        zoomFirst(activity).findViewById(R.id.delete).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startListsSavedImagesNewestFirstWithThumbnails() throws IOException {
        File old = saveImage(new File(folder, "old.jpg"), 200, 200, 1_000_000_000L);
        File newest = saveImage(new File(folder, "new.jpg"), 200, 200, 3_000_000_000L);

        FolderActivity activity = start();

        GridView grid = grid(activity);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(old.getAbsolutePath(), grid.getAdapter().getItem(1));
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nofav).getVisibility());
    }

    @Test
    public void filesWithEqualTimesFollowTheNewerAndPrecedeTheOlder() throws IOException {
        saveImage(new File(folder, "a.jpg"), 50, 50, 2_000_000_000L);
        saveImage(new File(folder, "oldest.jpg"), 50, 50, 1_000_000_000L);
        saveImage(new File(folder, "b.jpg"), 50, 50, 2_000_000_000L);
        saveImage(new File(folder, "newest.jpg"), 50, 50, 3_000_000_000L);

        GridView grid = grid(start());

        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("newest.jpg"));
        assertTrue(((String) grid.getAdapter().getItem(3)).endsWith("oldest.jpg"));
    }

    @Test
    public void emptyFolderShowsNoImagesPanel() {
        FolderActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(0, grid(activity).getAdapter().getCount());
    }

    @Test
    public void zoomShowsTheTappedImageDownsampledToAtLeast390() throws IOException {
        saveImage(new File(folder, "big.jpg"), 1600, 1000, 1_000_000_000L);

        Dialog zoom = zoomFirst(start());

        assertTrue(zoom.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }

    @Test
    public void shareFromZoomStartsAChooserForTheFile() throws IOException {
        File image = saveImage(new File(folder, "share.jpg"), 100, 100, 1_000_000_000L);
        FolderActivity activity = start();

        zoomFirst(activity).findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenYesDeletesAndReopensTheGallery() throws IOException {
        File image = saveImage(new File(folder, "gone.jpg"), 100, 100, 1_000_000_000L);
        FolderActivity activity = start();

        Dialog question = askToDelete(activity);
        assertEquals("Do you want to delete image?",
                ((TextView) question.findViewById(R.id.txtmsg)).getText().toString());
        question.findViewById(R.id.btyesss).performClick();

        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        // Building a gallery from the captured restart intent checks that the fresh listing no
        // longer contains the deleted file.
        FolderActivity reopened = Robolectric.buildActivity(FolderActivity.class, reopen).setup().get();
        assertEquals(0, grid(reopened).getAdapter().getCount());
    }

    @Test
    public void deleteNoClosesTheQuestionAndKeepsTheFile() throws IOException {
        File image = saveImage(new File(folder, "kept.jpg"), 100, 100, 1_000_000_000L);
        FolderActivity activity = start();

        Dialog question = askToDelete(activity);
        // Answering no only dismisses the question: the file and the gallery both remain.
        question.findViewById(R.id.btnooo).performClick();

        assertFalse(question.isShowing());
        assertTrue(image.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void zoomHomeClosesTheDialogAndTheGallery() throws IOException {
        saveImage(new File(folder, "home.jpg"), 100, 100, 1_000_000_000L);
        FolderActivity activity = start();

        Dialog zoom = zoomFirst(activity);
        zoom.findViewById(R.id.home).performClick();

        assertFalse(zoom.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheGallery() {
        FolderActivity activity = start();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
