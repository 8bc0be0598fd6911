package app.community.moment

import account.AccountFacade
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.chat.ui.UserBlockManager
import app.community.MomentData
import app.moment.tracking.ExposureTracker
import app.ui.binding2.CommunityMomentItemMorePopupMenuBinding
import com.soldavik.android.R
import kotlin.jvm.JvmStatic
import popup.ActionPopupWindow

/**
 * Factory for creating moment popup menus
 */
object MomentPopups {
    
    /**
     * A single stateless factory is shared by every call. Each popup gets its own binding and
     * listeners.
     */
    private val factory = MomentPopupFactory()
    
    /**
     * Creates a popup menu for a moment item
     * 
     * @param context Android context
     * @param momentData Moment data to show actions for
     * @return Configured popup window
     */
    @JvmStatic
    fun createPopup(context: Context, momentData: MomentData): PopupWindow {
        return factory.createPopup(context, momentData)
    }
    
    /**
     * Creates and displays a popup anchored to a view
     * 
     * @param anchor View to anchor popup to
     * @param momentData Moment data to show actions for
     * @return Configured popup window
     */
    @JvmStatic
    fun showPopup(anchor: View, momentData: MomentData): PopupWindow {
        return factory.showPopupAt(anchor, momentData)
    }
    
    private class MomentPopupFactory {
        
        fun showPopupAt(anchor: View, momentData: MomentData): PopupWindow {
            val context = anchor.context
            val popup = createPopup(context, momentData)
            
            // Show anchored below the view
            popup.showAsDropDown(anchor, 0, 0)
            return popup
        }
        
        fun createPopup(context: Context, momentData: MomentData): PopupWindow {
            val popup = ActionPopupWindow(context)
            popup.width = LinearLayout.LayoutParams.WRAP_CONTENT
            popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
            
            // Inflate menu layout
            val inflater = LayoutInflater.from(context)
            val menuBinding = CommunityMomentItemMorePopupMenuBinding.inflate(inflater)
            
            // Get exposure tracker for this popup
            val stat = ExposureTracker.getTracker(context)
            
            val momentUserId = momentData.userIdAlias.toString()
            // Ownership is decided by comparing the moment's user id as a string with the current
            // account, and it drives which actions appear.
            val isMyMoment = AccountFacade.isCurrentUserId(momentUserId)
            
            // Configure menu visibility based on ownership
            if (isMyMoment) {
                // My moment: hide report/block, show delete
                menuBinding.actionReport.visibility = View.GONE
                menuBinding.actionBlock.visibility = View.GONE
                menuBinding.actionDelete.visibility = View.VISIBLE
                menuBinding.actionPin.visibility = View.GONE
            } else {
                // Others' moment: show report/block, hide delete
                menuBinding.actionReport.visibility = View.VISIBLE
                menuBinding.actionBlock.visibility = View.VISIBLE
                menuBinding.actionDelete.visibility = View.GONE
                menuBinding.actionPin.visibility = View.GONE
            }

            // Special case for guest mode
            if (AccountFacade.isGuestMode) {
                menuBinding.actionDelete.visibility = View.VISIBLE
                menuBinding.actionPin.visibility = View.VISIBLE
                
                // The pin label reflects the current state: an already pinned moment offers unpin.
                if (momentData.isTopAlias) {
                    menuBinding.actionPin.setText(R.string.lago_moment_unpin)
                } else {
                    menuBinding.actionPin.setText(R.string.lago_moment_pin)
                }
            }
            
            // Setup click listeners
            menuBinding.actionReport.setOnClickListener { view ->
                popup.dismiss()
                stat.trackClick(momentData, "report")
                // The report item calls MomentActions.shareMoment, while its click is tracked as
                // "report".
                MomentActions.shareMoment(view.context, momentData)
            }
            
            menuBinding.actionBlock.setOnClickListener { view ->
                popup.dismiss()
                stat.trackClick(momentData, "block")
                UserBlockManager.showBlockConfirm(view.context, momentUserId, "moment")
            }
            
            menuBinding.actionDelete.setOnClickListener { view ->
                popup.dismiss()
                stat.trackClick(momentData, "delete")
                MomentActions.showDeleteDialog(view.context, momentData)
            }

            menuBinding.actionPin.setOnClickListener { view ->
                popup.dismiss()
                stat.trackClick(momentData, "pin")
                MomentActions.showPinToggleDialog(view.context, momentData)
            }
            
            popup.contentView = menuBinding.root
            // Focusable lets a touch outside or the back key dismiss the popup. The transparent
            // background drawable lets the menu layout's own background show through.
            popup.isFocusable = true
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
            return popup
        }
    }
}
