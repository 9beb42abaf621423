/*
 * Describes one subscription package from the JSON and also serves as the data-binding model for a
 * cell in the detail popup. The same package can be drawn as its name, fee, cycle or free-data
 * icon: displayType picks which, and every @Bindable getter branches on it together with
 * isSelected and is_register. A typical flow is to copy a package once per column, give each copy
 * its own display type, and toggle selection through setSelected so that the bound views refresh.
 */
package com.jalrolix.xemphim.network.dto.detailPopup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.xemphim.R;

import java.io.Serializable;

public class Package extends BaseObservable implements Serializable,Cloneable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("fee")
    private String fee;
    @SerializedName("cycle")
    private String cycle;
    /**
     * Read as a flag: only a value of exactly 1 counts as free data in getIconCheck.
     */
    @SerializedName("free_data")
    private float free_data;
    /**
     * Read as a flag: only a value of exactly 1 makes the package enabled; any other value gives
     * the disabled colours and icons.
     */
    @SerializedName("is_register")
    private float is_register;
    private boolean isSelected = false;
    @SerializedName("command")
    private String command;
    @SerializedName("price")
    private String price;


    public Package(String id, String name, String fee, String cycle, float free_data, float is_register, boolean isSelected, String command, String price) {
        this.id = id;
        this.name = name;
        this.fee = fee;
        this.cycle = cycle;
        this.free_data = free_data;
        this.is_register = is_register;
        this.isSelected = isSelected;
        this.command = command;
        this.price = price;
    }

    /**
     * Copies the nine constructor fields, but not displayType, so every copy starts as NAME until
     * setDisplayType is called.
     */
    public Package copy() {
        return new Package(id,name,fee,cycle,free_data,is_register,isSelected,command,price);
    }

    /**
     * Chooses which aspect the bound getters render; it defaults to NAME.
     */
    private DisplayType displayType = DisplayType.NAME;

    /**
     * Only NAME cells get a selected or unselected background; the other display types return a
     * transparent drawable.
     */
    @Bindable
    public int getBackground() {
        if (displayType.equals(DisplayType.NAME)) {
            return isSelected ? R.drawable.detail_popup_bg_package_name_selected : R.drawable.detail_popup_bg_package_name_unselected;
        } else {
            return R.drawable.md_transparent;
        }
    }

    public String getCommand() {
        return command;
    }

    public String getCycle() {
        return cycle;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public String getFee() {
        return fee;
    }

    public float getFree_data() {
        return free_data;
    }

    @Bindable
    public int getIconCheck() {
        // Outside FREE_DATA it always returns the selected check. In FREE_DATA, free_data picks a
        // check icon or a close icon, and is_register picks disabled or selection-based. For
        // example, free_data 0, is_register 1 and not selected returns ic_close_unselected.
        if (!displayType.equals(DisplayType.FREE_DATA))
            return R.drawable.detail_popup_ic_check_selected;
        if (free_data ==1) {
            return is_register ==1 ?
                    (isSelected ? R.drawable.detail_popup_ic_check_selected : R.drawable.detail_popup_ic_check_unselected) : R.drawable.detail_popup_ic_check_disable;
        } else {
            return is_register ==1 ?
                    (isSelected ? R.drawable.detail_popup_ic_close_selected : R.drawable.detail_popup_ic_close_unselected) : R.drawable.detail_popup_ic_close_disable;
        }
    }

    public String getId() {
        return id;
    }

    public float getIs_register() {
        return is_register;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    @Bindable
    public String getText() {
        // FREE_DATA has no case, so the method returns null for it.
        switch (displayType) {
            case NAME:
                return name;
            case PRICE:
                return fee;
            case CYCLE:
                return cycle;
        }
        return null;
    }

    @Bindable
    public int getTextColor() {
        // FREE_DATA matches no case and falls through to white. NAME ignores selection and only
        // dims the text when the package is not registered.
        switch (displayType) {
            case NAME:
                return is_register == 1 ? R.color.white : R.color.detail_pop_up_package_name_disable;
            case PRICE:
            case CYCLE:
                return is_register == 1 ?
                        (isSelected ? R.color.detail_pop_up_text_color_selected : R.color.detail_pop_up_text_color_unselected) : R.color.detail_pop_up_text_color_disable;
        }
        return R.color.white;
    }

    @Bindable
    public int getTextSize() {
        switch (displayType) {
            case NAME:
                return R.dimen.detail_popup_text_big_size;
            default:return R.dimen.detail_popup_text_medium_size;
        }
    }

    @Bindable
    public boolean isPackageSelected() {
        // Only a NAME cell reports itself as selected, so only one column per package shows the
        // selected state.
        return displayType.equals(DisplayType.NAME) && isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Bindable
    public boolean isTypeFreeData() {
        return displayType.equals(DisplayType.FREE_DATA);
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    /**
     * This only assigns the field; observers are not notified, so it has to be set before the
     * binding reads the getters.
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFree_data(float free_data) {
        this.free_data = free_data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_register(float is_register) {
        this.is_register = is_register;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyChange();
    }

    /**
     * Each value is one way of drawing the same package, and the bound getters use it to pick
     * text, colours and icons.
     */
    public enum DisplayType {
        NAME, PRICE, CYCLE, FREE_DATA
    }
}
