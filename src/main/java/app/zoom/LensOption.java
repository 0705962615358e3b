/*
 * Immutable value record for one selectable lens. It holds a display label, a CameraSelector, the
 * facing, the camera id, the base horizontal and vertical field of view in degrees, and preferred
 * and telephoto flags. equals, hashCode and toString cover all eight fields. Two options that
 * differ only in a flag are therefore distinct and hash apart.
 */
package app.zoom;

import capture.CameraSelector;
import runtime.Preconditions;

public final class LensOption {
    public final String cameraId;
    public final boolean preferred;
    public final CameraSelector selector;
    public final boolean telephoto;
    public final float baseHorizontalFovDeg;
    public final float baseVerticalFovDeg;
    public final int facing;
    public final String label;

    public LensOption(String label, CameraSelector selector, int facing, String cameraId, float baseHorizontalFovDeg, float baseVerticalFovDeg, boolean preferred, boolean telephoto) {
        // label and cameraId must be non-null.
        Preconditions.checkParameter(label, "label");
        Preconditions.checkParameter(cameraId, "cameraId");
        this.label = label;
        this.selector = selector;
        this.facing = facing;
        this.cameraId = cameraId;
        this.baseHorizontalFovDeg = baseHorizontalFovDeg;
        this.baseVerticalFovDeg = baseVerticalFovDeg;
        this.preferred = preferred;
        this.telephoto = telephoto;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof LensOption)) {
                return false;
            }
            LensOption that = (LensOption) other;
            if (!Preconditions.areEqual(this.label, that.label)) {
                return false;
            }
            // selector takes part in equality, so two options with the same camera id but
            // different selectors are unequal.
            if (!Preconditions.areEqual(this.selector, that.selector)) {
                return false;
            }
            if (this.facing != that.facing) {
                return false;
            }
            if (!Preconditions.areEqual(this.cameraId, that.cameraId)) {
                return false;
            }
            // Float.compare treats NaN values as equal and separates 0.0f from -0.0f, which
            // matches Float.hashCode.
            if (Float.compare(this.baseHorizontalFovDeg, that.baseHorizontalFovDeg) != 0) {
                return false;
            }
            if (Float.compare(this.baseVerticalFovDeg, that.baseVerticalFovDeg) != 0) {
                return false;
            }
            // The flags are part of identity: the same lens marked preferred and not preferred
            // gives two unequal options.
            if (this.preferred != that.preferred) {
                return false;
            }
            return this.telephoto == that.telephoto;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fold follows the field order of equals, multiplying by 31 before each field is
        // added; int overflow simply wraps.
        int result = ((this.label.hashCode() * 31) + this.selector.hashCode()) * 31;
        return ((((((((((result + Integer.hashCode(this.facing)) * 31) + this.cameraId.hashCode()) * 31) + Float.hashCode(this.baseHorizontalFovDeg)) * 31) + Float.hashCode(this.baseVerticalFovDeg)) * 31) + Boolean.hashCode(this.preferred)) * 31) + Boolean.hashCode(this.telephoto);
    }

    @Override
    public final String toString() {
        // Fields are listed in constructor order.
        return "LensOption(label=" + this.label + ", selector=" + this.selector + ", facing=" + this.facing + ", cameraId=" + this.cameraId + ", baseHorizontalFovDeg=" + this.baseHorizontalFovDeg + ", baseVerticalFovDeg=" + this.baseVerticalFovDeg + ", preferred=" + this.preferred + ", telephoto=" + this.telephoto + ")";
    }
}
