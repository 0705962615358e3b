/*
 * Four guide styles, with NONE at ordinal 0; load and save persist them by name.
 */
package model;

/** Composition guides; GridOverlayView draws by these ordinals, so keep the order. */
public enum GridMode {
    NONE,
    THIRDS,
    SQUARE,
    DIAGONAL
}
