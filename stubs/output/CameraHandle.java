// Stand-in for the camera library's output file options: the file a capture is written to.
package output;

import java.io.File;

public final class CameraHandle {
    public final File file;

    public CameraHandle(File file) {
        this.file = file;
    }
}
