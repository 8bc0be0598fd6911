package com.soldavik.android.main.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    /** Receives a tap on a page: the page's item (from a BaseAdapter, else null) and position. */
    public interface OnPageClickListener {
        void onPageClick(Object data, int position);
    }

    private OnPageClickListener pageClickListener;

    /** Taps on any page go to the listener; a null listener stops reporting them. */
    public void setOnPageClickListener(OnPageClickListener listener) {
        boolean hooked = pageClickListener != null;
        pageClickListener = listener;
        if (hooked) {
            return;
        }
        final RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    int position = pages.getChildAdapterPosition(v);
                    RecyclerView.Adapter<?> adapter = pager.getAdapter();
                    Object data = adapter instanceof BaseAdapter ? ((BaseAdapter<?, ?>) adapter).getData(position) : null;
                    if (pageClickListener != null && position != RecyclerView.NO_POSITION) {
                        pageClickListener.onPageClick(data, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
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

    public void setBannerAdapter(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
    }

    /** Gallery look: the pages beside the current one show by paddingDp at each side, scaled down to pageScale. */
    public void setGalleryStyle(int paddingDp, final float pageScale) {
        int px = (int) (paddingDp * getResources().getDisplayMetrics().density);
        View inner = pager.getChildAt(0);
        if (inner instanceof RecyclerView) {
            inner.setPadding(px, 0, px, 0);
            ((RecyclerView) inner).setClipToPadding(false);
        }
        pager.setPageTransformer((page, position) -> {
            float scale = pageScale + (1f - pageScale) * (1f - Math.min(1f, Math.abs(position)));
            page.setScaleY(scale);
        });
    }

    /** When set, a drag by the user stops the automatic turning. */
    public void setStopLoopAfterManual(final boolean stop) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (stop && state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    setAutoScroll(false);
                }
            }
        });
    }

    /** Calls onSelected with the position of each page that becomes current. */
    public void addPageChangeListener(final kotlin.jvm.functions.Function1<? super Integer, ?> onSelected) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onSelected.invoke(position);
            }
        });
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
