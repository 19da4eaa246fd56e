/*
 * Builds each carousel page on demand as a center-cropped ImageView from the drawable id at its
 * position, adds it to the container and returns it as the page key. destroyItem removes that same
 * view, which is why isViewFromObject can compare by identity.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The welcome carousel's pages: one picture each, from the drawable ids it is given.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * One page per entry; an empty array gives no pages.
     */
    private final int[] images;

    public ViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
