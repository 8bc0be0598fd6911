package game.dialog

import android.view.View
import adapter.SetupAdapter
import app.click.ClickSoundListener
import com.soldavik.android.R
import game.room.GameLocalRoomData
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * List adapter for local room records with single selection held as an index. Clicking toggles an
 * item, then notifyDataSetChanged rebinds every row so that onBindViewHolder redraws the selected
 * state and tick from selectedPosition, clearing any previously selected row. The selection
 * listener runs after each click, and getSelectedItem reads the chosen record back.
 */
class LocalRecordSelector : SetupAdapter() {
    /**
     * Index of the chosen row, or -1 when nothing is selected.
     */
    var selectedPosition: Int = -1
    private var onSelectionChanged: Function0<Unit>? = null

    init {
        setupWith(LocalRecordAdapter(), GameLocalRoomData::class.java)
    }

    @JvmName("onItemClick")
    fun onItemClick(position: Int, view: View) {
        // Toggles on the view's selected state, which onBindViewHolder set from selectedPosition;
        // selecting row 2 while row 0 is chosen moves the selection to 2.
        if (!view.isSelected()) {
            view.setSelected(true)
            val tick: View? = view.findViewById<View?>(R.id.select_tick)
            if (tick != null) {
                tick.setVisibility(View.VISIBLE)
            }

            this.selectedPosition = position
        } else {
            view.setSelected(false)
            val tickx: View? = view.findViewById<View?>(R.id.select_tick)
            if (tickx != null) {
                tickx.setVisibility(View.GONE)
            }

            this.selectedPosition = -1
        }

        this.notifyDataSetChanged()
        val onSelectionChanged = this.onSelectionChanged
        if (onSelectionChanged != null) onSelectionChanged.invoke()
    }

    @JvmName("getSelectedItem")
    fun getSelectedItem(): GameLocalRoomData? {
        // getOrNull makes -1 or a stale index return null instead of throwing.
        return dataSource.items.getOrNull(this.selectedPosition)
            ?.getValueAs(GameLocalRoomData::class.java)
    }

    @JvmName("setOnSelectionChangedListener")
    fun setOnSelectionChangedListener(listener: Function0<Unit>?) {
        this.onSelectionChanged = listener
    }

    @JvmName("getOnSelectionChangedListener")
    fun getOnSelectionChangedListener(): Function0<Unit>? {
        return this.onSelectionChanged
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<DataModel<*>>,
        position: Int,
        payloads: MutableList<Any?>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val isActive: Boolean = this.selectedPosition == position
        holder.itemView.setSelected(isActive)
        val tick: View? = holder.itemView.findViewById<View?>(R.id.select_tick)
        if (tick != null) {
            tick.setVisibility(if (!isActive) View.GONE else View.VISIBLE)
        }

        // Each bind replaces the click listener so it carries the position just bound.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View ->
            this.onItemClick(
                position,
                v,
            )
        })
        ClickSoundListener.attachListener(holder.itemView)
    }
}
