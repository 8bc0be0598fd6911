package emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.emoji.Emoji
import app.ui.binding2.ImEmojiNormalFragmentBinding

/**
 * 全部表情
 */
class EmojiPickerFragment :Fragment() {
    private var emojiList: ArrayList<Emoji>? = null
    private var itemClickListener: ((Emoji?) -> Unit)? = null
    private lateinit var layoutManager: GridLayoutManager
    /**
     * 使用 ViewBinding
     */
    private var binding: ImEmojiNormalFragmentBinding? = null
    /**
     * 配置 RecyclerView
     */
    private fun setupList(){
        val bundle = requireArguments()
        // The unchecked cast assumes the arguments were built by newInstance; a fragment created
        // any other way fails here.
        @Suppress("UNCHECKED_CAST") emojiList = bundle.getSerializable(
                EMOJI_LIST_KEY
            ) as ArrayList<Emoji>
        binding?.recyclerView?.setHasFixedSize(true)
        // Span count comes from EmojiRepository so every picker grid uses the same column count.
        layoutManager = GridLayoutManager(activity, EmojiRepository.SPAN_COUNT)
        binding?.recyclerView?.layoutManager = layoutManager
        val adapter = EmojiAdapter(requireActivity(), emojiList!!, itemClickListener)
        binding?.recyclerView?.adapter = adapter
        // The delete button invokes the listener with null, which callers must treat as a delete
        // rather than an emoji.
        binding?.btnDelete?.setOnClickListener{
            itemClickListener?.invoke(null)
        }
    }

    /**
     * kotlin 的静态函数
     */
    companion object Factory {
        /**
         * 工厂方法
         * 使用方法 [EmojiPickerFragment.newInstance]
         * @param emojiList 表情列表
         * @param itemClickListener 表情点击事件，参数为空时，代表是删除按钮操作
         */
        fun newInstance(emojiList:ArrayList<Emoji>, itemClickListener: ((Emoji?) -> Unit)?): EmojiPickerFragment {
            val args = Bundle()
            args.putSerializable(
                    EMOJI_LIST_KEY,
                    emojiList
                )
            val fragment = EmojiPickerFragment()
            // The listener is held only in a field, not in the arguments; a fragment recreated by
            // the system has none and removes itself in onCreate.
            fragment.itemClickListener = itemClickListener
            fragment.arguments = args
            return fragment
        }
        const val EMOJI_LIST_KEY = "key_emoji_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EmojiPanel adds a new picker with its listener each time its screen is created.
        if (savedInstanceState != null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root layout params are not applied.
        binding = ImEmojiNormalFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, when the binding is set; called earlier, every binding access
        // would be skipped.
        setupList()
    }
}
