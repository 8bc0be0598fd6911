/*
 * Binds one local room record into its list item: mode label, clock time, chess icons, player
 * names and how many name rows show. The view binding is built once per item view and reused from
 * its tag on later binds. createViewHolder only inflates the layout into a BaseViewHolder.
 */
package game.dialog

import game.room.*
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.TextFormatter
import app.feed.empty.BaseEmptyItem
import app.ui.binding2.LocalRecordItemBinding
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import game.room.GameLocalRoomData
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder
import java.util.Locale

class LocalRecordAdapter : BaseEmptyItem(R.layout.ludo_game_local_record_item) {
    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Items whose value is not a GameLocalRoomData are left unbound.
        val room: GameLocalRoomData = data.getValueAs(GameLocalRoomData::class.java) ?: return
        // The item binding is cached as a tag on the item view
        var binding: LocalRecordItemBinding? =
            holder.itemView.getTag(ViewTagIds.bindingTag) as? LocalRecordItemBinding
        if (binding == null) {
            // Only the first bind of a given item view builds the binding; recycled views reuse
            // it.
            binding = ViewBindingCreator.bind(holder.itemView, RecordBindingFunction())
            holder.itemView.setTag(ViewTagIds.bindingTag, binding)
        }

        // Mode 2 picks the classic label; every other value picks the quick label.
        val modeText: String = binding.tvMode.getResources().getString(
            if (room.getModeValue() == 2) R.string.ludo_game_entry_classic else R.string.ludo_game_entry_quick
        )
        // Lowercased with Locale.ROOT, then the first character is uppercased, e.g. "QUICK MATCH"
        // becomes "Quick match"; an empty label is left as is.
        var prettyMode: String = modeText.lowercase(Locale.ROOT)
        if (!prettyMode.isEmpty()) {
            prettyMode = prettyMode.get(0).uppercaseChar().toString() + prettyMode.substring(1)
        }
        binding.tvMode.setText(prettyMode)
        binding.tvTime.setText(
            TextFormatter.formatClock(room.getTimestamp() * 1000L),
        )

        // With exactly 2 players the two chess images swap places; any other count uses the
        // default order.
        if (room.getPlayersValue() == 2) {
            binding.optionChess2.setImageResource(R.drawable.ludo_game_entry_option_chess_3)
            binding.optionChess3.setImageResource(R.drawable.ludo_game_entry_option_chess_2)
        } else {
            binding.optionChess2.setImageResource(R.drawable.ludo_game_entry_option_chess_2)
            binding.optionChess3.setImageResource(R.drawable.ludo_game_entry_option_chess_3)
        }

        val names: MutableList<String?> = room.getNamesValue()
        if (!names.isEmpty()) {
            val nameViews: List<TextView> = listOf(
                binding.optionName1,
                binding.optionName2,
                binding.optionName3,
                binding.optionName4,
            )
            // Fills the four name views in order; names past the fourth are ignored, and null,
            // empty or missing entries leave that view's current text unchanged.
            for (i in nameViews.indices) {
                val name: String? = if (i < names.size) names.get(i) else null
                if (name != null && !name.isEmpty()) {
                    nameViews.get(i).setText(name)
                }
            }
        }

        // P3 shows only for 3 or more players and P4 only for 4 or more, so 3 players shows P3 and
        // hides P4.
        binding.optionNameP3
            .setVisibility(if (room.getPlayersValue() < 3) View.GONE else View.VISIBLE)
        binding.optionNameP4
            .setVisibility(if (room.getPlayersValue() < 4) View.GONE else View.VISIBLE)
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<DataModel<*>> {
        val view: View = BaseViewHolder.inflateView(parent.getContext(), layoutId, parent)
        return BaseViewHolder<DataModel<*>>(view)
    }
}
