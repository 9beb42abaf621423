/*
 * Loads remote images into ImageViews through Glide with centre cropping and a solid placeholder
 * colour, and fetches drawables in a way that works on both older and newer API levels.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView, boolean isBanner) {
        // Skipped when the context is null or a finishing activity, so no request starts for a
        // closing screen.
        if (!DialogUtils.isActivityAlive(context)) {
            return;
        }
        // A blank URL becomes null, so Glide goes to its fallback or error drawable, which here is
        // the same placeholder colour, instead of trying to load an empty address.
        if (StringUtils.isBlank(url)) {
            url = null;
        }

        if (!isBanner) {
            // Requests are bound to the application context rather than the passed one, so they
            // are not cancelled when the activity's lifecycle ends.
            RequestBuilder<Drawable> glide = Glide.with(App.getInstance())
                    .load(url);
            glide.transition(new DrawableTransitionOptions().crossFade());
            glide.apply(new RequestOptions().centerCrop()
                    .placeholder(R.color.image_placeholder)
                    .error(R.color.image_placeholder));
            glide.into(imageView);
        } else {
            RequestBuilder<Drawable> glide = Glide.with(App.getInstance())
                    .load(url);
            glide.apply(new RequestOptions().centerCrop()
                    .placeholder(R.color.image_placeholder)
                    .error(R.color.image_placeholder));
            glide.into(imageView);
        }
    }

    public static Drawable getDrawableCompat(Context context, int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(drawableId);
        } else {
            return context.getResources().getDrawable(drawableId);
        }
    }
}
