/*
 * Click handler for one content item in a home box. It opens the item's link when it has one;
 * otherwise it builds a detail Bundle or starts the game screen. The group id sent to the detail
 * screen depends on both the box type and the content type, and later checks override earlier
 * ones.
 */
package com.jalrolix.xemphim.screen.home.click;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.game.GameActivity;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;

public class ContentClickListener implements View.OnClickListener {
    private Context context;
    private Content content;
    private Box.Type boxType;
    public ContentClickListener(Context context, Content content, Box.Type boxType) {
        this.context = context;
        this.content = content;
        this.boxType = boxType;
    }

    @Override
    public void onClick(View v) {
        String url = content.getLink();
        // A non-blank link takes priority over everything else, so linked items never reach
        // openContent's checks.
        if (StringUtils.isBlank(url)) {
            openContent();
        } else {
            StringUtils.openUrl(context, url);
        }

    }

    private void openContent() {
        Content content = this.content;
        // Content with no type shows an error dialog whose OK button only dismisses it. The dialog
        // appears only when the context is a BaseActivity.
        if (content == null || content.getType() == null) {

            if(context instanceof BaseActivity) {
                DialogUtils.showConfirmDialog((BaseActivity) context, "",
                        context.getString(R.string.msg_content_error), context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable((BaseActivity)context)) {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putString("group_id", content.getId());
        bundle.putString("title", content.getName());
        bundle.putString("cover_image_url", content.getCoverImage());
        // group_id is overwritten in order: first the content id, then the item id for banner or
        // continue boxes, then the parent id for VOD. For a VOD item in a banner box the parent id
        // wins, and the content's own id goes under "id".
        if(boxType == Box.Type.BANNER) {
            bundle.putString("group_id", content.getItemId());
        }
        if(boxType == Box.Type.CONTINUE) {
            bundle.putString("group_id", content.getItemId());
        }
        if (content.getType() == Content.Type.VOD) {
            bundle.putString("group_id", content.getParentId());
            bundle.putString("id", content.getId());
        }

        // Game items set the game-click flag and start GameActivity for a result with request code
        // 111, skipping the detail screen.
        if(content.getType() == Content.Type.GAME) {
            AppPreferences.setGameClick(context, true);
            ((BaseActivity) context).startActivityForResult(new Intent(context, GameActivity.class), 111);
            return;
        }

        openDetail(context, bundle);
    }

    private void openDetail(Context context, Bundle bundle){
        FilmNavigator.openFilmDetail(context, bundle);
    }
}
