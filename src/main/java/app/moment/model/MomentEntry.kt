/*
 * Holds a moment id with optional moment data, null by default.
 */
package app.moment.model

import app.community.MomentData

class MomentEntry(val momentId: String, val data: MomentData? = null) {

}
