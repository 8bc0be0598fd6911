package game.ludo

import com.soldavik.android.game.engine.GameEngine

interface GameEngineProvider {
    val engine: GameEngine // was called as fun getEngine(); its implementer and users take it as a property
}
