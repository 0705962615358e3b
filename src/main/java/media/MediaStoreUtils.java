package media;

import android.content.ContentResolver;
import android.content.ContentValues;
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
     * entry. Throws IOException when the entry cannot be made or a stream cannot be opened.
     */
    public static Uri copyImage(ContentResolver resolver, Uri source, ImageFormat format, int sourceId) throws IOException {
        boolean webp = format == ImageFormat.WEBP;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "ZH_" + System.currentTimeMillis() + "_" + sourceId + (webp ? ".webp" : ".jpg"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, webp ? "image/webp" : "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/ZoomHundred");
        Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            throw new IOException("Could not create a gallery entry");
        }
        try (InputStream in = resolver.openInputStream(source); OutputStream out = resolver.openOutputStream(target)) {
            if (in == null || out == null) {
                throw new IOException("Could not copy " + source + " to " + target);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
