// Stand-in for a library dispatcher holding a shared cache.
package dispatch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();

    public final Map cache = new ConcurrentHashMap();

    private Dispatcher() {
    }
}
