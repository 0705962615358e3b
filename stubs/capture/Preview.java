// Stand-in for the camera library's preview use case: sends the bound camera's frames to a view.
package capture;

public final class Preview {
    // Set by setSurfaceProvider; the bound camera hands each frame to it.
    public volatile PreviewView view;

    public Preview() {
    }

    public void setSurfaceProvider(PreviewView view) {
        this.view = view;
    }
}
