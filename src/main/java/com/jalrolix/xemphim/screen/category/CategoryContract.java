/*
 * An empty marker interface that declares no methods or constants.
 */
package com.jalrolix.xemphim.screen.category;

public interface CategoryContract {
}
