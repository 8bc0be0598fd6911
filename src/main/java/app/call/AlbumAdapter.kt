/*
 * Binds a list of image URL strings to album rows, inflating each row from the album item layout
 * and handing its string to AlbumViewHolder.
 */
package app.call

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseAdapter
import com.soldavik.android.R

internal class AlbumAdapter : BaseAdapter<String, AlbumViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): AlbumViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.lago_im_phone_call_album_item,parent,false)
        return AlbumViewHolder(v)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder?, data: String?, position: Int, size: Int) {
        // A null holder is skipped, and a null URL is still passed on to the loader.
        holder?.bindImage(data)
    }
}
