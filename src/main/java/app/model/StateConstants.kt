package app.model

/**
 * Named integer constants for describing discrete states.
 */
interface StateConstants {

    /**
     * These share one Int space: -1 and 0 are distinct values, so a check for "not set" has to
     * decide which of the two it means.
     */
    companion object {
        const val STATE_NONE: Int = 0

        const val STATE_UNSET: Int = -1

        const val STATE_ENABLED: Int = 1

        const val STATE_DISABLED: Int = 2
    }
}
