// Stand-in for a library cache key (identity).
package keys;

public final class CacheKey {
}
