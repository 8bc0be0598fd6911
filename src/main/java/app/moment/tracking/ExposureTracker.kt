/*
 * Logs analytics show events for moments and comments only when their key is not already in an
 * expiring cache, and logs clicks directly, all tagged with the tracker's scene. A moment exposed
 * while suspended is parked in an insertion-ordered pending map and logged when resume or
 * flushPending runs. The companion hands out one shared tracker per screen kind, clearing its
 * exposure caches when a different host context asks for it.
 */
package app.moment.tracking

import android.content.Context
import analytics.AnalyticsEvents
import app.cache.ExpiringCache
import app.community.MomentCommentData
import app.community.MomentData
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity

class ExposureTracker(val scene: String) {

    private val exposedMoments = ExpiringCache<String, Boolean>(60L, 10000)  // 记录已曝光的动态
    private val exposedComments = ExpiringCache<String, Boolean>(60L, 10000) // 记录已曝光的评论 (key: objId:commentIdAlias)
    /**
     * Keyed by momentId, so a moment exposed twice while suspended is queued once; the later data
     * replaces the earlier but keeps the first position.
     */
    private val pendingMoments = linkedMapOf<String, MomentData>()
    var suspended = false
    var currentMoment: MomentData? = null

    var hostId: Int = 0

    fun onMomentExposed(data: MomentData) {
        val id = data.momentId
        if (exposedMoments.containsKey(id)) return

        if (suspended) {
            pendingMoments[id] = data
        } else {
            exposedMoments.put(id, true)
            trackMomentExposure(data)
        }
    }

    fun pause() {
        suspended = true
    }

    fun resume() {
        suspended = false
        flushPending()
    }

    fun flushPending() {
        if (pendingMoments.isEmpty()) return
        // Iterates a snapshot list, marking each moment exposed before logging it, in the order
        // first queued.
        pendingMoments.values.toList().forEach { moment ->
            exposedMoments.put(moment.momentId, true)
            trackMomentExposure(moment)
        }
        pendingMoments.clear()
    }

    fun onCommentExposed(data: MomentCommentData) {
        // Comments are deduplicated per object and alias, e.g. objId 42 with alias c7 gives key
        // 42:c7.
        val key = "${data.objId}:${data.commentIdAlias}"
        if (exposedComments.containsKey(key)) return
        exposedComments.put(key, true)
        trackComment(data)
    }

    fun trackMomentExposure(data: MomentData) = AnalyticsEvents.logCommunityPostShow(data, scene)
    /**
     * currentMoment is sent as the comment's parent context and is null unless a caller assigned
     * it.
     */
    fun trackComment(data: MomentCommentData) = AnalyticsEvents.logCommentShow(data, scene, currentMoment)

    fun trackClick(data: MomentData?, clickId: String) =
        AnalyticsEvents.logPostClick(data, null, clickId, scene)

    fun trackCommentClick(
        moment: MomentData?,
        momentComment: MomentCommentData?,
        clickId: String
    ) = AnalyticsEvents.logPostClick(moment, momentComment, clickId, scene)

    /** Clears the moment and comment exposure caches. */
    fun clearCaches() {
        exposedMoments.clear()
        exposedComments.clear()
    }

    companion object Companion {
        @JvmStatic
        private var momentTracker: ExposureTracker? = null

        @JvmStatic
        private var profileTracker: ExposureTracker? = null

        @JvmStatic
        private var postsListTracker: ExposureTracker? = null

        /**
         * Returns the appropriate tracker based on the calling context type.
         */
        @JvmStatic fun getTracker(context: Context?) = forContext(context)
        @JvmStatic fun of(context: Context?) = forContext(context)

        @JvmStatic
        fun forContext(context: Context?): ExposureTracker {
            return when (context) {
                is UserInfoActivity -> {
                    // Trace: the first profile request creates a tracker with this host's hash; a
                    // later request from a different UserInfoActivity clears its caches and adopts
                    // the new hash, so the new screen logs exposures afresh. Pending moments and
                    // suspended are left as they were.
                    profileTracker?.let { t ->
                        if (t.hostId != context.hashCode()) t.clearCaches()
                        t.hostId = context.hashCode()
                    }
                    profileTracker ?: ExposureTracker("profile").also {
                        it.hostId = context.hashCode()
                         profileTracker = it
                    }
                }
                is MomentDetailActivity -> {
                    momentTracker?.let { t ->
                        if (t.hostId != context.hashCode()) t.clearCaches()
                        t.hostId = context.hashCode()
                    }
                    momentTracker ?: ExposureTracker("moment").also {
                        it.hostId = context.hashCode()
                        momentTracker = it
                    }
                }
                else -> {
                    // Created once and never rebound or cleared here, whatever context, or null
                    // with hash 0, later asks.
                    postsListTracker ?: ExposureTracker("posts_list").also {
                         it.hostId = context?.hashCode() ?: 0
                        postsListTracker = it
                    }
                }
            }
        }
    }
}
