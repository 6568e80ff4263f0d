// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview): the items of one row's
// swipe menu, in the order they were added (that order is the index the click listener gets).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
