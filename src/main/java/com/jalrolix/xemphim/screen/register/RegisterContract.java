/*
 * Marker interface with no members, implemented by RegisterActivity.
 */
package com.jalrolix.xemphim.screen.register;

public interface RegisterContract {}
