/*
 * Checks that data binding inflation yields the app's generated binding classes and wires their
 * views. Inflating the favourite categories dialog must give FavouriteCategoriesBindingImpl, with
 * fields pointing at the same views as findViewById. Inflating the row layout gives a
 * ContentItemBinding that is a FilmItemBinding. Setting a Content and executing the bindings must
 * update the title and swap the mark drawable when selected flips.
 */
package com.jalrolix.xemphim.binding2;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DataBindingUtil inflating the favourite categories screen and its rows through the app's
 * mapper (AppDataBinderMapper). The plain Application keeps App's start (Fresco, Realm) out of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    @Test
    public void favouriteCategoriesInflateThroughTheAppMapperAndBindTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // parent only supplies layout params; with attachToRoot false it stays empty.
        FavouriteCategoriesBinding screen = DataBindingUtil.inflate(inflater, R.layout.dialog_favourite_category, parent, false);
        assertTrue(screen instanceof FavouriteCategoriesBindingImpl);
        // assertSame, not assertEquals: each binding field must be the very view in the inflated
        // tree.
        assertSame(screen.getRoot().findViewById(R.id.rv_favourite_categories), screen.favouriteCategories);
        assertSame(screen.getRoot().findViewById(R.id.txt_phonenumber), screen.phoneNumber);
        assertSame(screen.getRoot().findViewById(R.id.btn_next), screen.btnNext);

        // A category row: the name and the selection mark follow the Content it is bound to.
        ContentItemBinding row = DataBindingUtil.inflate(inflater, R.layout.item_favourite_category, parent, false);
        // The row is declared as a ContentItemBinding, yet the generated class must be a
        // FilmItemBinding.
        assertTrue(row instanceof FilmItemBinding);
        assertSame(row.getRoot().findViewById(R.id.item_film_iv), row.poster);
        Content content = new Content();
        content.setName("Action");
        row.setContent(content);
        // Bindings are applied lazily; executePendingBindings applies them now, so the text can be
        // read without running the looper.
        row.executePendingBindings();
        assertEquals("Action", row.title.getText().toString());
        // The mark is found by position, as the third child of the row's root.
        ImageView mark = (ImageView) ((ViewGroup) row.getRoot()).getChildAt(2);
        // getCreatedFromResId gives the drawable resource the image came from; with selected never
        // set, the unselected mark shows.
        assertEquals(R.drawable.ic_unselected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // Changing the already bound Content must switch the mark on the next
        // executePendingBindings.
        content.setSelected(true);
        row.executePendingBindings();
        assertEquals(R.drawable.ic_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
