/*
 * Key transform that prepends a fixed prefix; for example, 42_ plus coins gives 42_coins.
 */
package app.storage2

internal class PrefixedKeyTransform(
    private val prefix: String
) : (String) -> String {
    override fun invoke(key: String): String = prefix + key
}
