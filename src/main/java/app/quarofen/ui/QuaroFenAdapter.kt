/*
 * RecyclerView adapter that inflates the same row layout for every view type and passes each item,
 * with its position, to the view holder for binding.
 */
package app.quarofen.ui

import adapter.BaseAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.soldavik.android.R
import app.model.VoiceCertReadText

class QuaroFenAdapter : BaseAdapter<VoiceCertReadText, QuaroFenViewHolder>() {
    /**
     * attachToRoot is false, so the row takes the parent's layout params but is added to the list
     * by the RecyclerView itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): QuaroFenViewHolder {
        val topicView =
            LayoutInflater.from(parent?.context).inflate(R.layout.lago_user_read_voice_layout, parent, false)
        return QuaroFenViewHolder(topicView)
    }

    override fun onBindViewHolder(
        holder: QuaroFenViewHolder?,
        data: VoiceCertReadText?,
        position: Int,
        viewType: Int
    ) {
        holder?.bind(data, position)
    }
}
