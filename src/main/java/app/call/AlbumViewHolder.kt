/*
 * Holds one album row and loads a URL into its image view through ImageLoader.loadWithKey, finding
 * the view again on every bind.
 */
package app.call

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image3.ImageLoader
import com.soldavik.android.R

internal class AlbumViewHolder(val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
    fun bindImage(url: String?) {
        val image = itemRoot.findViewById<ImageView>(R.id.iv_image)
        ImageLoader.loadWithKey(image, url)
    }
}
