// Stand-in for a camera library flow over a prepared session result; nothing reads them back.
package session;

import java.util.concurrent.Executor;

public class SessionFlow {
    public SessionFlow(SessionResult result, Executor executor, int value) {
    }
}
