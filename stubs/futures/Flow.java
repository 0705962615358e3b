// Stand-in for a flow library's flow: here a flow of exactly one item.
package futures;

public class Flow {
    public Flow(Object value) {
    }
}
