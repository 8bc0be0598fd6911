/*
 * Pairs a moment comment with whether it is liked.
 */
package app.moment.model

import app.community.MomentCommentData

class LikeState(val data: MomentCommentData, val isLike: Boolean)
