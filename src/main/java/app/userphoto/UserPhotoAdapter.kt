/*
 * Shows a list of photo URLs in a RecyclerView and loads each one as a thumbnail with a
 * placeholder. updateImages replaces the whole list. The isPopular flag only chooses the frame
 * background set on each new holder.
 */
package app.userphoto

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.R
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.options.ImageOptions
import app.ui.binding.AvatarFrameBinding

internal class UserPhotoAdapter(private val isPopular: Boolean = true) : RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder>() {

    /**
     * The adapter's own list: updateImages clears and refills it instead of keeping the caller's
     * list.
     */
    private var imageUrls: MutableList<String> = ArrayList()

    class PhotoViewHolder(val binding: AvatarFrameBinding) : RecyclerView.ViewHolder(binding.root) {
        fun loadImage(imageUrl: String?) {
            ImageLoader.loadWithKey(
                binding.frameAvatar,
                ImageUrlHelper.toThumbnailUrl(imageUrl), ImageOptions().placeholder(R.drawable.photo_placeholder)
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateImages(newUrls: List<String>) {
        imageUrls.clear()
        imageUrls.addAll(newUrls)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = imageUrls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = AvatarFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = PhotoViewHolder(binding)
        // Set when the holder is created, not when it is bound, because it depends only on the
        // adapter flag and stays correct when holders are reused.
        holder.binding.frameImage.setImageResource(if (isPopular) R.drawable.bg_photo_example_popular else R.drawable.bg_photo_example_normal)
        return holder
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // getOrNull passes null for an out-of-range position instead of throwing.
        holder.loadImage(imageUrls.getOrNull(position))
    }
}
