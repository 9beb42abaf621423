/*
 * Shows one menu column of categories as a vertical list and forwards taps to the hosting
 * HomeBoxActivity. onViewCreated builds the recycler and its adapter before the listeners, because
 * setupListeners attaches to that adapter. loadCategories reads the menu key from the "id"
 * argument, sets a matching title and asks the presenter to load that key. Results arrive through
 * showCategories.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.newdesign.screen.adapter.GenreAdapter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;

import java.util.List;

public class MenuGenreFragment extends BaseFragment<CategoryPresenter> implements CategoryView {

    @BindView(R.id.rvGenre)
    RecyclerView rvGenre;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.title)
    TextView mTitle;

    private GenreAdapter categoryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_genre_menu;
    }

    /**
     * Must run before setupListeners and before any showCategories call, since both use
     * categoryAdapter.
     */
    private void setupRecycler() {
        categoryAdapter = new GenreAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvGenre.setLayoutManager(layoutManager);
        rvGenre.setNestedScrollingEnabled(false);
        rvGenre.setAdapter(categoryAdapter);
    }

    private void setupListeners() {
        // Tapping the title goes back to the first menu; under any other host activity the tap
        // does nothing.
        llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HomeBoxActivity)
                    ((HomeBoxActivity) getActivity()).showFirstMenu();
            }
        });
        categoryAdapter.setListener(new GenreAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(AppSettings.Categories categories, int position) {
                // A category tap opens its content only inside HomeBoxActivity; position is not
                // used.
                if (getActivity() instanceof HomeBoxActivity)
                    ((HomeBoxActivity) getActivity()).showCategoryContent(categories);
            }
        });
    }

    /**
     * The body is empty, so when settings are unavailable the list keeps whatever it last showed.
     */
    @Override
    public void showEmptyState() {

    }

    /**
     * Does nothing until a presenter is attached. It expects an "id" argument holding a menu key.
     * A key outside the four cases leaves the title unchanged but is still passed to the
     * presenter, which finds no list for it.
     */
    public void loadCategories() {
        if (getPresenter() != null) {
            String categories = getArguments().getString("id");
            switch (categories) {
                case "MENU_CATEGORY":
                    mTitle.setText("Thể Loại");
                    break;
                case "MENU_SINGLE_MOVIE":
                    mTitle.setText("Phim Lẻ");
                    break;
                case "MENU_SERIES_MOVIE":
                    mTitle.setText("Phim Bộ");
                    break;
                case "MENU_COUNTRIES":
                    mTitle.setText("Quốc Gia");
                    break;
                default:

                    break;
            }
            Logger2.logDebugTagged("tester", "categories===" + categories);
            getPresenter().loadCategory(categories);
        }
    }

    @Override
    public void showCategories(List<AppSettings.Categories> categories) {
        // Relies on setupRecycler having run; before that, categoryAdapter is null.
        categoryAdapter.setData(categories);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
        setupListeners();
    }
}
