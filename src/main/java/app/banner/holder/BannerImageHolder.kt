package app.banner.holder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** One banner page: a single image view. */
class BannerImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
