// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview): fills the menu
// that a swipe on a row reveals; the list calls it for each row it shows.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
