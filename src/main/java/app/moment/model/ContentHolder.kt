/*
 * Wraps nullable moment data, exposing its momentId or an empty string.
 */
package app.moment.model

import app.community.MomentData

class ContentHolder (val data: MomentData?) {

    fun getTextOrEmpty() : String
    {
        return data?.momentId ?: ""
    }

}
