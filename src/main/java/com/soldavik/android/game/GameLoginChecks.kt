package com.soldavik.android.game

import account.LoginManagerBase

// The game start link (GameDispatchActivity) asks the login manager whether the game can open
// without going through the login page first:
// - forbidProxyGame: a signed-in user (any account), so an optional login ("xl_login=0") is skipped;
// - enableL4ProxyGame: a fully verified login, so a required login ("xl_login=1") is skipped.

val LoginManagerBase.forbidProxyGame: Boolean
    get() = isLoggedIn()

val LoginManagerBase.enableL4ProxyGame: Boolean
    get() = isLoginVerified()
