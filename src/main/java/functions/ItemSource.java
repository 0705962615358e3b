/*
 * Lets a handler that returns a value stand in where callbacks.ItemSource is expected; accept
 * discards handle's result.
 */
package functions;

// A one-argument function; as a callback, accept hands on to handle.
public interface ItemSource extends callbacks.ItemSource {
    Object handle(Object value);

    @Override
    default void accept(Object value) {
        handle(value);
    }
}
