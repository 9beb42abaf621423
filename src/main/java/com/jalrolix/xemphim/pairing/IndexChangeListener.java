/*
 * Callback for changes to a current index and to an item count.
 */
package com.jalrolix.xemphim.pairing;

public interface IndexChangeListener {

    void onIndexChanged(int currentIndex);

    void onCountChanged(int count);
}
