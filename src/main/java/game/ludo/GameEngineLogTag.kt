/*
 * Top-level log tag used unqualified by game.ludo classes; Java sees GameEngineLogTag.TAG.
 */
@file:JvmName("GameEngineLogTag")

package game.ludo

const val TAG = "GameEngine"
