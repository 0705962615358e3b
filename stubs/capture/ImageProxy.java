// Stand-in for the camera library's analysis image: one frame's luminance plane.
package capture;

public final class ImageProxy {
    private final int width;
    private final int height;
    private final byte[] luma;
    private volatile boolean closed;

    public ImageProxy(int width, int height, byte[] luma) {
        this.width = width;
        this.height = height;
        this.luma = luma;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    // Row-major Y plane, 0..255 unsigned.
    public byte[] getLuminance() {
        if (closed) {
            throw new IllegalStateException("image is closed");
        }
        return luma;
    }

    public void close() {
        closed = true;
    }
}
