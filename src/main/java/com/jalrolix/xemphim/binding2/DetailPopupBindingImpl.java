/*
 * Binds a DetailPopup to the popup layout: the username is rendered as HTML text, the nested
 * package info supplies the price, renew and free data texts, and a notice text shows its message
 * only when is_display_loss_data equals 1. Setting the value, or a change notice from it or from
 * its nested Info, sets bits in mDirtyFlags under a lock and requests a rebind. executeBindings
 * then takes and clears those bits in one step and refreshes only the views whose mask overlaps
 * them. Observed slot 0 holds the popup and slot 1 the Info reached through packages.
 */
package com.jalrolix.xemphim.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.DetailPopup;

public class DetailPopupBindingImpl extends DetailPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go into fixed slots 6 to 10 of the array built by mapBindings, after
        // slots 0 to 5 used by the tagged views. The constructor reads both ranges by these
        // indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_package_name, 6);
        sViewsWithIds.put(R.id.rv_package_price, 7);
        sViewsWithIds.put(R.id.rv_package_cycle, 8);
        sViewsWithIds.put(R.id.rv_package_free_data, 9);
        sViewsWithIds.put(R.id.btn_register, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView usernameText;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView cycleText;
    @NonNull
    private final TextView freeDataText;

    @Override
    public void setDetailPopup(@Nullable DetailPopup detailPopup) {
        // Observes the new value in slot 0 so its later change notices reach onFieldChange.
        // Replacing a previous value in the slot stops listening to the old one.
        updateRegistration(0, detailPopup);
        this.mDetailPopup = detailPopup;
        synchronized(this) {
            // Bit 0x1 marks the whole popup as changed. Every mask tested in executeBindings (0xb,
            // 0xd, 0x9) contains it, so all three view groups refresh.
            mDirtyFlags |= 0x1L;
        }
        // BR id of the detailPopup variable
        notifyPropertyChanged(3);
        // Schedules executeBindings rather than updating the views inside this call.
        super.requestRebind();
    }

    public DetailPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is sized 11 to hold every slot from the root at 0 through the register button
        // at 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DetailPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed field slots: slot 0 for the popup and slot 1 for its nested
        // Info.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );

        // The tags used to locate these views are cleared once each view is held in a field.
        this.noticeText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.usernameText = (android.widget.TextView) bindings[1];
        this.usernameText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[2];
        this.priceText.setTag(null);
        this.cycleText = (android.widget.TextView) bindings[3];
        this.cycleText.setTag(null);
        this.freeDataText = (android.widget.TextView) bindings[4];
        this.freeDataText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass fills every view even with no popup set.
        // With a null popup the texts are set to null and the notice is hidden, because the
        // visibility int stays 0 and 0 == 1 is false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x8 lies in every mask executeBindings tests.
                // It also replaces the all-ones starting value of the field.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR id of the detailPopup variable
        if (3 == variableId) {
            setDetailPopup((com.jalrolix.xemphim.network.dto.DetailPopup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot, and the cast follows from what updateRegistration placed in
        // that slot. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onDetailPopupChanged((com.jalrolix.xemphim.network.dto.DetailPopup) object, fieldId);
            case 1 :
                return onPackageInfoChanged((com.jalrolix.xemphim.network.dto.detailPopup.Info) object, fieldId);
        }
        return false;
    }
    private boolean onDetailPopupChanged(com.jalrolix.xemphim.network.dto.DetailPopup detailPopup, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // username
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPackageInfoChanged(com.jalrolix.xemphim.network.dto.detailPopup.Info info, int fieldId) {
        // A whole-object Info change sets 0x2, which only mask 0xb contains, refreshing the price,
        // renew and free data texts. Other Info field ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one locked step means notices arriving during this
        // pass set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoPrice = null;
        java.lang.String infoFreeData = null;
        com.jalrolix.xemphim.network.dto.DetailPopup detailPopup = mDetailPopup;
        com.jalrolix.xemphim.network.dto.detailPopup.Packages detailPopupPackages = null;
        java.lang.String detailPopupUsername = null;
        android.text.Spanned detailPopupUsernameAndroidTextHtmlFromHtml = null;
        com.jalrolix.xemphim.network.dto.detailPopup.Info info = null;
        java.lang.String infoRenew = null;
        java.lang.String detailPopupMsgConfirmLossData = null;
        int detailPopupIs_display_loss_dataInt_noticeTextViewVISIBLEViewGONE = 0;

        // 0xf covers all four tracked bits; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb = 0x8 | 0x2 | 0x1, so the info texts are read on a full refresh, a new popup or
            // an Info change, but not on a username change.
            if ((dirtyFlags & 0xbL) != 0) {

                if (detailPopup != null) {
                    // read detailPopup.packages
                    detailPopupPackages = detailPopup.getPackages();
                }
                // A null link anywhere in popup.packages.info leaves info null, so the three texts
                // below are set to null.
                if (detailPopupPackages != null) {
                    // read detailPopup.packages.info
                    info = detailPopupPackages.getInfo();
                }

                // Re-registering slot 1 on each pass through this block moves observation to
                // whatever Info the popup now points to. A null info stops observing.
                updateRegistration(1, info);


                if (info != null) {
                    // read detailPopup.packages.info.price
                    infoPrice = info.getPrice();
                    // read detailPopup.packages.info.free_data
                    infoFreeData = info.getFreeData();
                    // read detailPopup.packages.info.renew
                    infoRenew = info.getRenew();
                }
            }

            // 0xd = 0x8 | 0x4 | 0x1 gates the username, so an Info change alone does not re-parse
            // it.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (detailPopup != null) {
                        // read detailPopup.username
                        detailPopupUsername = detailPopup.getUsername();
                    }
                    if (detailPopupUsername != null) {
                        // fromHtml parses the username as markup, so tags in it appear as styling
                        // rather than literal text. A null username skips parsing and the view
                        // text becomes null.
                        detailPopupUsernameAndroidTextHtmlFromHtml = android.text.Html.fromHtml(detailPopupUsername);
                    }
            }
            // 0x9 = 0x8 | 0x1: the notice depends only on the popup itself, so neither a username
            // nor an Info change touches it.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (detailPopup != null) {
                        // read detailPopup.is_display_loss_data
                        detailPopupIs_display_loss_dataInt_noticeTextViewVISIBLEViewGONE = detailPopup.getIs_display_loss_data();
                        // read detailPopup.msg_confirm_loss_data
                        detailPopupMsgConfirmLossData = detailPopup.getMsg_confirm_loss_data();
                    }

                // Only the exact value 1 shows the notice; for example, 0 and 2 both give
                // View.GONE. The same int variable is then reused to hold the visibility constant.
                boolean isDisplayLossData = (detailPopupIs_display_loss_dataInt_noticeTextViewVISIBLEViewGONE == ((int) (1)));
                if ((dirtyFlags & 0x9L) != 0) {
                    if(isDisplayLossData) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read detailPopup.is_display_loss_data == 1 ? View.VISIBLE : View.GONE
                    detailPopupIs_display_loss_dataInt_noticeTextViewVISIBLEViewGONE = ((isDisplayLossData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Text and visibility are applied under the same mask, so the message and its shown state
        // change together.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, detailPopupMsgConfirmLossData);
            this.noticeText.setVisibility(detailPopupIs_display_loss_dataInt_noticeTextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, detailPopupUsernameAndroidTextHtmlFromHtml);
        }
        // Values read from info are applied here. Views whose bits are absent from this pass are
        // left untouched.
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, infoPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cycleText, infoRenew);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.freeDataText, infoFreeData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailPopup
        flag 1 (0x2L): detailPopup.packages.info
        flag 2 (0x4L): detailPopup.username
        flag 3 (0x8L): null
        flags 4-5 (0x10L-0x20L): branches of detailPopup.is_display_loss_data == 1
    flag mapping end*/
}
