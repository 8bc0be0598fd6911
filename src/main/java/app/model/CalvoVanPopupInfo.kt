package app.model

/**
 * The chat-earn recall popup's peer and last message; the same bean as StrategyCalvoVanPopupInfo.
 */
typealias CalvoVanPopupInfo = StrategyCalvoVanPopupInfo
