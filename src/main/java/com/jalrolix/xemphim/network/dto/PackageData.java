/*
 * Holds a package group from JSON with its list of SubPackage entries. It also keeps local state
 * that no key maps: a check id, a registered flag, selected and registered positions, the
 * registered SubPackage and a status text. The int positions start at -1, below any list index, so
 * they cannot point into mSubPackages until a setter stores a real index. Gson uses the implicit
 * no-arg constructor, so these start values hold after parsing.
 */
package com.jalrolix.xemphim.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class PackageData {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("packages")
    private List<SubPackage> mSubPackages;

    @SerializedName("sub_type")
    private String mSubType;

    @SerializedName("package_type")
    private String mPackageType;

    /**
     * Starting at -1 rather than 0 means a 0 stored by setCheckId can be told apart from a check
     * id that was never set.
     */
    private int checkId = -1;
    private boolean mIsRegistered = false;
    /**
     * This position is independent of mRegisteredPackage, and no setter here updates the other
     * one. A position and the stored package can therefore disagree unless both are set.
     */
    private int mSelectedPosition = -1;
    private int mRegisteredPosition = -1;
    private SubPackage mRegisteredPackage;
    private String mStatusText;

    public int getCheckId() {
        return checkId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPackageType() {
        return mPackageType;
    }

    public SubPackage getRegisteredPackage() {
        return mRegisteredPackage;
    }

    public int getRegisteredPosition() {
        return mRegisteredPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public String getStatusText() {
        return mStatusText;
    }

    /**
     * Returns the list field itself, or null when the packages key is absent.
     */
    public List<SubPackage> getSubPackages() {
        return mSubPackages;
    }

    public String getSubType() {
        return mSubType;
    }

    public boolean isRegistered() {
        return mIsRegistered;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPackageType(String packageType) {
        mPackageType = packageType;
    }

    public void setRegistered(boolean registered) {
        mIsRegistered = registered;
    }

    public void setRegisteredPackage(SubPackage registeredPackage) {
        mRegisteredPackage = registeredPackage;
    }

    public void setRegisteredPosition(int registeredPosition) {
        mRegisteredPosition = registeredPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public void setStatusText(String statusText) {
        mStatusText = statusText;
    }

    public void setSubPackages(List<SubPackage> subPackages) {
        mSubPackages = subPackages;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }
}
