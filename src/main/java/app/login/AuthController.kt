package app.login

/** The login fragments and LoginManager name the auth controller (LoginManager3) by this name. */
typealias AuthController = LoginManager3
