// Stand-in for a flow library's flow: nothing reads its item back, so none is kept.
package futures;

public class Flow {
    public Flow(Object value) {
    }
}
