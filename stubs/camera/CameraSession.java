// Stand-in for a camera library session: an executor and prepare(...).
package camera;

import session.SessionResult;

public class CameraSession {
    public final Object executor;

    public CameraSession(Object executor) {
        this.executor = executor;
    }

    public SessionResult prepare(int a, int b, int c) {
        return new SessionResult();
    }
}
