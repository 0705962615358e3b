// Stand-in for a camera library flow over a prepared session result.
package session;

import java.util.concurrent.Executor;

public class SessionFlow {
    public final SessionResult result;
    public final Executor executor;
    public final int value;

    public SessionFlow(SessionResult result, Executor executor, int value) {
        this.result = result;
        this.executor = executor;
        this.value = value;
    }
}
