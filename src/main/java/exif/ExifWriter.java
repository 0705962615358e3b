package exif;

import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/** Reads and writes a photo's EXIF tags (a stream is read-only; a file descriptor can be saved). */
public final class ExifWriter extends ExifInterface {
    public ExifWriter(InputStream in) throws IOException {
        super(in);
    }

    public ExifWriter(FileDescriptor fd) throws IOException {
        super(fd);
    }

    /** Writes the changed tags back to the file. */
    public void save() throws IOException {
        saveAttributes();
    }
}
