// Stand-in for a library sequence's default state.
package config;

import items.ItemState;

public final class Defaults implements ItemState {
    public static final Defaults DEFAULT_STATE = new Defaults();

    private Defaults() {
    }
}
