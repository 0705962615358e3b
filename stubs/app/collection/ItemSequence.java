// Stand-in for a library sequence type (an Iterable).
package app.collection;

public interface ItemSequence extends Iterable {
}
