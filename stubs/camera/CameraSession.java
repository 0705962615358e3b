// Stand-in for a camera library session: an executor and prepare(...).
package camera;

import session.SessionResult;

public class CameraSession {
    public Object executor;

    public SessionResult prepare(int a, int b, int c) {
        return new SessionResult();
    }
}
