// Stand-in for the camera library's listenable future: completed once, with a value or a failure.
package A1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class a_2 {
    private boolean done;
    private Object value;
    private Throwable failure;
    private final List<Runnable> listeners = new ArrayList<>();
    private final List<Executor> executors = new ArrayList<>();

    // Blocks until complete; a failure comes out wrapped in ExecutionException.
    public synchronized Object get() throws Exception {
        while (!done) {
            wait();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }

    public void addListener(Runnable r, Executor e) {
        synchronized (this) {
            if (!done) {
                listeners.add(r);
                executors.add(e);
                return;
            }
        }
        e.execute(r);
    }

    public boolean set(Object v) {
        return complete(v, null);
    }

    public boolean setException(Throwable t) {
        return complete(null, t);
    }

    private boolean complete(Object v, Throwable t) {
        List<Runnable> rs;
        List<Executor> es;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            value = v;
            failure = t;
            notifyAll();
            rs = new ArrayList<>(listeners);
            es = new ArrayList<>(executors);
            listeners.clear();
            executors.clear();
        }
        for (int i = 0; i < rs.size(); i++) {
            es.get(i).execute(rs.get(i));
        }
        return true;
    }
}
