/*
 * Event name constants for Ludo game flows. START_* names a request for a mode: match, private,
 * team, local, guide or game recall. The matching ON_START_*_RESULT names its result. The last
 * three name match lifecycle stages.
 */
package game.ludo

interface LudoIntents {

    companion object {
        /**
         * Each value inserts LUDO into the constant's name, so code comparing values must use
         * these strings, not the constant names.
         */
        const val ON_START_MATCH_RESULT = "ON_START_LUDO_MATCH_RESULT"
        const val ON_START_PRIVATE_RESULT = "ON_START_LUDO_PRIVATE_RESULT"
        const val ON_START_TEAM_RESULT = "ON_START_LUDO_TEAM_RESULT"
        const val ON_START_LOCAL_RESULT = "ON_START_LUDO_LOCAL_RESULT"
        const val ON_START_GUIDE_RESULT = "ON_START_LUDO_GUIDE_RESULT"

        const val START_MATCH = "START_LUDO_MATCH"
        const val START_PRIVATE = "START_LUDO_PRIVATE"
        const val START_TEAM = "START_LUDO_TEAM"
        const val START_LOCAL = "START_LUDO_LOCAL"
        const val START_GAME_RECALL = "START_LUDO_GAME_RECALL"
        const val ON_START_GAME_RECALL_RESULT = "ON_START_LUDO_GAME_RECALL_RESULT"
        const val START_GUIDE = "START_LUDO_GUIDE"

        /**
         * Load, start and finish stages of a match; they have no result counterparts.
         */
        const val ON_LOAD_MATCH = "ON_LOAD_LUDO_MATCH"

        const val ON_START_MATCH = "ON_START_LUDO_MATCH"

        const val ON_FINISH_MATCH = "ON_FINISH_LUDO_MATCH"

    }


}
