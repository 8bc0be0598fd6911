package app.core

/** The register screens name the core singleton (GameCore) by this name. */
typealias GameCoreModule = GameCore
