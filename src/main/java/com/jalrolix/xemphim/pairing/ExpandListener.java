/*
 * Callback that sets whether the pair controller is shown expanded or not.
 */
package com.jalrolix.xemphim.pairing;

public interface ExpandListener {
    void setPairControllerExpand(boolean isExpand);
}
