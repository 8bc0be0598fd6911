/*
 * Wraps another RecyclerView adapter and adds at most one header row at position 0, present while
 * blankView is set. It also adds at most one footer row at the end whose kind is footerType, shown
 * unless that is TYPE_NONE. Wrapped rows are shifted by getHeaderCount in both directions: view
 * types, ids and binding subtract it, and dataObserver adds it when forwarding the wrapped
 * adapter's change events. Rows created here are BindableHolder instances, and every holder
 * callback is routed on that type, either handled here or passed to the wrapped adapter.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer and header view types. The wrapped adapter must use other view type values, because
     * onCreateViewHolder answers these values itself.
     */
    public static final int TYPE_LOADING = -10000;
    public static final int TYPE_RETRY = -10001;
    public static final int TYPE_NONE = -10002;
    public static final int TYPE_NO_MORE = -10003;
    public static final int TYPE_BLANK = -10010;

    /**
     * Holds the most recently created loading, retry or no-more holder; each onCreateViewHolder
     * call for those types replaces it.
     */
    public FooterHolder footerHolder;
    public View blankView;
    public int footerType = TYPE_NONE;
    public RecyclerView.Adapter wrappedAdapter;
    public LoadMoreListener retryListener;
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
        // Mirrors the wrapped adapter's stable-id setting. It runs before any observer is
        // registered on this adapter, which RecyclerView requires for setHasStableIds.
        setHasStableIds(adapter.hasStableIds());
        try {
            // dataObserver comes from a field initializer, so it is already built when the
            // constructor body runs. Registering the same observer a second time throws
            // IllegalStateException, which is ignored here.
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        } catch (IllegalStateException e) {
            // already registered
        }
    }

    public int getFooterType() {
        return footerType;
    }

    @Override
    public int getItemCount() {
        // For example, 5 wrapped items with a blank view set and a loading footer give 5 + 1 + 1 =
        // 7 rows.
        return wrappedAdapter.getItemCount() + (footerType != TYPE_NONE ? 1 : 0) + getHeaderCount();
    }

    @Override
    public long getItemId(int position) {
        if (getHeaderCount()!=0) {
            int adapterPosition = position - getHeaderCount();
            if (adapterPosition >= 0 && adapterPosition < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemId(adapterPosition);
            }
        } else if (position < wrappedAdapter.getItemCount()){
            return wrappedAdapter.getItemId(position);
        }
        // Header and footer rows fall through to the base implementation, which reports no id.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (getHeaderCount()!=0) {
            if (position == 0) {
                // With a header present, position 0 is the blank row. After shifting, any position
                // past the wrapped items is the footer.
                return TYPE_BLANK;
            }
            position = position - getHeaderCount();
            if (position < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(position);
            }
        } else if (position < wrappedAdapter.getItemCount()){
            return wrappedAdapter.getItemViewType(position);
        }
        return footerType;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void setRetryListener(LoadMoreListener listener) {
        retryListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) lm);
            // Replaces any lookup already on the grid manager, so custom spans must go through
            // setSpanSizeLookup, which is read on every call.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < getHeaderCount()) {
                        return gridManager.getSpanCount();
                    }
                    if (position < wrappedAdapter.getItemCount() + getHeaderCount() || getItemViewType(position) == TYPE_NONE) {
                        if (spanSizeLookup != null) {
                            // The custom lookup receives wrapped-adapter positions; for example,
                            // grid position 3 with a header becomes 2. Without a custom lookup
                            // each wrapped item takes one span, while header and footer take the
                            // full width.
                            return spanSizeLookup.getSpanSize(position - getHeaderCount());
                        }
                        return 1;
                    }

                    return gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders bind with the raw adapter position, and wrapped holders get it
        // minus the header count. A holder from the wrapped adapter that extends BindableHolder
        // would also be caught by this check.
        if (holder instanceof BindableHolder) {
            ((BindableHolder) holder).bind(position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_LOADING == viewType) {
            footerHolder = FooterHolder.createLoading(parent);
            return footerHolder;
        }

        if (TYPE_RETRY == viewType) {
            footerHolder = FooterHolder.createRetry(parent);
            // Tapping the retry row notifies the listener, switches the footer to loading and
            // rebinds everything. The row then becomes a loading row without any further call from
            // outside.
            footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                    setFooterType(TYPE_LOADING);
                    notifyDataSetChanged();
                }
            });
            return footerHolder;
        }

        if (TYPE_NO_MORE == viewType) {
            footerHolder = FooterHolder.createNoMore(parent);
            return footerHolder;
        }

        if (TYPE_BLANK == viewType) {
            // The same blankView instance is returned every time. getHeaderCount keeps this type
            // from appearing while blankView is null.
            return FooterHolder.wrapBlank(blankView);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // This and the lifecycle callbacks below go to the base adapter for this adapter's own
        // holders, and to the wrapped adapter for all other holders.
        if (holder instanceof BindableHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindableHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindableHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindableHolder) {
            super.onViewRecycled(holder);
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    public void setBlankView(View blankView) {
        this.blankView = blankView;
        // Adding or removing the blank view shifts every position by one, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public final int getHeaderCount() {
        return blankView == null ? 0 : 1;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    public void setFooterType(int footerType) {
        // Only stores the type. The item count may change by one, so callers must notify
        // afterwards, as the retry click does.
        this.footerType = footerType;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    /**
     * Forwards wrapped-adapter changes shifted by the header offset, except moves, which are
     * forwarded without it and land one row early while a blank view is set.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // A full change in the wrapped adapter becomes a full refresh here, which covers the
            // header and footer too.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // For example, an insert at wrapped position 0 with a header set is reported at
            // position 1.
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition, toPosition);
        }

    };
}
