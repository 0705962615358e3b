// Stand-in for a camera library object that owns a session.
package session;

import camera.CameraSession;

public class SessionOwner {
    public final CameraSession session;

    public SessionOwner(CameraSession session) {
        this.session = session;
    }
}
