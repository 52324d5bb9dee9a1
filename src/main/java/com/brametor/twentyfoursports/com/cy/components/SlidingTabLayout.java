/*
 * Keeps a horizontally scrolling row of page-title tabs in step with a ViewPager. setViewPager
 * clears the strip, registers the page-change listener, builds one TextView per adapter page and
 * marks the pager's current page. A tap on a tab only asks the pager to change page. The pager's
 * onPageSelected callback then moves the strip's underline and scrolls the tab toward the middle.
 * Tab index and page index are the same number throughout, because tabs are added in page order
 * and nothing else is added to the strip. The pager needs its adapter before setViewPager is
 * called, otherwise no tabs are built.
 */
package com.brametor.twentyfoursports.com.cy.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable row of tabs for a ViewPager. Its only child is the tab strip, a LinearLayout holding
 * one TextView per page with the adapter's page title. Tapping a tab selects its page; the
 * selected tab is underlined in its indicator colour and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Padding is given in dips and turned into pixels in populateTabStrip; at density 2 this is 32
     * px left and right.
     */
    private static final int TAB_PADDING_HORIZONTAL_DIPS = 16;
    /**
     * At density 2 this is 24 px top and bottom.
     */
    private static final int TAB_PADDING_VERTICAL_DIPS = 12;

    /**
     * The scroll view's only child, added in the constructor; all tabs and the underline live in
     * it.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * The pager is null until setViewPager is given one; tab clicks use it to change page.
     */
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scroll view's own bar is hidden; the moving underline is the only position cue.
        setHorizontalScrollBarEnabled(false);
        // When the tabs together are narrower than the view, this stretches the strip to the
        // view's width.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tab i is underlined in colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }

    /**
     * Builds one tab per page of the pager's current adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Tabs from an earlier pager are dropped, so calling this again rebuilds the row rather
        // than appending to it.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Later page changes reach pageChangeListener, which updates the strip's underline and
            // scroll position.
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
            // The underline shows on the pager's current page before any page change has happened;
            // this step does not scroll to that tab.
            tabStrip.setSelectedPosition(viewPager.getCurrentItem());
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The dip values are multiplied by the screen density and truncated to whole pixels.
        int paddingHorizontal = (int) (TAB_PADDING_HORIZONTAL_DIPS * getResources().getDisplayMetrics().density);
        int paddingVertical = (int) (TAB_PADDING_VERTICAL_DIPS * getResources().getDisplayMetrics().density);
        // getCount is checked on each pass, and the loop runs i from 0 to count minus one, so
        // child i of the strip is page i.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // The loop variable cannot be captured by the anonymous listener, so each tab keeps
            // its own final copy of its page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The strip is not updated here; the pager reports the change back through
                    // onPageSelected, which moves the underline.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Scrolls so the tab at position sits in the middle, as far as the row allows.
     */
    private void scrollToTab(int position) {
        View tabView = tabStrip.getChildAt(position);
        if (tabView != null) {
            // The scroll x is the tab's left edge minus half of the space the tab leaves free. For
            // a 300 px wide view and a tab at left 400, width 100, that is 400 - 100 = 300, so the
            // tab sits at 100..200 inside the 300 px view. A position with no child gives null and
            // nothing scrolls.
            smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        }
    }

    /**
     * Only onPageSelected is overridden, so scrolling between pages does not move the underline;
     * it jumps once the new page is selected.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabStrip.setSelectedPosition(position);
            scrollToTab(position);
        }
    };

    /**
     * The row of tabs; draws the underline below the selected one.
     */
    private static class SlidingTabStrip extends LinearLayout {

        private static final int INDICATOR_THICKNESS_DIPS = 3;

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        /**
         * Defaults to one colour, so every tab is underlined in black until setIndicatorColors is
         * called.
         */
        private int[] indicatorColors = {Color.BLACK};
        /**
         * Starts at 0, the first tab, until setSelectedPosition is called.
         */
        private int selectedPosition;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw; this makes onDraw run so the
            // underline is painted.
            setWillNotDraw(false);
            // 3 dips in pixels, truncated; at density 1.5 this is 4.5, stored as 4.
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
            invalidate();
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getChildAt returns null for an index with no child, such as before any tabs are
            // built, and then nothing is drawn.
            View selectedTab = getChildAt(selectedPosition);
            // An empty colour array, for example from setSelectedIndicatorColors() with no
            // arguments, skips the underline and so avoids a modulo by zero.
            if (selectedTab != null && indicatorColors.length > 0) {
                // With two colours, tab 5 uses colors[1].
                indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
                // The bar spans the selected tab's left to right edge along the bottom
                // indicatorThickness pixels of the strip. This is why it follows the tab's real
                // width.
                canvas.drawRect(selectedTab.getLeft(), getHeight() - indicatorThickness,
                        selectedTab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
