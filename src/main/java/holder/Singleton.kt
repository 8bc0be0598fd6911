/*
 * Declares an empty object with no members; referencing Singleton always yields its single
 * instance.
 */
package holder

object Singleton
