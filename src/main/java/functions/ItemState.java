/*
 * One abstract method, so a lambda or method reference can implement it.
 */
package functions;

// A function of no arguments.
public interface ItemState {
    Object invoke();
}
