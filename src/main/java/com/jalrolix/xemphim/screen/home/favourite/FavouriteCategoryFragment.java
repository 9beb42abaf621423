/*
 * Lets the user pick up to three favourite categories from a three-column grid and submits them
 * through the presenter. The choices arrive as a serialized list in the fragment arguments, and
 * the adapter tracks which are selected. Next returns to the previous screen when nothing is
 * chosen, and otherwise submits the id string. Error and message callbacks from the presenter show
 * a toast and go back, and a message also broadcasts a home reload.
 */
package com.jalrolix.xemphim.screen.home.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.binding.BaseRecyclerAdapter;
import com.jalrolix.xemphim.binding2.FavouriteCategoriesBinding;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DialogUtils;

import java.util.ArrayList;

public class FavouriteCategoryFragment extends BaseFragment<FavouriteCategoryPresenter, HomeBoxActivity> implements FavouriteCategoryView {

    private FavouriteCategoriesBinding binding;
    /**
     * Created together with the fragment and filled only once, in onViewCreated.
     */
    private FavouriteCategoryAdapter adapter = new FavouriteCategoryAdapter();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_favourite_category, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must contain this key, or getArguments() must be non-null, otherwise this
        // line fails.
        ArrayList<Content> choices = (ArrayList<Content>) getArguments().getSerializable("LIST_FAVOURITE_CATEGORIES");
        adapter.addItem(choices);
        binding.favouriteCategories.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.favouriteCategories.setAdapter(adapter);
        // The user's full name is written into the field named phoneNumber, with a leading space
        // and a trailing "!".
        binding.phoneNumber.setText(" " + AppPreferences.getFullName(getViewContext()) + "!");

        adapter.setOnItemRecycleViewClick(new BaseRecyclerAdapter.OnItemRecycleViewClickListener() {
            @Override
            public void onItemRecycleViewClick(int position, View view) {
                Content content = adapter.getItem(position);
                if(content == null) {
                    return;
                }
                if (!content.isSelected()) {
                    // The count is taken before the tapped item changes. With three items already
                    // selected, a fourth is refused with a toast, while deselecting is always
                    // allowed.
                    if (adapter.countSelected() >= 3) {
                        DialogUtils.showToast(getViewContext(), getString(R.string.favourite_categories_notice_max_number_selected, 3));
                        return;
                    } else {
                        content.setSelected(true);
                    }
                } else {
                    content.setSelected(false);
                }
                }
            });

        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling countSelected here also rebuilds the id string, which is what makes
                // getSelectedIds valid in the else branch.
                if (adapter.countSelected() == 0) {
                    getBaseActivity().onBackPressed();
                } else {
                    getPresenter().submitCategories(adapter.getSelectedIds());
                }
            }
        });
    }


    @Override
    public void onPrepareLayout() {

    }

    @Override
    public FavouriteCategoryPresenter onCreatePresenter() {
        return new FavouriteCategoryPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        // This names the same layout that onCreateView inflates through data binding.
        return R.layout.dialog_favourite_category;
    }

    @Override
    public void showError(String message) {
        DialogUtils.showToast(getBaseActivity(), message);
        // Both the error path and the message path leave the screen after showing the toast.
        getBaseActivity().onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showToast(getBaseActivity(), message);
        getBaseActivity().onBackPressed();

        // Home screen receivers registered for this action reload so that the new favourites show.
        Intent i = new Intent("HOME_RELOAD_ACTION");
        getViewContext().sendBroadcast(i);
    }
}
