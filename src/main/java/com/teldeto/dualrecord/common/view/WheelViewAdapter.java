/*
 * Supplies a WheelView's items: an item count, a view per index or an empty placeholder (each may
 * reuse convertView), and observer registration so the wheel can follow data changes.
 */
package com.teldeto.dualrecord.common.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();
    View getItem(int index, View convertView, ViewGroup parent);
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
