/*
 * Names eleven touch zones as enum constants, with NONE first.
 */
package app.zoom;

public enum TouchZone {
    NONE,
    RIGHT_EDGE_ZOOM,
    RIGHT_EDGE_LENS,
    BOTTOM_RAIL,
    BOTTOM_DRAWER,
    TOP_HUD,
    LEFT_FLASH,
    LEFT_INFO,
    CORNER_HEAT,
    CORNER_BRACKET,
    PREVIEW_PAN,
}
