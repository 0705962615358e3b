// Stand-in for a camera library session's prepared result (no content).
package session;

public class SessionResult {
}
