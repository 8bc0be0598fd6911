/*
 * Inflates one gift-panel page per GiftPanelBean and hands binding to GiftPanelViewHolder, which
 * fills its own four-column grid of gifts.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseAdapter
import app.bean.GiftPanelBean
import com.soldavik.android.R

/**
 * 礼物面板的适配器，每个面板以四列网格展示礼物
 */
internal class GiftPanelAdapter : BaseAdapter<GiftPanelBean, GiftPanelViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): GiftPanelViewHolder {
        val itemView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.ludo_play_gift_panel, parent, false)
        return GiftPanelViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: GiftPanelViewHolder?, data: GiftPanelBean?,
        position: Int, size: Int
    ) {
        // Null data is skipped, so the holder keeps whatever it last bound.
        if (data != null) {
            holder?.bind(data)
        }
    }
}
