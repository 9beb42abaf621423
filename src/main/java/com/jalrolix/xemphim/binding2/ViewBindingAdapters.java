/*
 * Static binding adapters let layouts pass resource ids to the background, text colour, image
 * source and text size attributes. Each id except the image source is resolved through the
 * application instance's resources before it is applied.
 */
package com.jalrolix.xemphim.binding2;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.jalrolix.xemphim.App;

public abstract class ViewBindingAdapters {
    @BindingAdapter(value = {"android:background"})
    public static void setViewBackground(View view, int resId) {
        view.setBackground(App.getInstance().getDrawable(resId));
    }

    @BindingAdapter(value = {"android:textColor"})
    public static void setTextColorRes(TextView textView, int colorId) {
        textView.setTextColor(App.getInstance().getResources().getColor(colorId));
    }

    @BindingAdapter(value = {"android:src"})
    public static void setImageSrc(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    @BindingAdapter(value = {"android:textSize"})
    public static void setTextSizeRes(TextView textView, int resId) {
        // getDimensionPixelSize turns the dimension into whole pixels; for example, 14sp at a
        // scale of 2.0 gives 28. COMPLEX_UNIT_PX then applies that value without scaling it again.
        float textSizePixel = App.getInstance().getApplicationContext().getResources().getDimensionPixelSize(resId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePixel);
    }
}
