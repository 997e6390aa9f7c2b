/*
 * Callback receiving a WheelView with its previous and new integer values.
 */
package com.teldeto.dualrecord.common.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
