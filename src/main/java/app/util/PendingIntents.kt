/*
 * Creates PendingIntents for single activities, activity stacks and broadcasts, adding
 * FLAG_IMMUTABLE on API 31 and later, where apps targeting that level must declare mutability. The
 * static entry points pass their arguments unchanged to one PendingIntentFactory, and each factory
 * method maps onto the matching PendingIntent call. The system matches an existing PendingIntent
 * by requestCode plus an equal intent, so reusing both returns or updates that one according to
 * the flags.
 */
package app.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

object PendingIntents {
    private val impl = PendingIntentFactory()
    /**
     * The result is null only when FLAG_NO_CREATE is given and no matching PendingIntent exists.
     * In the array, the last intent is the one shown and the earlier ones form its back stack.
     */
    @JvmStatic
    fun createActivitiesIntent(
        context: Context,
        requestCode: Int,
        intents: Array<Intent>,
        flags: Int
    ): PendingIntent? {
        return impl.activities(
            context, requestCode, intents, flags
        )
    }

    @JvmStatic
    fun createActivityIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent? {
        return impl.activity(context, requestCode, intent, flags)
    }

    /**
     * options is an activity options Bundle applied when the activities are started.
     */
    @JvmStatic
    fun createActivitiesIntentWithOptions(
        context: Context, requestCode: Int,
        intents: Array<Intent>, flags: Int, options: Bundle?
    ): PendingIntent? {
        return impl.activitiesWithOptions(
            context, requestCode, intents, flags, options
        )
    }

    @JvmStatic
    fun createActivityIntentWithOptions(
        context: Context, requestCode: Int,
        intent: Intent, flags: Int, options: Bundle?
    ): PendingIntent? {
        return impl.activityWithOptions(
            context, requestCode, intent, flags, options
        )
    }

    /**
     * Same immutability handling as the activity variants, for an intent delivered as a broadcast.
     */
    @JvmStatic
    fun createBroadcastIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent? {
        return impl.broadcast(context, requestCode, intent, flags)
    }

    class PendingIntentFactory {
        /**
         * Below API 31 the flags pass through unchanged; on 31 and later FLAG_IMMUTABLE is ORed
         * in, e.g. FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE. With that
         * flag, extras supplied by a sender are not filled into the intent.
         */
        fun withImmutableFlag(intentFlag: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intentFlag or PendingIntent.FLAG_IMMUTABLE
            } else intentFlag
        }

        fun activitiesWithOptions(
            context: Context, requestCode: Int,
            intents: Array<Intent>, flags: Int, options: Bundle?
        ): PendingIntent? {
            return PendingIntent.getActivities(
                context, requestCode, intents, withImmutableFlag(flags), options
            )
        }

        fun activities(
            context: Context,
            requestCode: Int, intents: Array<Intent>, flags: Int
        ): PendingIntent? {
            return PendingIntent.getActivities(
                context, requestCode, intents, withImmutableFlag(flags)
            )
        }

        fun activity(
            context: Context,
            requestCode: Int, intent: Intent, flags: Int
        ): PendingIntent? {
            return PendingIntent.getActivity(
                context, requestCode, intent, withImmutableFlag(flags)
            )
        }

        fun broadcast(
            context: Context,
            requestCode: Int, intent: Intent, flags: Int
        ): PendingIntent? {
            return PendingIntent.getBroadcast(
                context, requestCode, intent, withImmutableFlag(flags)
            )
        }

        fun activityWithOptions(
            context: Context, requestCode: Int,
            intent: Intent, flags: Int, options: Bundle?
        ): PendingIntent? {
            return PendingIntent.getActivity(
                context, requestCode, intent, withImmutableFlag(flags), options
            )
        }
    }
}
