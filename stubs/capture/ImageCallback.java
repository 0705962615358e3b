// Stand-in for the camera library's saved-image callback: told once whether a capture was written.
package capture;

public interface ImageCallback {
    void onResult(SaveResult r);

    void onError(SaveError e);
}
