package app.model

/** Callers across the tree name the user requests (UserApi.kt's UserRequests) UserApi. */
typealias UserApi = UserRequests
