/*
 * Callback contract that hands a MotivateRecvReward to a listener.
 */
package reward

import app.reward.MotivateRecvReward

interface DataCallback {
    fun onData(data: MotivateRecvReward)
}
