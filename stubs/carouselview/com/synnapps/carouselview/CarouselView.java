// Stand-in for CarouselView (com.synnapps.carouselview.CarouselView): a ViewPager paging through
// pageCount images, each filled by the ImageListener, with a row of page dots over it.
package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Pages change only when the user swipes, because this stub has no timer; CarouselView advances
 * its pages by itself at a set interval unless auto-play is turned off.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private int pageCount;
    private ImageListener imageListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout and are not read here; CarouselView reads its own
        // XML attributes, such as page count and indicator settings.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        refresh();
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        refresh();
    }

    public void setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = gravity;
        indicator.setLayoutParams(params);
    }

    public void setIndicatorMarginVertical(int margin) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.topMargin = margin;
        params.bottomMargin = margin;
        indicator.setLayoutParams(params);
    }

    private void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** Pages are made again after a change of count or listener. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
