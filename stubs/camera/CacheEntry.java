// Stand-in for a library cache entry: a kind and its loader.
package camera;

import loaders.CacheLoader;

public final class CacheEntry {
    public final int kind;
    public final CacheLoader loader;

    public CacheEntry(int kind, CacheLoader loader) {
        this.kind = kind;
        this.loader = loader;
    }
}
