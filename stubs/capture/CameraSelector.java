// Stand-in for the camera library's camera selector: applies one filter to the available cameras.
package capture;

import java.util.List;

public final class CameraSelector {
    private final InfoFilter filter;

    public CameraSelector(InfoFilter filter) {
        this.filter = filter;
    }

    public List filter(List infos) {
        return filter.filterByCandidate(infos);
    }
}
