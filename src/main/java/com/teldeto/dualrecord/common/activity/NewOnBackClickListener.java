/*
 * Callback with one no-argument method, called when back is clicked.
 */
package com.teldeto.dualrecord.common.activity;

public interface NewOnBackClickListener {
    public void onBackClick();
}
