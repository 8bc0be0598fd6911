/*
 * Back easing: each curve briefly moves past its start or end value in the opposite direction
 * before settling. The three interface methods pass an overshoot amount s to the parameterised
 * methods, where 0 means "use 1.70158". Because 0 is replaced, these methods cannot produce a
 * curve with no overshoot.
 */
package app.easing;

/**
 * Back 缓动：在起点或终点处先向反方向越过一段，再回来
 */
public class BackEasing implements Easing {

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return easeInBack(time, begin, change, duration, 0);
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return easeOutBack(time, begin, change, duration,  0);
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // The in-out curve uses a smaller overshoot, 0.9, which the method below scales by 1.525
        // to 1.3725.
        return easeInOutBack(time, begin, change, duration, 0.9);
    }

    /**
     * 先往左走一段，再回来
     *
     * @param s 回退幅度，为 0 时使用 1.70158
     */
    public double easeInBack(double time, double begin, double change, double duration, double s) {
        if (s == 0) {
            s = 1.70158;
        }
        // Time is normalised to 0..1. At halfway with s = 1.70158 the factor is 0.25 × (2.70158 ×
        // 0.5 − 1.70158) ≈ −0.088, so the value dips below begin by about 8.8% of change.
        time/=duration;
        return change*time*time*((s+1)*time - s) + begin;
    }

    /**
     * 先越过终点一段，再回来
     *
     * @param s 回退幅度，为 0 时使用 1.70158
     */
    public double easeOutBack(double time, double begin, double change, double duration, double s) {
        if (s == 0) {
            s = 1.70158;
        }
        // Shifting time to −1..0 makes the result exactly begin + change at time == duration,
        // while values just before that exceed it.
        time = time / duration - 1;
        return change * (time * time * ((s + 1) * time + s) + 1) + begin;
    }

    public double easeInOutBack(double time, double begin, double change, double duration, double s) {
        if (s == 0) {
            s = 1.70158;
        }
        // Time is measured in half-durations. Values below 1 use the ease-in half; otherwise time
        // is shifted by 2 into −1..0 for the ease-out half, whose "+ 2" lands on begin + change.
        time = time / (duration / 2);
        if (time < 1) {
            return change / 2 * (time * time * (((s * 1.525) + 1) * time - s * 1.525)) + begin;
        } else {
            time = time - 2;
            return change / 2 * (time * time * (((s * 1.525) + 1) * time + s * 1.525) + 2) + begin;
        }
    }

}
