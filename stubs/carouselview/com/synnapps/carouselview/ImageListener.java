// Stand-in for CarouselView's ImageListener (com.synnapps.carouselview.ImageListener): fills the
// image of each page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {

    void setImageForPosition(int position, ImageView imageView);
}
