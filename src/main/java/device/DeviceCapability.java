/*
 * Holds one mutable flag, false until something sets it.
 */
package device;

/** What the bound camera supports; set from the camera once it is known. */
public final class DeviceCapability {
    public boolean manualControlSupported;

    public DeviceCapability() {
    }
}
