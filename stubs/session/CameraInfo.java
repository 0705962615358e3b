// Stand-in for the camera library's camera characteristics: fixed facts about one simulated camera.
package session;

public final class CameraInfo {
    public final String cameraId;
    public final int facing; // 0 = front, 1 = back
    public final float[] focalLengths;
    public final float sensorWidthMm;
    public final float sensorHeightMm;
    public final float minZoomRatio;
    public final float maxZoomRatio;
    public final boolean manualExposureSupported;

    public CameraInfo(String cameraId, int facing, float[] focalLengths, float sensorWidthMm, float sensorHeightMm,
                      float minZoomRatio, float maxZoomRatio, boolean manualExposureSupported) {
        this.cameraId = cameraId;
        this.facing = facing;
        this.focalLengths = focalLengths;
        this.sensorWidthMm = sensorWidthMm;
        this.sensorHeightMm = sensorHeightMm;
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.manualExposureSupported = manualExposureSupported;
    }
}
