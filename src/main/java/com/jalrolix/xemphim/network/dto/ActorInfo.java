package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person credited on a content; type 1 marks an actor. Serializable so Content can write it to a
 * Parcel.
 */
public class ActorInfo implements Serializable {

    @SerializedName("type")
    private int mType;

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }
}
