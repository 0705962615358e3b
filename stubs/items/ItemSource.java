// Stand-in for a library sequence's data-source type.
package items;

public interface ItemSource {
}
