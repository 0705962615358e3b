// Stand-in for a library end-icon delegate touched by a tap: o = last tap time, m = tapped recently, u() = toggle.
package w1;

public class j_2 {
    public long o;
    public boolean m;

    public void u() {
    }
}
