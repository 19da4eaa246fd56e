// Part of the stand-in for the irbottomnavigation library, which no registry serves.
package com.irfaan008.irbottomnavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
