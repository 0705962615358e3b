// Stand-in for a flow library's factory: of(x) makes a flow of x.
package flows;

import futures.Flow;

public final class Flows {
    private Flows() {
    }

    public static Flow of(Object value) {
        return new Flow(value);
    }
}
