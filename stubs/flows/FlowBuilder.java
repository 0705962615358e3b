// Stand-in for a flow library's builder: makes a flow from one argument.
package flows;

import futures.Flow;

public interface FlowBuilder {
    Flow buildFlow(Object arg);
}
