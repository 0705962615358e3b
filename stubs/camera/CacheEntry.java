// Stand-in for a library cache entry; nothing reads its kind or loader back.
package camera;

import loaders.CacheLoader;

public final class CacheEntry {
    public CacheEntry(int kind, CacheLoader loader) {
    }
}
