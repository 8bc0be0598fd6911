/*
 * Shows a bottom sheet with change, delete and cancel actions for an album entry. Handlers are
 * wired in onShown, once the sheet layout exists, and each action runs its callback, if set,
 * before dismissing the sheet.
 */
package com.soldavik.android.main.settings.userinfo

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.AlbumEditSheetBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.sheet.BaseBottomSheet

@SuppressLint("ViewConstructor")
class LagoAlbumEditOperationSheet(val activity: FragmentActivity) : BaseBottomSheet(activity) {
    /**
     * Null until onShown binds it to the sheet root.
     */
    private var binding: AlbumEditSheetBinding? = null

    var changeListener: (() -> Unit)? = null
    var deleteListener: (() -> Unit)? = null

    /**
     * Each call replaces the binding and registers the three handlers again.
     */
    override fun onShown() {
        binding = AlbumEditSheetBinding.bind(findViewById(R.id.sheet_root))

        binding?.userEditCancel?.setOnClickListener(this::onCancelClick)
        binding?.userEditAlbum?.setOnClickListener(this::onChangeClick)
        binding?.tvDelete?.setOnClickListener(this::onDeleteClick)
    }

    private fun onChangeClick(v: View) {
        changeListener?.invoke()
        dismissOnBack()
    }

    private fun onCancelClick(v: View) {
        dismissOnBack()
    }

    private fun onDeleteClick(v: View) {
        deleteListener?.invoke()
        dismissOnBack()
    }

    override fun getLayoutResId() = R.layout.lago_album_edit_operation_sheet

    companion object {
        /**
         * Both callbacks are set before the sheet is returned, so they are in place before it can
         * be shown.
         */
        fun create(
            prevActivity: FragmentActivity,
            changeListener: () -> Unit,
            deleteListener: () -> Unit,
        ): LagoAlbumEditOperationSheet {
            return LagoAlbumEditOperationSheet(prevActivity).apply {
                this.changeListener = changeListener
                this.deleteListener = deleteListener
            }
        }
        const val TAG = "LagoAlbumEditOperationDialog"
    }

}
