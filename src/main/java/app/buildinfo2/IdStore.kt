/*
 * Contract for a holder of one mutable string identifier.
 */
package app.buildinfo2

interface IdStore {
    var id: String
}
