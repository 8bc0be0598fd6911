/*
 * Holds the type key SoundPlayer matches to play the bonus reward sound.
 */
package app.common

object BonusRewardType {
    const val BONUS_REWARD_TYPE = "type_bonus_reward";
}
