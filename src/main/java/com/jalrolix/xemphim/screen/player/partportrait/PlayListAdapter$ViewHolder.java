/*
 * Holds the single title TextView of a play-list row. The constructor only passes the view up, so
 * the field stays null until the matching binding class fills it.
 */
package com.jalrolix.xemphim.screen.player.partportrait;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;

public class PlayListAdapter$ViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.palyer_list_item_tv)
  public TextView mTitleTextView;

  protected PlayListAdapter$ViewHolder(View itemView) {
    super(itemView);
  }
}
