/*
 * Holds one welcome slide's drawable resource id and message text, which the pager adapter reads
 * when it builds that slide.
 */
package com.jalrolix.xemphim.screen.welcome;

public class WelcomePage {
    private int imageRes;
    private String message;

    public WelcomePage(int imageRes, String message, String desc) {
        this.imageRes = imageRes;
        this.message = message;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getMessage() {
        return message;
    }

}
