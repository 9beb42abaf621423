/*
 * Display surface PairManager stacks, showing the top one and hiding the rest.
 */
package com.jalrolix.xemphim.pairing;

public interface PairView {

    void show();

    void dismiss();

    void hide();
}
