package adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for pagers (see Banner): holds its items and hands each to the subclass with its position
 * and the item count.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    /** Subclasses may take the parent as nullable. */
    @Override
    public abstract VH onCreateViewHolder(@Nullable ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(@Nullable VH holder, T data, int position, int size);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, items.get(position), position, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the items (a null list empties the adapter) and redraws. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    public T getData(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getRealCount() {
        return items.size();
    }
}
