package app.callback

/** The bridge's reply callback, under the name this package's callers use. */
typealias JsCallback<T> = bridge.JsCallback<T>
