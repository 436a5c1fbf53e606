package br.com.callaria.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image loading for views outside an activity, like BaseActivity.loadImage.
 */
public class ImageUtils {

    /**
     * Does nothing when either argument is null.
     */
    public static void loadImage(String imgUrl, ImageView imageView) {
        if (imgUrl != null && imageView != null) {
            Glide.with(imageView.getContext())
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }
}
