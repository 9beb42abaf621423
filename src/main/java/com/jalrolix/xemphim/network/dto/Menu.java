/*
 * Describes one menu entry: an id, a name, a type taken from the TYPE_ constants, a selection
 * state, an icon resource id and a collection id. Nothing in this class reads the type, so each
 * constant means only what callers make of it.
 */
package com.jalrolix.xemphim.network.dto;

public class Menu {

    public static final int TYPE_HAVE_ALL_REC_MARK = 0;
    public static final int TYPE_HAVE_NO_REC_MARK = 1;
    public static final int TYPE_NO_ICON = 2;

    private String mId;
    private String mName;
    private int mType;
    private String mMenuCollectionId;
    private boolean mIsSelected;
    private int mIconResId;

    /**
     * Only this constructor sets the collection id to an empty string; the five-argument one
     * leaves it null until setMenuCollectionId is called.
     */
    public Menu() {
        mMenuCollectionId = "";
    }

    public Menu(String id, String name, int type, boolean isSelected, int iconResId) {
        mId = id;
        mName = name;
        mType = type;
        mIsSelected = isSelected;
        mIconResId = iconResId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getId() {
        return mId;
    }

    public String getMenuCollectionId() {
        return mMenuCollectionId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMenuCollectionId(String menuCollectionId) {
        mMenuCollectionId = menuCollectionId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setType(int type) {
        mType = type;
    }
}
