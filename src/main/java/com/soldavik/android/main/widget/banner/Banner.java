package com.soldavik.android.main.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import adapter.BaseAdapter;
import pager.PageChangeListener;

/**
 * A horizontal pager of adapter pages. With the infinite loop on, paging past the last page returns to the
 * first; with auto scroll on, it turns a page every few seconds while attached.
 */
public class Banner extends FrameLayout {
    private static final long AUTO_SCROLL_MS = 3000;

    private final ViewPager2 pager;
    private boolean infiniteLoop = true;
    private boolean autoScroll = false;
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            nextPage();
            postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public void bindAdapter(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setData(List<?> data) {
        if (pager.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) pager.getAdapter()).setData(data);
        }
    }

    public int getRealCount() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    /** Turns to the next page; after the last one, back to the first when looping, else stays. */
    public void nextPage() {
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (!infiniteLoop) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    public void setInfiniteLoop(boolean loop) {
        infiniteLoop = loop;
    }

    public void setAutoScroll(boolean auto) {
        autoScroll = auto;
        removeCallbacks(autoTurn);
        if (auto && isAttachedToWindow()) {
            postDelayed(autoTurn, AUTO_SCROLL_MS);
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
    }

    public void addOnPageChangeListener(final PageChangeListener listener) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            postDelayed(autoTurn, AUTO_SCROLL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }
}
