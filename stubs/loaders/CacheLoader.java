// Stand-in for a library cache loader, chosen by kind.
package loaders;

public final class CacheLoader {
    public CacheLoader(int kind) {
    }
}
