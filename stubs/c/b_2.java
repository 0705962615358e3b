// Stand-in for the activity-result callback interface: a(result) receives the result.
package c;

public interface b_2 {
    void a(Object result);
}
