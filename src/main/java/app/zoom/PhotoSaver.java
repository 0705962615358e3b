/*
 * Post-processes a capture once its URI is known. When the requested zoom is more than the capture
 * already covers (zoom / cropZoom above 1), it decodes the image, turns the pixels upright, crops
 * a window placed by the offsets, scales the crop back to full size and rewrites the file. Then it
 * writes zoom, ISO, exposure and focal-length tags, may clear the GPS tags, copies the image to
 * the gallery if asked and posts a result task to the activity's handler. Save errors are posted
 * to the handler too, and processing failures are rethrown unchecked.
 */
package app.zoom;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.example.zoomhundred.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import util.IoUtils;
import media.MediaStoreUtils;
import camera.DispatchTask;
import exif.ExifWriter;
import model.ImageFormat;
import model.ProSettings;
import capture.ImageCallback;
import capture.SaveError;
import capture.SaveResult;

public final class PhotoSaver implements ImageCallback {
    public final MainActivity activity;
    /**
     * The ratio zoom / cropZoom, floored at 1, is the factor by which the saved image is cropped
     * further.
     */
    public final float zoom;
    public final float cropZoom;
    public final float offsetX;
    public final float offsetY;
    public final ImageFormat format;
    public final boolean copyToGallery;
    public final int sourceId;
    /**
     * Either of these may be null, and then its EXIF tag is not written.
     */
    public final Integer iso;
    public final Long exposureNanos;

    /**
     * The arguments come in a different order from the fields: the first two floats are zoom and
     * cropZoom, and the activity is third.
     */
    public PhotoSaver(float f, float f2, MainActivity mainActivity, float f3, float f4, boolean z, ImageFormat imageFormat, int i, Integer num, Long l) {
        this.zoom = f;
        this.cropZoom = f2;
        this.activity = mainActivity;
        this.offsetX = f3;
        this.offsetY = f4;
        this.copyToGallery = z;
        this.format = imageFormat;
        this.sourceId = i;
        this.iso = num;
        this.exposureNanos = l;
    }

    /**
     * Returns at once when the result has no URI. Each step reopens the same URI through the
     * content resolver, so the steps see one another's writes.
     */
    @Override
    public void onResult(SaveResult saveResult) {
        try {
            Bitmap decodeStream;
            Bitmap createBitmap;
            Uri uri = (Uri) saveResult.savedUri;
            if (uri == null) {
                return;
            }
            // For zoom 8 and cropZoom 2 the factor is 4. Any ratio at or below 1 gives 1, which
            // skips the crop but still writes the tags.
            float coerceAtLeast = Math.max(1.0f, this.zoom / this.cropZoom);
            MainActivity mainActivity = this.activity;
            if (coerceAtLeast > 1.0f) {
                // A null stream or an undecodable image leaves the bitmap null, and then the whole
                // crop step is skipped.
                InputStream openInputStream = mainActivity.getContentResolver().openInputStream(uri);
                if (openInputStream != null) {
                    try {
                        decodeStream = BitmapFactory.decodeStream(openInputStream);
                    } catch (Throwable th) {
                        IoUtils.closeFinally(openInputStream, th);
                        throw th;
                    }
                    openInputStream.close();
                } else {
                    decodeStream = null;
                }
                if (decodeStream != null) {
                    // The image is opened a second time because decoding used up the first stream.
                    // Orientation stays 1 when this stream is null or the tag is missing.
                    InputStream openInputStream2 = mainActivity.getContentResolver().openInputStream(uri);
                    int i2 = 1;
                    if (openInputStream2 != null) {
                        try {
                            i2 = new ExifWriter(openInputStream2).getAttributeInt("Orientation", 1);
                        } catch (Throwable th2) {
                            IoUtils.closeFinally(openInputStream2, th2);
                            throw th2;
                        }
                        openInputStream2.close();
                    }
                    // Decoding ignores the EXIF orientation, so the pixels are turned upright
                    // here. Values 2 to 8 each map to a flip, a rotation or both, for example 6
                    // rotates by 90 degrees. Value 1 and any other value keep the bitmap as it is.
                    Matrix matrix = new Matrix();
                    switch (i2) {
                        case 2:
                            matrix.postScale(-1.0f, 1.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 3:
                            matrix.postRotate(180.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 4:
                            matrix.postScale(1.0f, -1.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 5:
                            matrix.postScale(-1.0f, 1.0f);
                            matrix.postRotate(270.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 6:
                            matrix.postRotate(90.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 7:
                            matrix.postScale(-1.0f, 1.0f);
                            matrix.postRotate(90.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        case 8:
                            matrix.postRotate(270.0f);
                            createBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                            break;
                        default:
                            createBitmap = decodeStream;
                            break;
                    }
                    // In the default case both names point to one bitmap that is still needed, so
                    // the source is recycled only when a separate bitmap was made.
                    if (!createBitmap.equals(decodeStream)) {
                        decodeStream.recycle();
                    }
                    int width = createBitmap.getWidth();
                    int height = createBitmap.getHeight();
                    // The window is the upright size divided by the factor, at least 1 pixel. For
                    // example, 4000x3000 with factor 4 gives a 1000x750 window, leaving 3000 and
                    // 2250 pixels of slack.
                    int coerceAtLeast2 = Math.max((int) (width / coerceAtLeast), 1);
                    int coerceAtLeast3 = Math.max((int) (height / coerceAtLeast), 1);
                    int coerceAtLeast4 = Math.max(width - coerceAtLeast2, 0);
                    int coerceAtLeast5 = Math.max(height - coerceAtLeast3, 0);
                    // Offsets in [-1, 1] move the crop window from one edge to the other
                    float f = coerceAtLeast4 / 2.0f;
                    // With 3000 pixels of slack, offset 0 gives x = 1500 (centred), -1 gives 0 and
                    // 1 gives 3000. The upper clamp keeps x within the slack.
                    int coerceIn = IoUtils.coerceAtMost((int) (IoUtils.coerceIn(this.offsetX, -1.0f, 1.0f) * f + f), coerceAtLeast4);
                    float f2 = coerceAtLeast5 / 2.0f;
                    Bitmap createBitmap2 = Bitmap.createBitmap(createBitmap, coerceIn, IoUtils.coerceAtMost((int) (IoUtils.coerceIn(this.offsetY, -1.0f, 1.0f) * f2 + f2), coerceAtLeast5), coerceAtLeast2, coerceAtLeast3);
                    // The crop is scaled back to the upright size, so the output keeps the full
                    // dimensions. The two source bitmaps are recycled right after.
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(createBitmap2, width, height, true);
                    createBitmap.recycle();
                    createBitmap2.recycle();
                    ProSettings proSettings = mainActivity.proSettings;
                    // The output format follows the activity's proSettings, not the format field.
                    // WebP uses WEBP_LOSSY on API 30 and above and the older WEBP constant below
                    // that, and every other format is written as JPEG.
                    Bitmap.CompressFormat compressFormat = proSettings.imageFormat == ImageFormat.WEBP ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
                    ProSettings proSettings2 = mainActivity.proSettings;
                    int i3 = proSettings2.imageFormat == ImageFormat.WEBP ? 90 : 95;
                    // Mode "wt" truncates the file, so no tail of the old, possibly longer file is
                    // left after the new data.
                    OutputStream openOutputStream = mainActivity.getContentResolver().openOutputStream(uri, "wt");
                    if (openOutputStream != null) {
                        try {
                            createScaledBitmap.compress(compressFormat, i3, openOutputStream);
                        } catch (Throwable th3) {
                            IoUtils.closeFinally(openOutputStream, th3);
                            throw th3;
                        }
                        openOutputStream.close();
                    }
                    // The pixels are now upright, so orientation is reset to 1, which stops
                    // viewers from rotating the image a second time.
                    ParcelFileDescriptor openFileDescriptor = mainActivity.getContentResolver().openFileDescriptor(uri, "rw");
                    if (openFileDescriptor != null) {
                        try {
                            ExifWriter exifWriter = new ExifWriter(openFileDescriptor.getFileDescriptor());
                            exifWriter.setAttribute("Orientation", "1");
                            exifWriter.save();
                        } catch (Throwable th4) {
                            IoUtils.closeFinally(openFileDescriptor, th4);
                            throw th4;
                        }
                        openFileDescriptor.close();
                    }
                    createScaledBitmap.recycle();
                }
            }
            // Tagging runs whether or not the crop step ran.
            ContentResolver contentResolver2 = mainActivity.getContentResolver();
            ProSettings proSettings3 = mainActivity.proSettings;
            ParcelFileDescriptor openFileDescriptor2 = contentResolver2.openFileDescriptor(uri, "rw");
            if (openFileDescriptor2 != null) {
                try {
                    ExifWriter exifWriter2 = new ExifWriter(openFileDescriptor2.getFileDescriptor());
                    // Divides by cropZoom floored at 1 and uses the US locale so the decimal mark
                    // is a dot. For example, zoom 10 and cropZoom 2.5 give "4.00".
                    exifWriter2.setAttribute("DigitalZoomRatio", String.format(Locale.US, "%.2f", this.zoom / IoUtils.maxOf(this.cropZoom, 1.0f)));
                    Integer num = this.iso;
                    if (num != null) {
                        exifWriter2.setAttribute("ISOSpeedRatings", String.valueOf(num.intValue()));
                    }
                    Long l = this.exposureNanos;
                    if (l != null) {
                        // Nanoseconds become seconds, written as the decimal of 1/N (ExifInterface
                        // drops "1/N" text for this tag). For example, 10,000,000 ns = 0.01 s gives
                        // "0.01". Exposures of 1 s or more are written as their seconds, e.g. "4.0".
                        // Zero nanoseconds gives infinity, which clamps to Integer.MAX_VALUE.
                        double longValue = l.longValue() / 1.0E9d;
                        double reciprocal = 1.0d / longValue;
                        if (!Double.isNaN(reciprocal)) {
                            int rounded;
                            if (reciprocal > Integer.MAX_VALUE) {
                                rounded = Integer.MAX_VALUE;
                            } else if (reciprocal < Integer.MIN_VALUE) {
                                rounded = Integer.MIN_VALUE;
                            } else {
                                rounded = (int) Math.round(reciprocal);
                            }
                            // For 30,000,000 ns (0.03 s) the reciprocal 33.3 rounds to 33, giving
                            // 1/33. For 0.8 s the reciprocal rounds to 1, so 1.0 is written.
                            exifWriter2.setAttribute("ExposureTime", String.valueOf(rounded > 1 ? 1.0d / rounded : Math.max(longValue, 1.0d)));
                        } else {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                    }
                    float f3 = this.zoom;
                    // The 35 mm equivalent is taken as six times the zoom, rounded, so zoom 2.5
                    // gives 15. A NaN zoom throws instead of writing a tag.
                    float f4 = f3 * 6.0f;
                    if (!Float.isNaN(f4)) {
                        exifWriter2.setAttribute("FocalLengthIn35mmFilm", String.valueOf(Math.round(f4)));
                        exifWriter2.setAttribute("Software", "Open100x");
                        // When stripLocation is set, each GPS tag, date, time and method included,
                        // is set to null before the single save below.
                        if (proSettings3.stripLocation) {
                            exifWriter2.setAttribute("GPSLatitude", null);
                            exifWriter2.setAttribute("GPSLongitude", null);
                            exifWriter2.setAttribute("GPSAltitude", null);
                            exifWriter2.setAttribute("GPSLatitudeRef", null);
                            exifWriter2.setAttribute("GPSLongitudeRef", null);
                            exifWriter2.setAttribute("GPSDateStamp", null);
                            exifWriter2.setAttribute("GPSTimeStamp", null);
                            exifWriter2.setAttribute("GPSProcessingMethod", null);
                        }
                        exifWriter2.save();
                    } else {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                } catch (Throwable th5) {
                    IoUtils.closeFinally(openFileDescriptor2, th5);
                    throw th5;
                }
                openFileDescriptor2.close();
            }
            // The copy runs after the EXIF tags above are written (and GPS stripped), so it carries
            // them. A copy failure only posts a notice, and the saved file keeps its metadata.
            if (this.copyToGallery) {
                try {
                    ContentResolver contentResolver = mainActivity.getContentResolver();
                    MediaStoreUtils.copyImage(contentResolver, uri, this.format, this.sourceId);
                } catch (Exception unused) {
                    // A failed copy is reported through a handler task rather than thrown, so the
                    // result task below is still posted.
                    mainActivity.handler.post(new ActivityTask(mainActivity, 7));
                }
            }
            // Posted on every path that reaches here, whether or not the crop ran.
            mainActivity.handler.post(new ToastOrDismissTask(mainActivity, this.zoom, 0));
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves the method unchanged. The declared
            // RuntimeException return is never actually produced.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onError(SaveError saveError) {
        MainActivity mainActivity = this.activity;
        // Errors are not handled here. They are passed to the activity's handler as a task with
        // code 20.
        mainActivity.handler.post(new DispatchTask(mainActivity, saveError, 20));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
