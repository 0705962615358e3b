// Stand-in for a library factory of cache keys.
package factory;

import keys.CacheKey;

public final class CacheFactory {
    private CacheFactory() {
    }

    public static CacheKey createKey() {
        return new CacheKey();
    }
}
