/*
 * Stand-in for InfiniteIndicator's page click listener (see InfiniteIndicator.java).
 */
package cn.lightsky.infiniteindicator;

public interface OnPageClickListener {
    void onPageClick(int position, Page page);
}
