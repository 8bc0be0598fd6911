/*
 * Holds one Gson-parsed page of voice cert read items, with the cursor for the next request and a
 * flag marking the final page.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CursorPage(

        @Expose
        @SerializedName("next_cursor")
        val cursor: String?,

        @Expose
        @SerializedName("items")
        val itemList: List<VoiceCertReadText>?,

        @Expose
        @SerializedName("is_end")
        val isLastPage: Boolean,
) {

    override fun toString(): String {
        // Labels follow the JSON keys rather than the property names.
        return "AppGetVoiceCertRead(nextCursor=$cursor, items=$itemList, isEnd=$isLastPage)"
    }
}
