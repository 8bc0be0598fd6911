package app.login

/** The login fragments and LoginManager name the auth controller (BaseAuthController) by this name. */
typealias AuthController = BaseAuthController
