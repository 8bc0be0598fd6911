package app.message.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding2.MessageFragmentBinding
import com.soldavik.android.main.social.message.models.IntimacyFriendSessionViewModel
import com.soldavik.android.main.social.message.models.MessageSessionViewModel

/**
 * The main screen's message tab: the tab indicator with the session list and the intimate-friend
 * sessions, each tab badged with its unread count.
 */
class MessageFragment : Fragment() {

    private var binding: MessageFragmentBinding? = null
    private val sessionViewModel: MessageSessionViewModel by activityViewModels()
    private val friendViewModel: IntimacyFriendSessionViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = MessageFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val indicator = binding?.messageTabIndicator ?: return
        indicator.setup(this)
        indicator.bindUnread(0, viewLifecycleOwner, sessionViewModel.foldedUnreadCount)
        indicator.bindUnread(1, viewLifecycleOwner, friendViewModel.foldedUnreadCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): MessageFragment = MessageFragment()
    }
}
