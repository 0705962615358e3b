/*
 * Base for function objects, recording how many arguments each takes.
 */
package runtime;

// Base of the function objects; arity = number of arguments taken.
public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
