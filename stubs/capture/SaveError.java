// Stand-in for the camera library's capture exception: why a picture could not be saved.
package capture;

public class SaveError extends Exception {
    public SaveError(String message, Throwable cause) {
        super(message, cause);
    }
}
