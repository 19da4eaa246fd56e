// Stand-in for SpaceNavigationView (irbottomnavigation), which no registry serves: a bottom bar with
// its items split around a centre button; taps call the listener with the item's index and name.
package com.irfaan008.irbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds all its child views whenever an item or a colour is set, with no separate init call.
 * The centre button goes before item (n+1)/2, so with four items it goes after the first two; with
 * fewer than two items it goes at the end. The selected item takes a fixed active colour.
 */
public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private SpaceOnClickListener listener;
    private int selected = 0;
    private int inactiveColor = 0xFF9E9E9E;
    private int activeColor = 0xFFE50914;
    private int centreColor = 0xFFE50914;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        build();
    }

    public void setSpaceBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setInActiveSpaceItemColor(int color) {
        inactiveColor = color;
        build();
    }

    /**
     * Here this colour fills the centre circle itself, while the library applies it to the centre
     * button's ripple.
     */
    public void setCentreButtonRippleColor(int color) {
        centreColor = color;
        build();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == (items.size() + 1) / 2) addView(centreButton());
            addView(itemView(i));
        }
        if (items.size() < 2) addView(centreButton());
    }

    private ImageView centreButton() {
        ImageView centre = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(centreColor);
        centre.setBackground(circle);
        centre.setContentDescription("centre");
        centre.setOnClickListener(v -> {
            if (listener != null) listener.onCentreButtonClick();
        });
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        centre.setLayoutParams(new LayoutParams(size, size));
        return centre;
    }

    private ImageView itemView(int index) {
        SpaceItem item = items.get(index);
        ImageView view = new ImageView(getContext());
        view.setImageResource(item.icon);
        view.setImageTintList(ColorStateList.valueOf(index == selected ? activeColor : inactiveColor));
        view.setContentDescription(item.name);
        view.setOnClickListener(v -> {
            if (listener == null) return;
            if (index == selected) {
                listener.onItemReselected(index, item.name);
            } else {
                selected = index;
                build();
                listener.onItemClick(index, item.name);
            }
        });
        view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }
}
