/*
 * Holds two fixed domain suffixes, each beginning with a dot.
 */
package config

object DomainConfig {
    @JvmField
    val DOMAINS = arrayOf(".games-one.example", ".games-two.example")
    
    fun getDomains(): Array<String> = DOMAINS
}
