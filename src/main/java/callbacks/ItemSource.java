/*
 * Single-method callback that receives one untyped value and returns nothing.
 */
package callbacks;

// A one-argument callback.
public interface ItemSource {
    void accept(Object value);
}
