package app.model

/** The edit screen's option config (interest pages and select items), as ConfigRepository names it. */
typealias SelectItemConfig = UserEditConfig
