package app.choice

/**
 * Represents a named icon
 */
class NamedIcon(
    val name: String,
    val icon: String? = null
)
