/*
 * Binds a Package to a list entry. Its text, text size, colour and background style the text view;
 * its free data flag swaps between the text and a check icon; and its selected flag shows or hides
 * a selection indicator. Each observed property has its own bit in mDirtyFlags, set by
 * onPackageChanged from the notice's field id. executeBindings refreshes only the views whose mask
 * contains that bit, the whole-object bit 0x1 or the full-refresh bit 0x100. Size, colour,
 * background and icon values are resource ids resolved through ViewBindingAdapters.
 */
package com.jalrolix.xemphim.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PackageItemBindingImpl extends PackageItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ids and no includes, mapBindings fills slots 0 to 3 from the layout's tagged
        // views alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView selectedIndicator;
    @NonNull
    private final ImageView checkIcon;

    @Override
    public void setPackage(@Nullable com.jalrolix.xemphim.network.dto.detailPopup.Package package_) {
        // Slot 0 observes the new package so per-property notices reach onPackageChanged. A
        // previous package in the slot stops being observed.
        updateRegistration(0, package_);
        this.mPackage = package_;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR id of the package variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public PackageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PackageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field slot: the package, registered in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );

        this.text.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectedIndicator = (android.widget.ImageView) bindings[2];
        this.selectedIndicator.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[3];
        this.checkIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 lies in every mask executeBindings tests (0x1ff, 0x121, 0x141, 0x103,
                // 0x181, 0x105, 0x109, 0x111), so the first pass after construction sets every
                // view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR id of the package variable
        if (6 == variableId) {
            setPackage((com.jalrolix.xemphim.network.dto.detailPopup.Package) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the package, so its notices are routed by field id below.
                return onPackageChanged((com.jalrolix.xemphim.network.dto.detailPopup.Package) object, fieldId);
        }
        return false;
    }
    private boolean onPackageChanged(com.jalrolix.xemphim.network.dto.detailPopup.Package package_, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // text
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // textSize
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // textColor
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // background
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // isTypeFreeData
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // isPackageSelected
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // iconCheck
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Unknown field ids cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset in one locked step, so notices arriving during this pass set bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay when package_ is null: null text, 0 for the ints and false for both
        // flags. So a missing package hides the indicator and the check icon and shows the text.
        java.lang.String packageText = null;
        int packageSelectedInt_selectedIndicatorViewVISIBLEViewGONE = 0;
        int packageIconCheck = 0;
        int packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONE = 0;
        int packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONEInt_textViewVISIBLEViewGONE = 0;
        int packageTextSize = 0;
        boolean packageIsTypeFreeData = false;
        int packageTextColor = 0;
        boolean packageSelected = false;
        com.jalrolix.xemphim.network.dto.detailPopup.Package package_ = null;
        int packageBackground = 0;

        package_ = mPackage;
        // 0x1ff is the eight property bits plus the full-refresh bit; without any of them nothing
        // is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x121 = 0x100 | 0x20 | 0x1 gates the free data flag. A free data package gets a
            // VISIBLE check icon and a GONE text; a regular package gets the reverse.
            if ((dirtyFlags & 0x121L) != 0) {
                    if (package_ != null) {
                        // read package.isTypeFreeData
                        packageIsTypeFreeData = package_.isTypeFreeData();
                    }
                if((dirtyFlags & 0x121L) != 0) {
                    if(packageIsTypeFreeData) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read packageIsTypeFreeData ? View.VISIBLE : View.GONE
                    packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONE = ((packageIsTypeFreeData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read packageIsTypeFreeData ? View.GONE : View.VISIBLE
                    packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONEInt_textViewVISIBLEViewGONE = ((packageIsTypeFreeData) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // 0x141 gates the selected flag: true gives View.VISIBLE for the indicator, false
            // gives View.GONE.
            if ((dirtyFlags & 0x141L) != 0) {
                    if (package_ != null) {
                        // read package.isPackageSelected
                        packageSelected = package_.isPackageSelected();
                    }
                if((dirtyFlags & 0x141L) != 0) {
                    if(packageSelected) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read package.isPackageSelected ? View.VISIBLE : View.GONE
                    packageSelectedInt_selectedIndicatorViewVISIBLEViewGONE = ((packageSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Each remaining property is read only under its own mask, for example 0x103 for text,
            // so an unrelated change skips the getter.
            if ((dirtyFlags & 0x103L) != 0) {
                    if (package_ != null) {
                        // read package.text
                        packageText = package_.getText();
                    }
            }

            if ((dirtyFlags & 0x181L) != 0) {
                    if (package_ != null) {
                        // read package.iconCheck
                        packageIconCheck = package_.getIconCheck();
                    }
            }

            if ((dirtyFlags & 0x105L) != 0) {
                    if (package_ != null) {
                        // read package.textSize
                        packageTextSize = package_.getTextSize();
                    }
            }

            if ((dirtyFlags & 0x109L) != 0) {
                    if (package_ != null) {
                        // read package.textColor
                        packageTextColor = package_.getTextColor();
                    }
            }

            if ((dirtyFlags & 0x111L) != 0) {
                    if (package_ != null) {
                        // read package.background
                        packageBackground = package_.getBackground();
                    }
            }
        }

        // Views are written in the same mask groups as they were read, so each value set here was
        // computed in this pass.
        if ((dirtyFlags & 0x141L) != 0) {
            this.selectedIndicator.setVisibility(packageSelectedInt_selectedIndicatorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The icon value is a drawable resource id.
            com.jalrolix.xemphim.binding2.ViewBindingAdapters.setImageSrc(this.checkIcon, packageIconCheck);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            // Both visibilities come from the one flag with opposite results, so the check icon
            // and the text are never shown together.
            this.checkIcon.setVisibility(packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONE);
            this.text.setVisibility(packageIsTypeFreeDataInt_checkIconViewVISIBLEViewGONEInt_textViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.text, packageText);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Text size, colour and background arrive as resource ids that the adapters resolve,
            // not as raw pixel or colour values.
            com.jalrolix.xemphim.binding2.ViewBindingAdapters.setTextSizeRes(this.text, packageTextSize);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            com.jalrolix.xemphim.binding2.ViewBindingAdapters.setTextColorRes(this.text, packageTextColor);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // The background goes on the text view, not on the root layout.
            com.jalrolix.xemphim.binding2.ViewBindingAdapters.setViewBackground(this.text, packageBackground);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mPackage
        flag 1 (0x2L): mPackage.text
        flag 2 (0x4L): mPackage.textSize
        flag 3 (0x8L): mPackage.textColor
        flag 4 (0x10L): mPackage.background
        flag 5 (0x20L): mPackage.isTypeFreeData
        flag 6 (0x40L): mPackage.isPackageSelected
        flag 7 (0x80L): mPackage.iconCheck
        flag 8 (0x100L): null
        flags 9-14 (0x200L-0x4000L): branches taken by the visibility conditions
    flag mapping end*/
}
