/*
 * Robolectric tests for taking photos with MainActivity: shutter taps and long presses, EXIF tags,
 * gallery copies, WebP output, digital crop with pan, focus series and save failures. Tests start
 * the activity and change settings through SettingsHandler or the settings screen. They press the
 * action button with touch events, then flush so the executor's save and its main-thread follow-up
 * finish. Results are checked on the sorted files in outputTarget, on their EXIF and first bytes,
 * on the MediaStore rows and on the latest toast. FullGallery takes the MediaStore authority so
 * that gallery inserts fail.
 */
package com.example.zoomhundred;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import app.zoom.PhotoSaver;
import app.zoom.SettingsHandler;
import capture.SaveResult;
import model.ImageFormat;
import model.ProSettings;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CaptureTest extends AppTestBase {
    private File[] files() {
        // listFiles returns null for a missing directory, so this needs outputTarget to exist;
        // sorting by path gives a stable order for indexing.
        File[] f = activity.outputTarget.listFiles();
        Arrays.sort(f);
        return f;
    }

    private static ExifInterface exif(File f) throws Exception {
        // The stream is closed once construction returns, and the tags are read during
        // construction.
        try (FileInputStream in = new FileInputStream(f)) {
            return new ExifInterface(in);
        }
    }

    private void settings(boolean manual, ImageFormat format, int mask) {
        // Copies the current settings with the manual flag, output format and mask as given and
        // the other arguments fixed, then hands the copy to a SettingsHandler built with mode 1.
        new SettingsHandler(activity, 1).handle(ProSettings.copy(activity.proSettings, manual, 3, 6, null, false, false,
                null, false, false, format, false, false, 0, false, 0, false, false, mask));
    }

    private void press(int action, float y) {
        // Touches at x = 10; y varies, so a down at one height and an up higher up makes an upward
        // swipe.
        activity.binding.actionButton.dispatchTouchEvent(touch(action, 10, y));
    }

    @Test
    public void shutterTapSavesFullFrameWithExifToastAndGalleryCopy() throws Exception {
        start();
        settings(true, null, 0x7FFFF & ~7); // manual, ISO 400, 1/125 s
        // holdActive is forced on so the test can check that a tap clears it.
        activity.holdActive = true;
        press(ACTION_DOWN, 10);
        press(ACTION_UP, 10);
        flush();
        File[] f = files();
        assertEquals(1, f.length);
        Bitmap b = BitmapFactory.decodeFile(f[0].getPath());
        // At 1.0× there is no crop, so the saved frame keeps the full 1600×1200 size and a
        // DigitalZoomRatio of 1.0.
        assertEquals(1600, b.getWidth());
        assertEquals(1200, b.getHeight());
        ExifInterface e = exif(f[0]);
        assertEquals(1.0, e.getAttributeDouble("DigitalZoomRatio", 0), 1e-9);
        assertEquals("6", e.getAttribute("FocalLengthIn35mmFilm"));
        assertEquals("Open100x", e.getAttribute("Software"));
        assertEquals("400", e.getAttribute("ISOSpeedRatings"));
        assertEquals(1 / 125.0, e.getAttributeDouble("ExposureTime", 0), 1e-6);
        // The toast reports the zoom the photo was taken at.
        assertEquals("Saved at 1.0×", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.holdActive);
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns._ID}, null, null, null)) {
            // The MediaStore holds exactly one row, and it is a JPEG.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("image/jpeg", c.getString(0));
            // The gallery copy is made after the tags are written, so it carries them too.
            try (InputStream in = activity.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(1)))) {
                assertEquals("Open100x", new ExifInterface(in).getAttribute("Software"));
            }
        }

        // Auto exposure: no ISO or exposure tags. GPS tags go only when stripLocation is on.
        settings(false, null, 0x7FFFF & ~1);
        // For each stripLocation value, a GPS latitude is written into the first file and
        // PhotoSaver.onResult is run on that file directly; the tag must be gone only when
        // stripping is on.
        for (boolean strip : new boolean[]{false, true}) {
            ExifInterface w = new ExifInterface(f[0].getPath());
            w.setAttribute("GPSLatitude", "48/1,8/1,0/1");
            w.setAttribute("GPSLatitudeRef", "N");
            w.saveAttributes();
            activity.proSettings.stripLocation = strip;
            new PhotoSaver(1f, 8f, activity, 0f, 0f, false, ImageFormat.JPEG, 0, null, null)
                    .onResult(new SaveResult(Uri.fromFile(f[0])));
            assertEquals(strip, exif(f[0]).getAttribute("GPSLatitude") == null);
        }
        // A shot under the automatic-exposure settings applied above must carry neither ISO nor
        // exposure time.
        activity.onActionButtonTap();
        flush();
        e = exif(files()[1]);
        assertNull(e.getAttribute("ISOSpeedRatings"));
        assertNull(e.getAttribute("ExposureTime"));
    }

    /** The first 12 bytes, one char each: JPEG starts "\u00FF\u00D8", WebP "RIFF" then "WEBP" at 8. */
    private static String head(InputStream in) throws Exception {
        // try (in) closes the caller's stream; readNBytes returns fewer than 12 bytes only at end
        // of file.
        try (in) {
            // ISO-8859-1 maps each byte to the char of the same value, so a byte signature can be
            // compared as text.
            return new String(in.readNBytes(12), "ISO-8859-1");
        }
    }

    @Test
    public void webpAtLensZoomKeepsCameraJpegAndCopiesWebpToGallery() throws Exception {
        start();
        // WebP is picked with the settings screen's button, and the shot is taken at lens zoom, so
        // there is no crop.
        activity.binding.settingsButton.performClick();
        activity.findViewById(R.id.btn_webp).performClick();
        press(ACTION_DOWN, 10);
        press(ACTION_UP, 10);
        flush();
        File f = files()[0];
        // The file in outputTarget stays the camera's JPEG, in both its name and its FF D8 header.
        assertTrue(f.getName().endsWith(".jpg"));
        assertTrue(head(new FileInputStream(f)).startsWith("\u00FF\u00D8"));
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            c.moveToFirst();
            assertEquals("image/webp", c.getString(1));
            String copy = head(activity.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))));
            // The 12 bytes are RIFF, four size bytes and WEBP, so the header starts and ends with
            // those tags.
            assertTrue(copy.startsWith("RIFF") && copy.endsWith("WEBP"));
        }
    }

    @Test
    public void pastLensMaxSavesPannedCropReencodedAsWebp() throws Exception {
        start();
        activity.applyZoom(8f, true); // the lens's own maximum: no crop
        frames(3);
        // This photo at 8× is the reference the crop is compared with.
        activity.onActionButtonTap();
        flush();
        settings(false, ImageFormat.WEBP, 0x7FFFF & ~(1 << 11));
        // 16× is twice the lens's 8× maximum, so the WebP photo is a factor-2 crop.
        activity.applyZoom(16f, true);
        activity.panX = 0.5f;
        activity.panY = -0.5f;
        activity.applyPan();
        frames(3);
        activity.onActionButtonTap();
        flush();
        File[] f = files();
        assertEquals(2, f.length);
        assertTrue(f[1].getName().endsWith(".webp"));
        String head = head(new FileInputStream(f[1]));
        assertTrue(head.startsWith("RIFF") && head.endsWith("WEBP"));
        assertEquals(2.0, exif(f[1]).getAttributeDouble("DigitalZoomRatio", 0), 1e-9);
        Bitmap ref = BitmapFactory.decodeFile(f[0].getPath());
        Bitmap crop = BitmapFactory.decodeFile(f[1].getPath());
        assertEquals(1600, crop.getWidth());
        assertEquals(1200, crop.getHeight());
        // Pan (0.5, -0.5) at factor 2: the 800x600 window at (600, 150) of the 8× frame.
        assertTrue(diff(crop, ref, 600, 150) < 12);
        // The unpanned, centred window at (400, 300) must differ more than three times as much, so
        // a close match proves the pan was applied.
        assertTrue(diff(crop, ref, 400, 300) > 3 * diff(crop, ref, 600, 150));
    }

    private static double diff(Bitmap crop, Bitmap ref, int x0, int y0) {
        long sum = 0;
        int n = 0;
        // Samples a 40×30 grid every 40 px, starting at (20, 20).
        for (int y = 20; y < 1200; y += 40) {
            for (int x = 20; x < 1600; x += 40) {
                int a = crop.getPixel(x, y);
                // Halving maps crop pixels into the reference window, e.g. crop (1580, 1180) with
                // offset (600, 150) reads ref (1390, 740).
                int b = ref.getPixel(x0 + x / 2, y0 + y / 2);
                // Shifts 0, 8 and 16 pick blue, green and red, so alpha is skipped.
                for (int s = 0; s < 24; s += 8) {
                    sum += Math.abs(((a >> s) & 255) - ((b >> s) & 255));
                }
                n += 3;
            }
        }
        // Mean absolute difference per channel, on the 0..255 scale.
        return (double) sum / n;
    }

    @Test
    public void shutterLongPressHoldsFromFifteenTimesElseShootsAndSwipeUpOpensPanel() throws Exception {
        start();
        // Ten ms past the long-press timeout; e.g. a 500 ms timeout gives 510, and 510 / 100 + 1 =
        // 6 frames, or 600 ms of looper time.
        long longPress = android.view.ViewConfiguration.getLongPressTimeout() + 10;
        press(ACTION_DOWN, 10);
        frames((int) (longPress / 100) + 1);
        press(ACTION_UP, 10);
        flush();
        assertEquals(1, files().length); // below 15×: the long press is a tap, the UP adds none
        activity.applyZoom(15f, true);
        // With actionBlocked set, a long press at 15× must still shoot once instead of starting
        // the hold.
        activity.actionBlocked = true;
        press(ACTION_DOWN, 10);
        frames((int) (longPress / 100) + 1);
        assertEquals(2, files().length); // blocked: a tap
        assertFalse(activity.holdActive);
        activity.actionBlocked = false;
        // Unblocked at 15×, the long press starts the hold: no new file, holdActive set and the
        // level meter shown.
        press(ACTION_DOWN, 10);
        frames((int) (longPress / 100) + 1);
        assertEquals(2, files().length);
        assertTrue(activity.holdActive);
        assertEquals(View.VISIBLE, activity.binding.levelMeter.getVisibility());
        // A down at y 200 then a move and up at 100 is an upward swipe, which opens the panel
        // without shooting.
        press(ACTION_DOWN, 200);
        press(ACTION_MOVE, 100);
        press(ACTION_UP, 100);
        flush();
        assertTrue(activity.panelOpen);
        assertEquals(2, files().length);
    }

    @Test
    public void extraButtonShootsOneFocusSeriesAndUnblocks() throws Exception {
        start();
        activity.binding.extraButton.performClick();
        assertTrue(activity.actionBlocked);
        activity.binding.extraButton.performClick(); // ignored while running
        // Waits at most 40 frames, 4 s of looper time, for the series to unblock.
        for (int i = 0; i < 40 && activity.actionBlocked; i++) {
            frames(1);
        }
        assertFalse(activity.actionBlocked);
        // There is one file per focus distance, the camera ends on 4, and the toast counts five
        // photos.
        assertEquals(MainActivity.FOCUS_DISTANCES.length, files().length);
        assertEquals(4f, activity.camera.getFocusDistance(), 0f);
        assertEquals("Focus series: 5 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unwritableTargetShowsErrorAndSeriesGoesOn() throws Exception {
        start();
        // A subdirectory that doesn't exist makes the save fail.
        activity.outputTarget = new File(activity.outputTarget, "missing");
        activity.onActionButtonTap();
        flush();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save failed: "));
        // The right-zone gesture starts a focus series, which must still finish and report five
        // photos though every save fails; the missing directory is never created.
        activity.onRightZoneGesture();
        for (int i = 0; i < 40 && activity.actionBlocked; i++) {
            frames(1);
        }
        assertFalse(activity.actionBlocked);
        assertEquals("Focus series: 5 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.outputTarget.exists());
    }

    /** A gallery that refuses new entries. */
    public static class FullGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void failedGalleryCopyShowsNoticeAndStillWritesExif() throws Exception {
        // It is registered before start, so MediaStore inserts reach FullGallery and get null
        // back.
        Robolectric.setupContentProvider(FullGallery.class, MediaStore.AUTHORITY);
        start();
        activity.onActionButtonTap();
        flush();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.gallery_copy_failed)));
        // The EXIF tags are still written to the file even though the gallery copy failed.
        assertEquals("Open100x", exif(files()[0]).getAttribute("Software"));
    }
}
