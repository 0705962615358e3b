// Stand-in for a library cache entry: a kind and its loader.
package camera;

import loaders.CacheLoader;

public final class CacheEntry {
    public CacheEntry(int kind, CacheLoader loader) {
    }
}
