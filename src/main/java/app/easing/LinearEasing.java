/*
 * Straight-line interpolation: every method returns the same value regardless of in, out or
 * in-out.
 */
package app.easing;

public class LinearEasing implements Easing {
    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        // At a quarter of the duration this gives begin + change / 4.
        return change*time/duration + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return change*time/duration + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        return change*time/duration + begin;
    }

    public double linear(double time, double begin, double change, double duration) {
        return change*time/duration + begin;
    }
}
