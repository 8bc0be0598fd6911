/*
 * Exposes a GameEngine through a read-only property that implementers supply.
 */
package game.ludo

import com.soldavik.android.game.engine.GameEngine

interface GameEngineProvider {
    val engine: GameEngine
}
