/*
 * Estimates transfer speed in bytes per second from cumulative byte counts timed with
 * SystemClock.elapsedRealtime.
 */
package app.download;

import android.os.SystemClock;

public class SpeedCalculator {
    public long totalBytes;
    public long baseBytes;
    public long baseTime;
    public long lastUpdateTime;
    public long speed = 0;
    public long segmentBytes = 0;
    public long segmentTime = 0;

    /**
     * A speed not refreshed by update() within 5000 ms is reported as 0.
     */
    public long getSpeed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastUpdateTime >= 5000) {
            speed = 0;
        }
        return speed;
    }

    public void reset(long startBytes) {
        totalBytes = baseBytes = startBytes;
        segmentBytes = 0;
        segmentTime = 0;
        baseTime = SystemClock.elapsedRealtime();
        lastUpdateTime = baseTime;
    }

    public void clear() {
        reset(0);
    }

    /**
     * The speed is recomputed only after at least one whole second has passed since the base
     * point. Example: base 0 ms and 0 bytes, update at 2500 ms with 500000 bytes gives 2 seconds
     * and 250000 bytes per second. Because two or more seconds passed, the base then moves to this
     * sample.
     */
    public void update(long curBytes) {
        long now = SystemClock.elapsedRealtime();
        totalBytes = curBytes;
        long elapsedTime = now - baseTime;
        long elapsedBytes = curBytes - baseBytes;

        long elapsedSeconds = elapsedTime / 1000;
        if (elapsedSeconds >= 1) {
            speed = (elapsedBytes) / elapsedSeconds;
            if (elapsedSeconds >= 2) {
                baseTime = now;
                baseBytes = curBytes;
            }
        }
        lastUpdateTime = now;
    }
}
