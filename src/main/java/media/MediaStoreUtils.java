/*
 * Copies an image into the shared Pictures/ZoomHundred gallery folder. It inserts a new entry with
 * a timestamped name, a MIME type and a relative path, then streams the source into it, and
 * re-encodes to lossy WebP at quality 90 when WebP is wanted but the source path does not end in
 * .webp.
 */
package media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import model.ImageFormat;

public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /**
     * Copies the image at source into the shared gallery (Pictures/ZoomHundred) and returns the new
     * entry. With WebP a source that is not WebP yet (the camera writes JPEG) is re-encoded, so the
     * copy holds the bytes its MIME type names.
     */
    public static Uri copyImage(ContentResolver resolver, Uri source, ImageFormat format, int sourceId) throws IOException {
        boolean webp = format == ImageFormat.WEBP;
        ContentValues values = new ContentValues();
        // The name is built from the current time and sourceId, for example ZH_<millis>_7.jpg.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "ZH_" + System.currentTimeMillis() + "_" + sourceId + (webp ? ".webp" : ".jpg"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, webp ? "image/webp" : "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/ZoomHundred");
        Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = resolver.openInputStream(source); OutputStream out = resolver.openOutputStream(target)) {
            // The choice rests only on the source path's suffix, not on its content.
            if (webp && !source.getPath().endsWith(".webp")) {
                // The source is decoded into a full Bitmap in memory and written straight to the
                // output stream.
                BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, out);
                return target;
            }
            // Otherwise the bytes are copied unchanged in 8 KB chunks; try-with-resources closes
            // both streams on either path.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
