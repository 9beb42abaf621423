/*
 * Holds one like flag. With no annotation, Gson matches the key isLike, and the flag is false when
 * that key is absent.
 */
package com.jalrolix.xemphim.network.dto;

@SuppressWarnings("WeakerAccess")
public class ResponseFavourite {
    private boolean isLike;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
