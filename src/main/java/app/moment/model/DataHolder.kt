/*
 * Wraps one non-null moment comment record.
 */
package app.moment.model

import app.community.MomentCommentData

class DataHolder (val data: MomentCommentData)
