// Stand-in for the camera library's interop accessor: reaches the characteristics behind a camera info.
package compat;

public final class CameraInfos {
    public final Object info;

    private CameraInfos(Object info) {
        this.info = info;
    }

    public static CameraInfos unwrap(camera.CameraInfoWrapper w) {
        return new CameraInfos(w.characteristics);
    }
}
