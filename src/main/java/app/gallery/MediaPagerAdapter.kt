/*
 * Supplies a ViewPager2 with one preview fragment per media item, building every fragment in the
 * constructor and keeping them in a list parallel to dataList. Each page's id is its fragment's
 * hash code, and containsItem searches the list for that id. removeItem drops an entry from both
 * lists at the same index, then finishes the activity when nothing is left or notifies the pager.
 * When a delete callback is given, each fragment's confirmed delete invokes it and then backs out
 * of the activity.
 */
package app.gallery

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import imagebrowse.ImageBrowseFragment
import imagebrowse.PreviewFragment
import app.media2.MediaItem

class MediaPagerAdapter(
    val activity: MediaBrowseActivity,
    val pager: ViewPager2?,
    val dataList: ArrayList<MediaItem>,
    val deleteAction: ((MediaItem) -> Unit)? = null
): FragmentStateAdapter(activity) {

    /**
     * Index-aligned with dataList; createFragment, getItemId and getFragment read it by page
     * position.
     */
    private val fragments = ArrayList<PreviewFragment>()

    init {
        for (imageInfoItem in dataList) {
            fragments.add(createPreview(imageInfoItem))
        }
    }

    fun clear() {
        dataList.clear()
    }

    override fun containsItem(itemId: Long): Boolean {
        for (fragment in fragments) {
            if (fragment.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    fun createPreview(imageJson: MediaItem): PreviewFragment {
        return ImageBrowseFragment.newInstance(imageJson)
                .apply {
                    setDragListener(this@MediaPagerAdapter.activity)
                    if (deleteAction != null) {
                        setOnDeleteConfirmed { image ->
                            if (dataList.indexOf(image) >= 0) {
                                deleteAction.invoke(image)
                                this@MediaPagerAdapter.activity.onBackPressed()
                            }
                        }
                    }
                }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long {
        // Tying the id to the fragment rather than the position keeps it unchanged when removals
        // shift later pages down.
        return fragments[position].hashCode().toLong()
    }

    fun removeItem(position: Int) {
        if (position < itemCount) {
            dataList.removeAt(position)
            fragments.removeAt(position)
            if (dataList.isEmpty()) {
                activity.finish()
            } else {
                pager?.setBackgroundColor(Color.BLACK)
                notifyItemRemoved(position)
                // The background goes back to transparent 600 ms after the removal is notified.
                pager?.postDelayed({
                    pager.setBackgroundColor(Color.TRANSPARENT)
                }, 600L)
            }
        }
    }

    fun getFragment(position: Int): PreviewFragment {
        return fragments[position]
    }
}
