// Stand-in for the camera library's still-capture use case: renders a full-size frame and writes a JPEG.
package capture;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import output.CameraHandle;

public final class ImageCapture {
    private static final int CAPTURE_WIDTH = 1600;
    private static final int CAPTURE_HEIGHT = 1200;

    // Set by the bound camera while this use case is attached to it, else null.
    public volatile Camera camera;
    private volatile int flashMode;
    private volatile int targetRotation = Surface.ROTATION_0;

    public ImageCapture() {
    }

    public void setFlashMode(int mode) {
        flashMode = mode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setTargetRotation(int surfaceRotation) {
        targetRotation = surfaceRotation;
    }

    public void takePicture(CameraHandle out, Executor ex, ImageCallback cb) {
        final boolean flash = flashMode == 1;
        final int rotation = targetRotation;
        ex.execute(() -> {
            SaveResult result;
            try {
                result = save(out.file, flash, rotation);
            } catch (IOException | RuntimeException e) {
                cb.onError(new SaveError(String.valueOf(e.getMessage()), e));
                return;
            }
            cb.onResult(result);
        });
    }

    private SaveResult save(File file, boolean flash, int rotation) throws IOException {
        Camera cam = camera;
        if (cam == null) {
            throw new IllegalStateException("Not bound to a valid camera");
        }
        // The still is drawn from the same test scene at a fixed 1600×1200, not read from a sensor
        // as a real camera's capture would be.
        int[] pixels = cam.render(CAPTURE_WIDTH, CAPTURE_HEIGHT, flash);
        Bitmap bitmap = Bitmap.createBitmap(pixels, CAPTURE_WIDTH, CAPTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os)) {
                throw new IOException("JPEG encoding failed for " + file);
            }
        } finally {
            bitmap.recycle();
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation(rotation)));
        exif.saveAttributes();
        return new SaveResult(Uri.fromFile(file));
    }

    private static int exifOrientation(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case Surface.ROTATION_180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case Surface.ROTATION_270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
