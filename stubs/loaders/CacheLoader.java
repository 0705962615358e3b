// Stand-in for a library cache loader, chosen by kind.
package loaders;

public final class CacheLoader {
    public final int kind;

    public CacheLoader(int kind) {
        this.kind = kind;
    }
}
