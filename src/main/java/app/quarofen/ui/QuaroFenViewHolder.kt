/*
 * View holder for one text row. Each call to bind looks up the background image and message views,
 * picks a background drawable by cycling on the position and shows the item's localized text.
 */
package app.quarofen.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import annotations.NonNull
import annotations.Nullable
import com.soldavik.android.R
import app.model.VoiceCertReadText

class QuaroFenViewHolder(@NonNull itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    @NonNull
    fun getItemView(): View {
        return itemView
    }

    fun bind(@Nullable voiceCertReadText: VoiceCertReadText?, index: Int) {
        val ivBg = itemView.findViewById<ImageView>(R.id.iv_bg)
        val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
        // The index is taken modulo the list size. For example, position 7 with five backgrounds
        // picks the third drawable, because 7 % 5 = 2.
        ivBg?.setBackgroundResource(backgroundResIds[index % backgroundResIds.size])
        // A null item sets the text to null, which TextView shows as empty.
        tvMessage?.text = voiceCertReadText?.getLocalizedText()
    }

    companion object {
        @Deprecated("")
        @NonNull
        val backgroundResIds = listOf(
            R.drawable.lago_voice_read_content_bg_1,
            R.drawable.lago_voice_read_content_bg_2,
            R.drawable.lago_voice_read_content_bg_3,
            R.drawable.lago_voice_read_content_bg_4,
            R.drawable.lago_voice_read_content_bg_5
        )
    }
}
