package account

/** The register screens and UserInfoActivity name the session manager (LoginManagerBase) by this name. */
typealias AccountManager = LoginManagerBase
