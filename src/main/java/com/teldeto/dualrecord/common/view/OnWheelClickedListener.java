/*
 * Callback receiving a WheelView and the index of a clicked item.
 */
package com.teldeto.dualrecord.common.view;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
