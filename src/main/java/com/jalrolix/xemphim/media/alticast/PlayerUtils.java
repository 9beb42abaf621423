/*
 * Declares one static method with an empty body, so calling it has no effect.
 */
package com.jalrolix.xemphim.media.alticast;

public class PlayerUtils {

    public static void placeholder() {
    }
}
