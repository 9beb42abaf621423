/*
 * Stand-in for InfiniteIndicator's page (see InfiniteIndicator.java): one banner page, its data,
 * the resource its view shows (for the app, the Content) and the listener told when it is tapped.
 */
package cn.lightsky.infiniteindicator;

public class Page {
    public final String data;
    public final Object res;
    public final OnPageClickListener onPageClickListener;

    public Page(String data, Object res, OnPageClickListener onPageClickListener) {
        this.data = data;
        this.res = res;
        this.onPageClickListener = onPageClickListener;
    }
}
