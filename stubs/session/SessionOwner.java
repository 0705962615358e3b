// Stand-in for a camera library object that owns a session.
package session;

import camera.CameraSession;

public class SessionOwner {
    public CameraSession session;
}
