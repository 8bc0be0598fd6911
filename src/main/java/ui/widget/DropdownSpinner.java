/*
 * Shows a modal popup list of folder rows from a cursor, opened from a TextView, and writes the
 * chosen row's display name into that TextView. attachTo binds the TextView and hides it, and
 * setAdapter supplies the cursor. Each selection, whether by tap or selectPosition, dismisses the
 * popup, updates the text and reveals the view, but the outer listener hears only taps. Both
 * attachTo and setAdapter must run before any selection.
 */
package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import resources.R;

import model.FolderItem;

import app.media.FeatureFlags;
import app.media.DisplayUtils;

public class DropdownSpinner {
    public static final int MAX_VISIBLE_ROWS = 6;
    public ListPopupWindow popup;
    public TextView anchorText;
    public CursorAdapter adapter;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public DropdownSpinner(@NonNull Context context) {
        popup = new ListPopupWindow(context, null, R.attr.popupStyle);
        popup.setModal(true);
        float density = context.getResources().getDisplayMetrics().density;
        // 216 dp converted to pixels, which is 648 at density 3.
        int cameraPreviewDropDownWidth = (int) (216 * density);
        popup.setContentWidth(cameraPreviewDropDownWidth);
        // Center the popup horizontally on the screen.
        int width = DisplayUtils.getScreenWidth(context);
        // With a 1080 px screen and a 648 px popup, the blank width is 432, which gives an offset
        // of 216.
        int horizontalBlankAreaWidth = (width - cameraPreviewDropDownWidth);
        popup.setHorizontalOffset(horizontalBlankAreaWidth / 2);
        int verticalOffset = (int) (0 * density);
        popup.setVerticalOffset(verticalOffset);

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateSelection(parent.getContext(), position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    public void setAnchorView(View anchor) {
        popup.setAnchorView(anchor);
    }

    public void selectPosition(Context context, int position) {
        popup.setSelection(position);
        updateSelection(context, position);
    }

    public void setItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setAdapter(CursorAdapter adapter) {
        popup.setAdapter(adapter);
        this.adapter = adapter;

    }

    /**
     * Leaves the adapter's cursor moved to the chosen row. A hidden anchor is shown, fading in
     * over the long animation time when the camera flag is on.
     */
    public final void updateSelection(Context context, int position) {
        popup.dismiss();
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        String selectedText = FolderItem.fromCursor(cursor).getDisplayName(context);
        if (anchorText.getVisibility() == View.VISIBLE) {
            anchorText.setText(selectedText);
        } else {
            if (FeatureFlags.isCameraEnabled()) {
                anchorText.setAlpha(0f);
                anchorText.setVisibility(View.VISIBLE);
                anchorText.setText(selectedText);
                anchorText.animate().alpha(1f).setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime)).start();
            } else {
                anchorText.setVisibility(View.VISIBLE);
                anchorText.setText(selectedText);
            }

        }
    }


    public void attachTo(final TextView textView) {
        this.anchorText = textView;
        // Index 2 of getCompoundDrawables is the right drawable, so the view must have one set. It
        // is tinted with the theme's dropdownIconColor, or with 0 when that attribute is absent.
        Drawable drawable = anchorText.getCompoundDrawables()[2];
        TypedArray array = anchorText.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.dropdownIconColor});
        int color = array.getColor(0, 0);
        array.recycle();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Stays hidden until the first selection reveals it.
        anchorText.setVisibility(View.GONE);

        anchorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemHeight = v.getResources().getDimensionPixelSize(R.dimen.dropdown_item_height);
                // Caps the height at six rows: with 10 items of 48 px it is 288 px, and with 4
                // items it is 192 px.
                popup.setHeight(adapter.getCount() > MAX_VISIBLE_ROWS ? (itemHeight * MAX_VISIBLE_ROWS) : (itemHeight * adapter.getCount()));
                popup.show();
            }
        });

        // Lets a press-and-drag on the text open the popup and select a row on release.
        View.OnTouchListener listener = popup.createDragToOpenListener(anchorText);
        anchorText.setOnTouchListener(listener);
    }

}
