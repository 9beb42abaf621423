/*
 * Computes grid column counts and item widths in pixels for content boxes, scaled from the screen
 * width and from whether the device counts as a tablet. Outer padding is 3% of the width on each
 * side and the gap between items is 2%. The width methods subtract these and divide by the number
 * of items meant to fit in view. Film and live TV boxes get more columns than other box types.
 * Every width method casts the context to Activity, so callers must pass an Activity.
 */
package com.jalrolix.xemphim.util2;

import android.app.Activity;
import android.content.Context;

import com.jalrolix.xemphim.network.dto.Box;

public class BoxLayoutUtils {

    /**
     * Phones get 3 columns for film and live TV and 2 for other box types; tablets get one more
     * column in each case.
     */
    public static int getColumnCount(Context context, Box.Type boxType) {
        int columns = 3;

        if (boxType == Box.Type.LIVETV || boxType == Box.Type.FILM) {
            columns = isTablet(context) ? 4 : 3;
        } else {
            columns = isTablet(context) ? 3 : 2;
        }

        return columns;
    }

    public static int getCellWidth(Context context, Box.Type boxType) {
        if (boxType == Box.Type.FILM || boxType == Box.Type.LIVETV) {
            return getWideItemWidth(context);
        }
        return getGridItemWidth(context);
    }

    public static int getHorizontalMargin(Context context) {
        float screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        return (int) (screenWidth * 0.02f);
    }

    public static int getVerticalMargin(Context context) {
        float screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        return (int) (screenWidth * 0.03f);
    }

    public static int getMaxVisibleItems(Context context) {
        return isTablet(context) ? 5 : 3;
    }

    private static int getWideItemWidth(Context context) {
        int screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = getVerticalMargin(context);
        float horizontalMargin = getHorizontalMargin(context);

        int count = getMaxVisibleItems(context);

        // On a 1080-pixel phone the padding is 32 and the gap is 21, so three items give (1080 −
        // 64 − 42) / 3 = 324.
        float itemWidth = (screenWidth - verticalMargin * 2 - horizontalMargin * (count - 1)) / count;
        return (int) itemWidth;
    }

    private static int getGridItemWidth(Context context) {
        int screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = getVerticalMargin(context);
        float horizontalMargin = getHorizontalMargin(context);

        int count = isTablet(context) ? 3 : 2;

        // On a 1080-pixel phone, two items give (1080 − 64 − 21) / 2 = 497.5, which truncates to
        // 497.
        float itemWidth = (screenWidth - verticalMargin * 2 - horizontalMargin * (count - 1)) / count;
        return (int) itemWidth;
    }

    private static int calcBannerWidth(Context context) {
        int screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = getVerticalMargin(context);
        float horizontalMargin = getHorizontalMargin(context);
        float count = isTablet(context) ? 4.2f : 3f;
        // Only one gap is subtracted, and the result spans two slots. On a 1080-pixel phone, (1080
        // − 21 − 64) × 2 / 3 = 663.
        float itemWidth = (screenWidth - horizontalMargin - verticalMargin * 2) * 2 / count;
        return (int) itemWidth;
    }

    public static int getBannerWidth(Context context) {
        return calcBannerWidth(context);
    }

    private static int getListItemWidth(Context context) {
        int screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = getVerticalMargin(context);
        int count = isTablet(context) ? 3 : 2;
        // Unlike the grid width, no gap between items is subtracted here.
        float itemWidth = (screenWidth - verticalMargin * 2) / count;
        return (int) itemWidth;
    }

    public static int getLargeItemWidth(Context context) {
        int screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = getVerticalMargin(context);
        float horizontalMargin = getHorizontalMargin(context);
        // On tablets the count of 4.2 leaves part of a further item in view. For a 1600-pixel
        // screen, (1600 − 3.2 × 32 − 96) / 4.2 = 333.
        float count = isTablet(context) ? 4.2f : 3;
        float itemWidth = (screenWidth - (count - 1) * horizontalMargin - verticalMargin * 2) / count;
        return (int) itemWidth;
    }

    public static boolean isTablet(Context context) {
        // large or bigger screen size class
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    public static int getListCellWidth(Context context, Box.Type boxType) {
        if (boxType == Box.Type.FILM || boxType == Box.Type.LIVETV) {
            return getFilmPosterWidth(context);
        }
        return getListItemWidth(context);
    }

    private static int getFilmPosterWidth(Context context) {
        float screenWidth = DeviceUtils.getScreenSize((Activity) context).x;
        float verticalMargin = 0.03f;

        int numberOfImage = isTablet(context) ? 4 : 3;
        // The 3% padding is taken from the untruncated width, and no gaps are subtracted, so 1080
        // pixels on a phone gives (1080 − 64.8) / 3 = 338.
        float itemWidth = (screenWidth - verticalMargin * screenWidth * 2) / numberOfImage;
        return (int) itemWidth;
    }

    public static int getExpandedWidth(Context context) {
        // Reads DeviceUtils.getRealScreenSize rather than getScreenSize, and adds twice 3% of the
        // width before dividing, so 1080 pixels on a phone gives (1080 + 64.8) / 3 = 381.
        float screenWidth = DeviceUtils.getRealScreenSize((Activity) context).x;
        float verticalMargin = 0.03f;

        int numberOfImage = isTablet(context) ? 4 : 3;
        float itemWidth = (screenWidth + verticalMargin * screenWidth * 2) / numberOfImage;
        return (int) itemWidth;
    }
}
