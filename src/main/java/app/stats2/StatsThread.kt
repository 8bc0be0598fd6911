/*
 * A HandlerThread with a fixed name; StatsManager creates and starts it.
 */
package app.stats2

import android.os.HandlerThread

class StatsThread: HandlerThread("HYStatistics-Thread") {

}
