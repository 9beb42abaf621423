/*
 * Serializable holder for one like flag, false until setLike is called.
 */
package com.jalrolix.xemphim.network.dto;

import java.io.Serializable;

public class LikeCategoryDTO implements Serializable {
   private boolean isLike;

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
