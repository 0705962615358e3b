/*
 * Pairs a button label with the ProSettings it applies; both references are set once.
 */
package model;

/** A named set of camera settings offered as a one-tap button. */
public final class Preset {
    public final String label;
    public final ProSettings settings;

    public Preset(String label, ProSettings settings) {
        this.label = label;
        this.settings = settings;
    }
}
