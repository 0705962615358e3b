// Stand-in for the camera library's camera info handle: one camera as the provider lists it.
package camera;

public final class CameraInfoWrapper {
    public final session.CameraInfo characteristics;

    public CameraInfoWrapper(session.CameraInfo characteristics) {
        this.characteristics = characteristics;
    }
}
