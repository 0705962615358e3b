// Stand-in for a library sequence's state type.
package items;

public interface ItemState {
}
