// Stand-in for the library object a double-tap detector reports to (the first commit only null-checks it).
package control;

public class GestureTarget {
}
