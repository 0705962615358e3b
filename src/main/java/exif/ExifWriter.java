/*
 * Subclasses ExifInterface so tags can be changed through a file descriptor by working on a
 * temporary file. The descriptor constructor copies the descriptor's bytes into that file, the
 * tags are read and edited there, and save writes the file back over the descriptor from offset 0.
 * The stream constructor leaves both fields null, and save then goes straight to saveAttributes.
 */
package exif;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

/**
 * Reads and writes a photo's EXIF tags (a stream is read-only; a file descriptor can be saved).
 * A descriptor is edited through a temporary copy that save() writes back, so saving does not
 * depend on the platform duplicating the descriptor.
 */
public final class ExifWriter extends ExifInterface {
    private final FileDescriptor target;
    private final File copy;

    public ExifWriter(InputStream in) throws IOException {
        super(in);
        target = null;
        copy = null;
    }

    public ExifWriter(FileDescriptor fileDescriptor) throws IOException {
        // The copy must exist before the superclass constructor runs, so a static helper builds it
        // inside the this(...) call.
        this(fileDescriptor, copyOf(fileDescriptor));
    }

    private ExifWriter(FileDescriptor fileDescriptor, File copy) throws IOException {
        super(copy.getAbsolutePath());
        this.target = fileDescriptor;
        this.copy = copy;
    }

    private static File copyOf(FileDescriptor fd) throws IOException {
        File file = File.createTempFile("exif", ".tmp");
        FileChannel in = new FileInputStream(fd).getChannel();
        // The buffer is sized to the channel size at the time of copying, so the whole file is
        // read into memory at once.
        ByteBuffer buffer = ByteBuffer.allocate((int) in.size());
        // Stops when the buffer is full or a read returns 0 or -1 at end of file.
        while (buffer.hasRemaining() && in.read(buffer, buffer.position()) > 0) {
            // positional reads leave the descriptor's offset alone
        }
        Files.write(file.toPath(), buffer.array());
        return file;
    }

    /** Writes the changed tags back to the file. */
    public void save() throws IOException {
        if (target == null) {
            saveAttributes();
            return;
        }
        try {
            saveAttributes();
            // The edited bytes are read from the copy only after saveAttributes has rewritten it.
            ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(copy.toPath()));
            FileChannel out = new FileOutputStream(target).getChannel();
            while (bytes.hasRemaining()) {
                // Write positions follow the buffer position, so the bytes land at the same
                // offsets starting from 0, and the loop repeats until every byte is written.
                out.write(bytes, bytes.position());
            }
            // Cuts off old bytes past the new length when the rewritten file is shorter than the
            // original.
            out.truncate(bytes.limit());
        } finally {
            // The temporary copy is deleted even when saving or writing back fails.
            copy.delete();
        }
    }
}
