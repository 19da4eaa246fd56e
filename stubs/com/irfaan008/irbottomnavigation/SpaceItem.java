// Part of the stand-in for the irbottomnavigation library, which no registry serves: one bar item.
package com.irfaan008.irbottomnavigation;

public class SpaceItem {
    final String name;
    final int icon;

    public SpaceItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
