/*
 * Shows a package subscription dialog built from a serialized DetailPopup passed under the
 * DETAIL_POPUP argument. The packages appear in four three-column grids, for name, price, cycle
 * and free data, each with its own adapter and display type, and the first registered package
 * starts selected. Tapping a registered name moves the selection in all four grids together. The
 * register button hands the selected package to the listener set through setOnButtonClickListener,
 * and the notice text fires the accept-loss-data callback.
 */
package com.jalrolix.xemphim.screen.filmdetail.newPopup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.binding.BaseRecyclerAdapter;
import com.jalrolix.xemphim.binding2.DetailPopupBinding;
import com.jalrolix.xemphim.network.dto.DetailPopup;
import com.jalrolix.xemphim.network.dto.detailPopup.Package;

import java.util.ArrayList;
import java.util.List;

public class DetailPopupFragment extends DialogFragment {
    private DetailPopup detailPopup;
    DetailPopupBinding binding;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Index of the selected package in all four grids; -1 until a package with is_register 1 is
     * found or tapped.
     */
    private int selectedIndex = -1;

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_popup, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read under the DETAIL_POPUP key; the binding receives it only when the argument holds a
        // value.
        DetailPopup detailPopup = (DetailPopup) getArguments().getSerializable("DETAIL_POPUP");
        if (detailPopup != null)
            binding.setDetailPopup(detailPopup);

        List<Package> packagePriceList = new ArrayList<>();
        List<Package> packageCycleList = new ArrayList<>();
        List<Package> packageFreeDataList = new ArrayList<>();
        DetailPopupPackagesAdapter packagePriceAdapter = new DetailPopupPackagesAdapter();
        DetailPopupPackagesAdapter packageNameAdapter = new DetailPopupPackagesAdapter();
        DetailPopupPackagesAdapter packageCycleAdapter = new DetailPopupPackagesAdapter();
        DetailPopupPackagesAdapter packageFreeDataAdapter = new DetailPopupPackagesAdapter();
        // Selects the first package whose is_register is 1 and clears the flag on all others, e.g.
        // is_register values 0,1,1 give selectedIndex 1 with only the middle package selected; if
        // selectedIndex is already set, as on a recreated view, every package is cleared. Flags
        // are set before copying, so each column's copies start with the same selection.
        for (int cl = 0; cl < detailPopup.getPackages().getContent().size(); cl++) {
            if(selectedIndex < 0){
                if(detailPopup.getPackages().getContent().get(cl).getIs_register() ==1){
                    selectedIndex = cl;
                    detailPopup.getPackages().getContent().get(cl).setSelected(true);
                }else
                    detailPopup.getPackages().getContent().get(cl).setSelected(false);
            }else
                detailPopup.getPackages().getContent().get(cl).setSelected(false);
            // Price, cycle and free data get copy() results rather than the shared objects,
            // because binding stamps each column's display type onto every Package it shows.
            packagePriceList.add(detailPopup.getPackages().getContent().get(cl).copy());
            packageCycleList.add(detailPopup.getPackages().getContent().get(cl).copy());
            packageFreeDataList.add(detailPopup.getPackages().getContent().get(cl).copy());
        }

        binding.packageName.setLayoutManager(new GridLayoutManager(getContext(), 3));
        packageNameAdapter.setDisplayType(Package.DisplayType.NAME);
        // The name grid holds the original Package objects from the popup.
        packageNameAdapter.addItem(detailPopup.getPackages().getContent());
        binding.packageName.setAdapter(packageNameAdapter);
        binding.packagePrice.setLayoutManager(new GridLayoutManager(getContext(), 3));
        packagePriceAdapter.setDisplayType(Package.DisplayType.PRICE);
        packagePriceAdapter.addItem(packagePriceList);
        binding.packagePrice.setAdapter(packagePriceAdapter);
        binding.packageCycle.setLayoutManager(new GridLayoutManager(getContext(), 3));
        packageCycleAdapter.setDisplayType(Package.DisplayType.CYCLE);
        packageCycleAdapter.addItem(packageCycleList);
        binding.packageCycle.setAdapter(packageCycleAdapter);
        binding.packageData.setLayoutManager(new GridLayoutManager(getContext(), 3));
        packageFreeDataAdapter.setDisplayType(Package.DisplayType.FREE_DATA);
        packageFreeDataAdapter.addItem(packageFreeDataList);
        binding.packageData.setAdapter(packageFreeDataAdapter);

        packageNameAdapter.setOnItemRecycleViewClick(new BaseRecyclerAdapter.OnItemRecycleViewClickListener() {
            @Override
            public void onItemRecycleViewClick(int position, View view) {
                // Only registered packages can be selected; the same position is marked in all
                // four adapters so the columns stay aligned.
                if(packageNameAdapter.getItem(position).getIs_register()==1){
                    packageNameAdapter.setSelectedPosition(position);
                    packageCycleAdapter.setSelectedPosition(position);
                    packageFreeDataAdapter.setSelectedPosition(position);
                    packagePriceAdapter.setSelectedPosition(position);
                    selectedIndex  = position;
                }
            }
        });

        binding.noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onButtonClickListener !=null)
                    onButtonClickListener.onButtonAcceptLossDataClick();
            }
        });

        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the name grid's item at selectedIndex, which is the original Package
                // rather than a copy.
                if(onButtonClickListener !=null && packageNameAdapter.getItem(selectedIndex)!=null)
                    onButtonClickListener.onButtonRegisterClick(packageNameAdapter.getItem(selectedIndex));
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onButtonAcceptLossDataClick();
        void onButtonRegisterClick(Package packageData);
    }
}
