/*
 * Receives page scroll progress as a fraction and in pixels, page selection, and scroll-state
 * changes.
 */
package pager;

import androidx.annotation.Px;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
