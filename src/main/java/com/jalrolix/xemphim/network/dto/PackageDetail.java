/*
 * Pairs the package group read from the info key with the list read from the boxes key. Both stay
 * null when their key is missing, and the getters return them as stored.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class PackageDetail {
    @SerializedName("info")
    private PackageData mPackage;

    @SerializedName("boxes")
    private List<Box> mBoxes;

    public List<Box> getBoxes() {
        return mBoxes;
    }

    public PackageData getPackage() {
        return mPackage;
    }

    public void setBoxes(List<Box> boxes) {
        mBoxes = boxes;
    }

    public void setPackage(PackageData pk) {
        mPackage = pk;
    }
}
