/*
 * Contract for paging a category's contents: set a start offset, load a category, load more, and
 * read the accumulated list.
 */
package com.jalrolix.xemphim.screen.mylist;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface MyListPresenter extends Presenter {

    void setOffset(int offset);

    void loadMore();

    void loadCategory(int type, String category);

    List<Content> getContents();
}
