/*
 * Base view holder for rows the header/footer adapter creates itself; bind does nothing by
 * default.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BindableHolder extends RecyclerView.ViewHolder {

    public BindableHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
    }

}
