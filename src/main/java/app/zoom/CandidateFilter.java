/*
 * Narrows a list of camera info wrappers to those whose unwrapped camera id matches a stored
 * CameraCandidate. filterByCandidate checks its inputs and walks the list in order, copying each
 * matching element unchanged into a new list. The input list is left as it is, and duplicates are
 * kept.
 */
package app.zoom;

import camera.CameraInfoWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import compat.CameraInfos;
import runtime.Preconditions;

import session.CameraInfo;

public final class CandidateFilter implements capture.InfoFilter {
    /**
     * mode selects a switch branch, but both branches run the same loop, so any value gives the
     * same result.
     */
    public final int mode;
    public final CameraCandidate candidate;

    public CandidateFilter(CameraCandidate candidate, int mode) {
        this.mode = mode;
        this.candidate = candidate;
    }

    @Override
    public final ArrayList filterByCandidate(List list) {
        CameraCandidate candidate = this.candidate;
        switch (this.mode) {
            case 0:
                Preconditions.checkParameter(candidate, "$candidate");
                Preconditions.checkParameter(list, "infos");
                ArrayList result = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    // Each element must be a CameraInfoWrapper whose info is a CameraInfo, or the
                    // cast throws. Only the camera id is compared; the candidate's facing, focal
                    // length and field-of-view values play no part.
                    if (Preconditions.areEqual(((CameraInfo) CameraInfos.unwrap((CameraInfoWrapper) element).info).cameraId, candidate.cameraId)) {
                        result.add(element);
                    }
                }
                // An empty input, or one with no match, yields an empty list rather than null.
                return result;
            default:
                Preconditions.checkParameter(candidate, "$candidate");
                Preconditions.checkParameter(list, "infos");
                ArrayList result2 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    Object element2 = it2.next();
                    if (Preconditions.areEqual(((CameraInfo) CameraInfos.unwrap((CameraInfoWrapper) element2).info).cameraId, candidate.cameraId)) {
                        result2.add(element2);
                    }
                }
                return result2;
        }
    }
}
