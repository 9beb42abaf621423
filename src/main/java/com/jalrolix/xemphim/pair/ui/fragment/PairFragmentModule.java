/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

public class PairFragmentModule {
}
