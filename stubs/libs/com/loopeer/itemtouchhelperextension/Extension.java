package com.loopeer.itemtouchhelperextension;

/**
 * Stand-in for ItemTouchHelperExtension's Extension: a ViewHolder whose swipe opens only as far
 * as its action area is wide.
 */
public interface Extension {

    float getActionWidth();
}
