package game.ludo

import com.soldavik.android.game.engine.GameEngine

interface GameEngineProvider {
    fun getEngine(): GameEngine
}
