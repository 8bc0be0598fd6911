/*
 * Shows a list of Emoji as RecyclerView cells inflated from one layout, with each cell's text view
 * holding the emoji's name. Tapping a cell passes that Emoji to itemClickListener, and the list is
 * read directly from the emojiList field.
 */
package emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.emoji.Emoji
import com.soldavik.android.R

public class EmojiAdapter(
    val context: Context,
    var emojiList: ArrayList<Emoji>,
    var itemClickListener: ((Emoji?) -> Unit)?,
) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val emoji = this.emojiList[position]
        // Items with a null or empty name get no text and no click handler here.
        if (!emoji.getEmojiName().isNullOrEmpty()) {
            holder.textView.text = emoji.getEmojiName()
            holder.itemView.setOnClickListener {
                this.itemClickListener?.invoke(emoji)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (emojiList.isNotEmpty()) emojiList.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.lago_im_item_emoji, parent, false)
        return EmojiViewHolder(view)
    }

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.tv_emoji)
        }
    }
}
