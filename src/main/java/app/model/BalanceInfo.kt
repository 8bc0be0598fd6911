package app.model

/** The wallet balance reply (coins, gems, hearts); UserApi names UpdateEvent so. */
typealias BalanceInfo = UpdateEvent
