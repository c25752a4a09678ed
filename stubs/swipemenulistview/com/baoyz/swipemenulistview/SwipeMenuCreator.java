// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves here: fills the menu of a row when that row is swiped open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
