// Stand-in for the camera library's output-file result: where the picture was saved.
package capture;

public final class SaveResult {
    public final Object savedUri; // an android.net.Uri

    public SaveResult(Object savedUri) {
        this.savedUri = savedUri;
    }
}
