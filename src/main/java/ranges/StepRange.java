/*
 * Holds an int progression's bounds and step and refuses a zero step; the range is empty when
 * first lies beyond last in the step's direction.
 */
package ranges;

// An int progression first..last by step.
public final class StepRange {
    public final int first;
    public final int last;
    public final int step;

    public StepRange(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // E.g. 5, 1, -2 is not empty, while 3, 1, 1 is.
        return step > 0 ? first > last : first < last;
    }
}
