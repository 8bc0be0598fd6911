/*
 * Factories that build footer and header holders. The loading and retry rows inflate their own
 * layouts, while the blank holder wraps a view supplied by the caller without inflating anything.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.R;

public class FooterHolder extends BindableHolder {

    public FooterHolder(View itemView) {
        super(itemView);
    }

    public static FooterHolder createLoading(ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view to the list
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        return new FooterHolder(view);
    }

    public static FooterHolder createRetry(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_retry, parent, false);
        return new FooterHolder(view);
    }

    public static FooterHolder createNoMore(ViewGroup parent) {
        // The no-more row reuses the retry layout and only swaps its tip text, so that layout must
        // contain a retry_tip TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_retry, parent, false);
        TextView retryTip = view.findViewById(R.id.retry_tip);
        retryTip.setText(R.string.footer_no_more);
        return new FooterHolder(view);
    }

    public static FooterHolder wrapBlank(View view) {
        return new FooterHolder(view);
    }
}
