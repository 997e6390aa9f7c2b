/*
 * Callback pair receiving a WheelView when scrolling starts and when it finishes.
 */
package com.teldeto.dualrecord.common.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
