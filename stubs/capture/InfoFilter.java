// Stand-in for the camera library's camera filter: picks cameras out of the provider's list.
package capture;

public interface InfoFilter {
    java.util.ArrayList filterByCandidate(java.util.List infos);
}
