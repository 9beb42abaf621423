package com.jalrolix.xemphim.network.dto;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled row of contents on the home and list screens. The type decides how the row is laid out.
 */
public class Box implements Serializable {

    /**
     * Gson maps the constants by name. A type matching none of them leaves mType null.
     */
    public enum Type {
        BANNER, RATE, COMING_SOON, FILM, CONTINUE, VOD, LIVETV
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private Type mType;

    @SerializedName("contents")
    private List<Content> mContents;

    public List<Content> getContents() {
        return mContents;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    /**
     * Returns a new list without the null boxes and the boxes whose contents are missing or empty;
     * the order is kept. A null list gives an empty one.
     */
    public static List<Box> removeEmptyBoxes(Context context, List<Box> boxes) {
        List<Box> result = new ArrayList<>();
        if (boxes == null) {
            return result;
        }
        for (Box box : boxes) {
            if (box != null && box.getContents() != null && !box.getContents().isEmpty()) {
                result.add(box);
            }
        }
        return result;
    }
}
