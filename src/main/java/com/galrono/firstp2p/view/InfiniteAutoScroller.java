/*
 * Each run advances the pager by one page and wraps past the last real page to page 0, so a real
 * count of 3 with current page 2 gives 0. It reposts itself for as long as autoScroll stays true.
 */
package com.galrono.firstp2p.view;

/**
 * 自动切换到下一页，到末尾时回到第一页
 */
class InfiniteAutoScroller implements Runnable {
    final InfiniteViewPager pager;

    InfiniteAutoScroller(InfiniteViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        if (pager.autoScroll) {
            int nextIndex = pager.getCurrentItem() + 1;
            if (nextIndex >= pager.getAdapter().getRealCount())
                nextIndex = 0;
            pager.setCurrentItem(nextIndex);
            pager.postNextScroll();
        }
    }
}
