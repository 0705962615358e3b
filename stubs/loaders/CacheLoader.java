// Stand-in for a library cache loader; nothing reads its kind back.
package loaders;

public final class CacheLoader {
    public CacheLoader(int kind) {
    }
}
