/*
 * A Runnable that, when run, calls the given state's current onSteady, and does nothing if none is
 * set.
 */
package sensor;

/** Posted by the hold detector when the device has been still long enough: runs its onSteady (mode 1). */
public final class LightTask implements Runnable {
    public final LightSensorState state;
    public final int mode;

    public LightTask(LightSensorState state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Read once into a local, so the null check and the call use the same value even if the
        // field changes between them.
        Runnable onSteady = state.onSteady;
        if (onSteady != null) {
            onSteady.run();
        }
    }
}
