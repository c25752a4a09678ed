// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves here: the menu of one row, filled by the SwipeMenuCreator; item indexes follow the order
// of addMenuItem.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
