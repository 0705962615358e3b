// Stand-in for the camera library's frame analyzer: receives each analysis frame.
package z;

public interface y_2 {
    void b(g0_2 image);
}
