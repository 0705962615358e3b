/*
 * Immutable value record for one camera: its id, facing, maximum focal length, and horizontal and
 * vertical field of view in degrees. equals, hashCode and toString are written out field by field.
 * Two candidates built from the same values therefore compare equal and hash alike, so they can
 * serve as map keys or be deduplicated.
 */
package app.zoom;

import runtime.Preconditions;

public final class CameraCandidate {
    public final float horizontalFovDeg;
    public final float maxFocal;
    public final int facing;
    public final String cameraId;
    public final float verticalFovDeg;

    public CameraCandidate(String cameraId, int facing, float maxFocal, float horizontalFovDeg, float verticalFovDeg) {
        // cameraId must be non-null. The other fields are primitives and need no check.
        Preconditions.checkParameter(cameraId, "cameraId");
        this.cameraId = cameraId;
        this.facing = facing;
        this.maxFocal = maxFocal;
        this.horizontalFovDeg = horizontalFovDeg;
        this.verticalFovDeg = verticalFovDeg;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CameraCandidate)) {
                return false;
            }
            CameraCandidate that = (CameraCandidate) other;
            if (!Preconditions.areEqual(this.cameraId, that.cameraId)) {
                return false;
            }
            if (this.facing != that.facing) {
                return false;
            }
            // Float.compare, unlike ==, treats NaN as equal to itself and 0.0f as different from
            // -0.0f, which keeps equals consistent with Float.hashCode.
            if (Float.compare(this.maxFocal, that.maxFocal) != 0) {
                return false;
            }
            if (Float.compare(this.horizontalFovDeg, that.horizontalFovDeg) != 0) {
                return false;
            }
            return Float.compare(this.verticalFovDeg, that.verticalFovDeg) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fold covers the same five fields as equals, in the same order, multiplying by 31
        // before each one is added; int overflow simply wraps. cameraId is dereferenced directly
        // because the constructor rejects null.
        int result = this.cameraId.hashCode() * 31;
        return ((((((result + Integer.hashCode(this.facing)) * 31) + Float.hashCode(this.maxFocal)) * 31) + Float.hashCode(this.horizontalFovDeg)) * 31) + Float.hashCode(this.verticalFovDeg);
    }

    @Override
    public final String toString() {
        return "CameraCandidate(cameraId=" + this.cameraId + ", facing=" + this.facing + ", maxFocal=" + this.maxFocal + ", horizontalFovDeg=" + this.horizontalFovDeg + ", verticalFovDeg=" + this.verticalFovDeg + ")";
    }
}
