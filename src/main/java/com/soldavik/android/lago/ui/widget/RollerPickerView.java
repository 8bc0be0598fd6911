/*
 * Turns a RecyclerView into a vertical wheel picker. A LinearSnapHelper makes scrolling come to
 * rest with one row centred, and a scroll listener tracks which adapter row lies across the view's
 * vertical middle. While a drag is under way, that row is held as an in-progress position and the
 * visible rows are rebound, so a PickerAdapter can style them through getSelectedPosition. When
 * scrolling goes idle, the row becomes the committed selection and OnSelectListeners are told.
 * Programmatic selection goes through scrollToItem, which commits first and then scrolls, and it
 * is deferred until an adapter is set; an adapter observer pulls the selection back into range
 * when items go away.
 */
package com.soldavik.android.lago.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RollerPickerView extends RecyclerView {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    /**
     * Committed selection. It starts at 0 and changes only when a scroll goes idle on a new row,
     * in scrollToItem, or when checkSelection clamps it after adapter changes.
     */
    private int selectedItem = 0;

    /**
     * Row under the middle while a drag is in progress. -1 (NO_POSITION) means none, and
     * getPositionInSelecting then falls back to selectedItem.
     */
    private int selectingPosition = -1;

    private final SelectionScrollListener scrollListener = new SelectionScrollListener();
    /**
     * Position asked for while no adapter was set. setAdapter scrolls to it without animation and
     * then resets it to -1.
     */
    private int pendingItem = -1;

    public RollerPickerView(@NonNull Context context) {
        this(context, null);
    }

    public RollerPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollerPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The snap helper makes drags and flings end with a row across the middle, which
     * findCenterPosition relies on. Turning clip-to-padding off lets rows draw inside the padding
     * area.
     */
    private void init(@NonNull Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(manager);
        addOnScrollListener(scrollListener);

        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
    }

    public int getCurrentItem()
    {
        return this.selectedItem;
    }

    /**
     * Used both for binding rows and for listener callbacks. During a drag it gives the row now
     * under the middle; otherwise it gives the committed item.
     */
    public int getPositionInSelecting()
    {
        return selectingPosition == -1 ? getCurrentItem() : selectingPosition;
    }

    /**
     * Both public setters end in scrollToItem; setCurrentItem is the animated form.
     */
    public void selectItem(int position, boolean animate)
    {
        scrollToItem(position, animate);
    }

    public void setCurrentItem(int position)
    {
        selectItem(position, true);
    }

    /**
     * Rebinds each attached child in place by calling onBindViewHolder directly, so rows can
     * restyle for the current selection without notify calls, which would also reach
     * adapterObserver. Children with no adapter position are skipped.
     */
    private void refreshVisibleItems()
    {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null)
            return;
        if (adapter.getItemCount() == 0)
            return;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null)
                continue;
            int position = getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION)
                continue;
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder != null) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Remembers the last scroll state so that onScrolled can tell a drag from a settling
     * animation.
     */
    private class SelectionScrollListener extends RecyclerView.OnScrollListener
    {
        private int scrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;

            if (newState == SCROLL_STATE_IDLE) {
                // On idle the centred row is committed. If no row lies across the middle, any
                // in-progress position left by onScrolled is committed instead.
                int centerPosition = findCenterPosition(recyclerView);
                if (centerPosition != NO_POSITION) {
                    selectingPosition = centerPosition;
                }
                if (selectingPosition != NO_POSITION) {
                    // Listeners fire only when the row really changes: dragging away from row 3
                    // and snapping back to 3 commits nothing. selectingPosition is cleared either
                    // way, so getPositionInSelecting reports the committed row again.
                    if (selectedItem != selectingPosition) {
                        selectedItem = selectingPosition;
                        log(" set selected position " + selectedItem);
                        refreshVisibleItems();
                        notifyListeners();
                    }
                    selectingPosition = NO_POSITION;
                }
                // Rebinds again after the reset, so rows styled for an in-progress position are
                // redrawn for the committed one even when nothing new was committed.
                refreshVisibleItems();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updates are skipped while settling, so during a fling or snap only the final idle
            // event picks the row. During a drag, each move that brings a new row to the middle
            // rebinds the visible rows.
            if (isSettling())
                return;
            int centerPosition = findCenterPosition(recyclerView);
            if (centerPosition != NO_POSITION && centerPosition != selectingPosition) {
                selectingPosition = centerPosition;
                log(" selecting position " + selectingPosition);
                refreshVisibleItems();
            }
        }

        public boolean isIdle() {
            return this.scrollState == SCROLL_STATE_IDLE;
        }

        public boolean isDragging() {
            return this.scrollState == SCROLL_STATE_DRAGGING;
        }

        public boolean isSettling() {
            return this.scrollState == SCROLL_STATE_SETTLING;
        }

        // Adapter position of the child lying across the vertical middle, or NO_POSITION.
        private int findCenterPosition(@NonNull RecyclerView recyclerView)
        {
            int index = NO_POSITION;

            // Example: in a 300 px tall view with no scroll offset, middleY is 150, and a child
            // spanning 120 to 180 is chosen.
            int middleY = recyclerView.getScrollY() + recyclerView.getHeight()/2;
            View child = null;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View candidate = getChildAt(i);
                if (candidate == null)
                    continue;
                // Both bounds are inclusive, so where two rows meet exactly at the middle, the one
                // earlier in child order wins.
                if (candidate.getTop() <= middleY && middleY <= candidate.getBottom()) {
                    child = candidate;
                    break;
                }
            }
            if (child != null) {
                int childPosition = getChildAdapterPosition(child);
                if (childPosition != NO_POSITION) {
                    index = childPosition;
                }
            }
            return index;
        }
    }

    /**
     * Null and already-added listeners are ignored, so a listener is called at most once per
     * change.
     */
    public void addSelectListener(OnSelectListener listener)
    {
        if (listener == null)
            return;
        if (selectListeners.contains(listener))
            return;
        selectListeners.add(listener);
    }

    public void removeSelectListener(OnSelectListener listener)
    {
        if (listener == null)
            return;
        selectListeners.remove(listener);
    }

    private final List<OnSelectListener> selectListeners = new CopyOnWriteArrayList<>();

    /**
     * Iterates over a snapshot, so a listener may add or remove listeners during its callback. The
     * index passed is getPositionInSelecting, which at every call site equals the newly committed
     * selectedItem.
     */
    private void notifyListeners()
    {
        if (selectListeners.isEmpty())
            return;
        List<OnSelectListener> listeners = new ArrayList<>(this.selectListeners);
        int position = getPositionInSelecting();
        for (OnSelectListener listener : listeners) {
            listener.onSelected(position);
        }
    }

    /**
     * Every kind of adapter change runs checkSelection, which acts only when the committed item
     * has fallen past the end.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkSelection();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            checkSelection();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkSelection();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            checkSelection();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkSelection();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            checkSelection();
        }

        private void checkSelection()
        {
            Adapter adapter = getAdapter();
            if (adapter == null)
                return;
            // Example: if selectedItem is 7 and the count drops to 3, selectedItem becomes 2 and
            // listeners are called; an empty adapter gives 0. A selection of 0 is never touched,
            // even when there are no items.
            if (selectedItem >= adapter.getItemCount() && selectedItem > 0) {
                selectingPosition = NO_POSITION;
                selectedItem = Math.max(adapter.getItemCount() - 1, 0);
                log(" set selected position " + selectedItem);
                refreshVisibleItems();
                notifyListeners();
            }
        }
    };

    /**
     * Moves the data observer from the old adapter to the new one. The swallowed exceptions cover
     * RecyclerView's observable throwing for an observer that is not registered, or is already
     * registered.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(adapterObserver);
            }
            catch (Exception ignored) {
            }
        }
        if (adapter != null) {
            try {
                adapter.registerAdapterDataObserver(adapterObserver);
            }
            catch (Exception ignored) {
            }
        }
        if (adapter instanceof PickerAdapter) {
            ((PickerAdapter<?>)adapter).attach(this);
        }
        // Runs checkSelection at once, so a selection left from a larger previous adapter is
        // clamped into the new range before any pending item is applied.
        if (adapter != null) {
            adapterObserver.onChanged();
        }
        if (pendingItem != NO_POSITION && adapter != null) {
            scrollToItem(pendingItem, false);
            pendingItem = NO_POSITION;
        }
    }

    /**
     * Scrolls to the specified position.
     * If the position is out of range, it scrolls to the closest element.
     *
     * @param position Which element to scroll to
     * @param smooth Whether to show the smooth scrolling animation
     */
    private void scrollToItem(int position, boolean smooth)
    {
        if (position < 0) {
            position = 0;
        }
        Adapter adapter = getAdapter();
        // With no adapter, the request is only remembered (already raised to at least 0) and
        // nobody is notified. With an empty adapter, the request is dropped.
        if (adapter == null) {
            pendingItem = position;
            return;
        }
        if (adapter.getItemCount() <= 0)
            return;
        // Asking again for the committed item does nothing when idle. While scrolling, a smooth
        // request for it is also ignored, but a non-smooth one goes on and jumps back to it.
        if (position == selectedItem && getScrollState() == SCROLL_STATE_IDLE)
            return;
        if (position == selectedItem && smooth) {
            return;
        }
        // Upper clamp: with 5 items, 9 becomes 4. The selection is committed and listeners are
        // told before scrolling starts, so when a smooth scroll ends on that row, the idle handler
        // sees no change and does not notify again.
        position = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        selectingPosition = NO_POSITION;
        selectedItem = position;
        log(" set selected position " + selectedItem);
        notifyListeners();
        if (!smooth) {
            scrollToPosition(selectedItem);
        }
        else {
            smoothScrollToPosition(selectedItem);
        }
    }

    private void log(String msg)
    {
        // The hash code in each message tells apart output from several pickers.
        Log.d("RollerPicker", "<"+hashCode()+"> " + msg);
    }

    public static abstract class OnSelectListener
    {
        public void onSelected(int index)
        {
        }
    }

    /**
     * Adapter base that setAdapter attaches to the picker, which gives binding code access to the
     * selection state. Before it is attached, getSelectedPosition returns NO_POSITION and
     * getCurrentItem2 returns 0.
     */
    public static abstract class PickerAdapter<VH extends ViewHolder> extends Adapter<VH>
    {
        private RollerPickerView picker;

        @NonNull
        @Override
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        @Override
        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        @Override
        public abstract int getItemCount();

        protected void attach(RollerPickerView picker) {
            this.picker = picker;
        }

        /**
         * The value to compare against in onBindViewHolder. It follows the row under the middle
         * during a drag, which is why the picker rebinds visible rows whenever it changes.
         */
        protected int getSelectedPosition() {
            return picker != null ? picker.getPositionInSelecting() : NO_POSITION;
        }

        protected RollerPickerView getPicker() {
            return picker;
        }

        protected int getCurrentItem2() {
            return picker != null ? picker.getCurrentItem() : 0;
        }
    }
}
