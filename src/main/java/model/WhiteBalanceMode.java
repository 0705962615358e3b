/*
 * Seven white-balance presets in a fixed order, wrapped once into the shared ModeList ENTRIES.
 */
package model;

import lists.ModeList;

/** White-balance presets; the settings screen's button labels follow this order. */
public enum WhiteBalanceMode {
    AUTO,
    DAYLIGHT,
    CLOUDY,
    SHADE,
    TUNGSTEN,
    FLUORESCENT,
    CUSTOM;

    public static final ModeList ENTRIES = new ModeList(values());
}
