/*
 * Runs a search screen inside the film-detail activity, switching visibility among four areas:
 * keyword history, live suggestions, a grid of results and a no-content label. Typing feeds a 300
 * ms debounced text stream that asks the presenter for suggestions. Submitting calls search2,
 * saves the keyword and hides the keyboard; the IME search key, a history or suggestion tap, or a
 * voice result can all submit. The presenter answers through showHistory, showSuggestions and
 * setAdapter, each of which sets the visibilities itself. The flags textChangePending and
 * suppressSearch are shared by the text watcher, submitSearch and the debounced subscriber, and
 * keep a submitted search from being followed by a suggestion fetch for the same text.
 */
package com.jalrolix.xemphim.screen.detailsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.rx.text.RxTextViews;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.NotificationRepository;
import com.jalrolix.xemphim.network.dto.SearchSuggestionDTO;
import com.jalrolix.xemphim.network.dto.SuggestionHistory;
import com.jalrolix.xemphim.screen.filmdetail.activity.FilmDetailActivity;
import com.jalrolix.xemphim.screen.newsearch.SearchHistoryAdapter;
import com.jalrolix.xemphim.screen.newsearch.SearchSuggestionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DetailSearchFragment extends BaseFragment<DetailSearchPresenter, FilmDetailActivity>
        implements DetailSearchView {

    /**
     * Lets onActivityResult tell the speech recognizer's reply apart from other results.
     */
    private static final int REQUEST_CODE_SPEECH_RECOGNITION = 512;

    @BindView(R.id.search_auto_complete_tv)
    FontEditText edtDetailSearchInput;
    @BindView(R.id.rvHistory)
    RecyclerView rvDetailSearchHistory;
    @BindView(R.id.rvSuggestion)
    RecyclerView rvDetailSearchSuggestion;
    @BindView(R.id.rvResult)
    RecyclerView rvDetailSearchResult;
    @BindView(R.id.tvNoContent)
    FontTextView tvDetailSearchNoContent;
    @BindView(R.id.search_clear_text_iv)
    ImageView ivDetailSearchClear;
    @BindView(R.id.search_parent_view)
    ConstraintLayout mDetailSearchParentView;

    /**
     * Both adapters are created in initRecyclerViews; showHistory, the text watcher and the click
     * listeners use them, so onPrepareLayout must run before history or input events arrive.
     */
    private SearchHistoryAdapter historyAdapter;
    private SearchSuggestionAdapter suggestionAdapter;

    /**
     * Set by submitSearch so the next debounced text change does not fetch suggestions over the
     * results. Text is set before submitSearch runs, and the debounce delays the emission by 300
     * ms, so the flag is already set when that change arrives. It is set only while such a
     * change is pending, and that change is the one it swallows.
     */
    private boolean suppressSearch;

    /**
     * True while a non-empty text change has not yet reached the debounced subscriber.
     */
    private boolean textChangePending;

    public static DetailSearchFragment newInstance() {
        Bundle args = new Bundle();

        DetailSearchFragment fragment = new DetailSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.tvCancel)
    public void back() {
        getBaseActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.search_clear_text_iv)
    public void clearTextSearch() {
        // The empty text goes through the text watcher's empty branch, and the debounce filter
        // drops empty strings, so no suggestion fetch follows; history is then reloaded with the
        // same argument as in onViewCreated.
        edtDetailSearchInput.setText("");
        getPresenter().loadHistory(20);
        rvDetailSearchHistory.setVisibility(View.VISIBLE);
        rvDetailSearchResult.setVisibility(View.GONE);
        rvDetailSearchSuggestion.setVisibility(View.GONE);
        tvDetailSearchNoContent.setVisibility(View.GONE);
        getBaseActivity().hideKeyboard();
    }


    @OnClick(R.id.search_voice_iv)
    public void openVoiceSearch() {
        // Asks for free-form recognition in Vietnamese with a single best result, so
        // onActivityResult only needs the first entry.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_placeholder));
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 300);

        // startActivityForResult throws ActivityNotFoundException when no app handles speech
        // recognition; the catch turns any such failure into a generic error toast.
        try {
            startActivityForResult(intent, REQUEST_CODE_SPEECH_RECOGNITION);
        } catch (Exception e) {
            Toast.makeText(getViewContext(), getString(R.string.general_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-empty list fills and shows the history list. A null or empty list shows the no-content
     * label instead. Results and suggestions are hidden in both cases.
     */
    @Override
    public void showHistory(List<SuggestionHistory> historyList) {
        rvDetailSearchResult.setVisibility(View.GONE);
        rvDetailSearchSuggestion.setVisibility(View.GONE);
        if (historyList != null && !historyList.isEmpty()) {
            rvDetailSearchHistory.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyList);
        } else {
            tvDetailSearchNoContent.setVisibility(View.VISIBLE);
            rvDetailSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public DetailSearchPresenter onCreatePresenter() {
        return new DetailSearchPresenterImpl(this);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getBaseActivity(), error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each string is wrapped in a SearchSuggestionDTO tagged with its index; for example, ["a",
     * "b"] becomes positions 0 and 1. A null or empty list falls back to showing history and
     * leaves the suggestion adapter's old data in place.
     */
    @Override
    public void showSuggestions(List<String> suggestions) {
        if (suggestions != null && !suggestions.isEmpty()) {
            rvDetailSearchResult.setVisibility(View.GONE);
            tvDetailSearchNoContent.setVisibility(View.GONE);
            rvDetailSearchHistory.setVisibility(View.GONE);
            rvDetailSearchSuggestion.setVisibility(View.VISIBLE);
            List<SearchSuggestionDTO> listKQ = new ArrayList<>();
            if (suggestions.size() > 0) {
                for (int i = 0; i < suggestions.size(); i++) {
                    SearchSuggestionDTO gg = new SearchSuggestionDTO(suggestions.get(i));
                    gg.setPosition(i);
                    listKQ.add(gg);
                }
                suggestionAdapter.setData(listKQ);
            }
        } else {
            rvDetailSearchResult.setVisibility(View.GONE);
            tvDetailSearchNoContent.setVisibility(View.GONE);
            rvDetailSearchSuggestion.setVisibility(View.GONE);
            rvDetailSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SPEECH_RECOGNITION:
                // On RESULT_OK the first recognized phrase replaces the input and is searched at
                // once; a cancelled or empty result shows the not-understood toast.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> voiceResults = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Setting the text runs the text watcher first, which marks a change as
                    // pending and moves the cursor to the end, so the submitSearch that follows
                    // arms suppression for this text.
                    edtDetailSearchInput.setText(voiceResults.get(0));
                    submitSearch();
                } else {
                    Toast.makeText(getBaseActivity(), getString(R.string.not_understand_voice), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes what the screen changes while it is shown: it closes the keyboard and shows the
        // action bar again after onResume or onHiddenChanged hid it.
        getBaseActivity().hideKeyboard();

        ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }

        supportActionBar.show();
    }

    @OnEditorAction(R.id.search_auto_complete_tv)
    public boolean onEditorAction(int actionId) {
        // Only the IME search action is consumed; any other action returns false so the default
        // editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            getBaseActivity().hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment through a hide/show transaction does not call onResume, so the action
        // bar has to be hidden here too each time the screen becomes visible.
        if (!hidden) {
            hideActionBar();
        }
    }

    @Override
    public void onPrepareLayout() {
        // ẩn bàn phím khi ấn ra ngoài view
        getBaseActivity().setHideKeyboard(mDetailSearchParentView);

        initRecyclerViews();

        setupAdapterListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips hiding the bar when this fragment resumes while hidden behind another one.
        if (!isHidden()) {
            hideActionBar();
        }
        getBaseActivity().showKeyboard(edtDetailSearchInput);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //load search history
        getPresenter().loadHistory(20);
    }

    /**
     * A null or empty adapter shows the no-content label and leaves the previous result adapter
     * attached but hidden; otherwise the new adapter replaces it.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        rvDetailSearchSuggestion.setVisibility(View.GONE);
        rvDetailSearchHistory.setVisibility(View.GONE);
        if (adapter == null || adapter.getItemCount() == 0) {
            rvDetailSearchResult.setVisibility(View.GONE);
            tvDetailSearchNoContent.setVisibility(View.VISIBLE);
        } else {
            tvDetailSearchNoContent.setVisibility(View.GONE);
            rvDetailSearchResult.setVisibility(View.VISIBLE);
            rvDetailSearchResult.setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_search;
    }

    private void submitSearch() {
        String keySearch = edtDetailSearchInput.getText().toString();
        // The trimmed text is both searched and saved, so "  phim " is stored as "phim". Blank
        // text skips both steps but still clears focus and hides the keyboard.
        if (!TextUtils.isEmpty(keySearch.trim())) {
            getPresenter().search2(keySearch.trim());
            // save history
            NotificationRepository.saveSearchKeyword(getBaseActivity(),
                    keySearch.trim());
        }
        edtDetailSearchInput.clearFocus();
        getBaseActivity().hideKeyboard();
        // Suppression is armed only while a debounced emission is still on its way. If the user
        // typed, paused 300 ms and then pressed search, that emission has already arrived and the
        // flag stays false, so the next change typed still fetches suggestions.
        suppressSearch = textChangePending;
    }

    private void initRecyclerViews() {
        historyAdapter = new SearchHistoryAdapter(getBaseActivity());
        suggestionAdapter = new SearchSuggestionAdapter(getBaseActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false);
        rvDetailSearchHistory.setLayoutManager(mLayoutManager);
        rvDetailSearchHistory.setAdapter(historyAdapter);

        LinearLayoutManager mLayoutManagerSuggest = new LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false);
        rvDetailSearchSuggestion.setLayoutManager(mLayoutManagerSuggest);
        rvDetailSearchSuggestion.setAdapter(suggestionAdapter);

        // The result grid uses as many columns as BoxLayoutUtils reports for the activity, and
        // gets only bottom spacing of padding_medium pixels between rows.
        int columnCount = BoxLayoutUtils.getMaxVisibleItems(getActivity());

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);

        RecyclerView.ItemDecoration itemDecoration = new com.jalrolix.xemphim.screen.common.adapter.BottomSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.padding_medium));

        rvDetailSearchResult.addItemDecoration(itemDecoration);
        rvDetailSearchResult.setLayoutManager(layoutManager);
    }

    private void setupAdapterListeners() {
        // Tapping a history row fills the input and searches at once. The arrow only fills the
        // input, so the debounced stream then fetches suggestions for that keyword.
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryItemClick(SuggestionHistory data, int position) {
                edtDetailSearchInput.setText(data.getKeyword());
                submitSearch();
            }

            @Override
            public void onKeywordArrowClick(String keyword) {
                edtDetailSearchInput.setText(keyword);
            }
        });

        // Follows the same split as the history list: a tap submits, while the arrow only fills
        // the text for further editing and new suggestions.
        suggestionAdapter.setListener(new SearchSuggestionAdapter.SearchSuggestionListener() {

            @Override
            public void onSuggestionClick(SearchSuggestionDTO data, int position) {
                edtDetailSearchInput.setText(data.getText());
                submitSearch();
            }

            @Override
            public void onArrowClick(String keyword) {
                edtDetailSearchInput.setText(keyword);
            }
        });

        setupSearchInput();
    }

    @SuppressLint("CheckResult")
    private void setupSearchInput() {
        // Debounce emits only after 300 ms with no further change, so a burst of keystrokes gives
        // one fetch for the final text; empty text is filtered out, so clearing the field never
        // fetches.
        RxTextViews.textChanges(edtDetailSearchInput)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String query) throws Exception {
                        return !TextUtils.isEmpty(query);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String query) throws Exception {
                        // Each emission that gets through the filter clears the pending flag. If
                        // submitSearch armed suppression, this emission carries the submitted
                        // text, so it is swallowed once and suppression is reset.
                        textChangePending = false;
                        if (!suppressSearch) {
                            getPresenter().fetchSuggestions2(query);
                        } else {
                            suppressSearch = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the Rx stream, so after it no more suggestions are fetched
                        // from this input until the stream is subscribed again.
                        showError(throwable.getMessage());
                    }
                });

        edtDetailSearchInput.addTextChangedListener(new TextWatcher() {
            private boolean wholeTextReplaced;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The change replaces the whole text when it starts at 0 and inserts as many
                // characters as the new text holds. For example, setText("phim") gives start 0,
                // count 4, length 4, which is true, while typing one more character into "phi"
                // starts at 3, which is false.
                wholeTextReplaced = i == 0 && i2 == charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is set on each non-empty change and cleared by the debounced subscriber;
                // empty text never reaches the subscriber because of the filter, so the flag is
                // left false for it.
                textChangePending = !TextUtils.isEmpty(editable);
                if (TextUtils.isEmpty(edtDetailSearchInput.getText().toString())) {
                    ivDetailSearchClear.setVisibility(View.GONE);
                    tvDetailSearchNoContent.setVisibility(View.GONE);
                    rvDetailSearchResult.setVisibility(View.GONE);
                    // With no stored history, the suggestion list is shown instead of an empty
                    // history list.
                    if (historyAdapter.getItemCount() > 0) {
                        rvDetailSearchSuggestion.setVisibility(View.GONE);
                        rvDetailSearchHistory.setVisibility(View.VISIBLE);
                    } else {
                        rvDetailSearchSuggestion.setVisibility(View.VISIBLE);
                        rvDetailSearchHistory.setVisibility(View.GONE);
                    }
                } else {
                    ivDetailSearchClear.setVisibility(View.VISIBLE);
                    // Keeps the cursor at the end when the whole text is replaced, as after text
                    // set from history, suggestions or voice.
                    if (wholeTextReplaced) {
                        edtDetailSearchInput.setSelection(editable.length());
                    }
                }
            }
        });
    }


    private void hideActionBar() {
        ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }

        supportActionBar.hide();
    }

}
