// Stand-in for a library object that serves as a sequence's data source.
package owner;

import items.ItemSource;

public class Owner implements ItemSource {
}
