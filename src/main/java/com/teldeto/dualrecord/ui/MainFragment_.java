/*
 * Subclass of MainFragment that binds its layout views and click handlers. onCreate swaps in this
 * instance's OnViewChangedNotifier around super.onCreate, registers itself as listener, requests
 * no title bar, then sets R.layout.main_fragment. Every setContentView overload then fires
 * notifyViewChanged, which calls onViewChanged to look up the five views, attach click handlers
 * for mainLL and myLL, and finally call init().
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of MainFragment: binds its views and clicks, then calls init().
 */
public final class MainFragment_ extends MainFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets super.onCreate so that registerOnViewChangedListener in init_
        // attaches to this instance's notifier; the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.main_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // requestWindowFeature must come before any content is set, which is why it runs in init_
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the views exist when onViewChanged looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    // Activity.findViewById is generic since API 26; this plain override is what implements HasViews.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainLL = ((LinearLayout) hasViews.findViewById(R.id.mainLL));
        myLL = ((LinearLayout) hasViews.findViewById(R.id.myLL));
        fragmentLL = ((LinearLayout) hasViews.findViewById(R.id.fragmentLL));
        bottomLL = ((LinearLayout) hasViews.findViewById(R.id.bottomLL));
        head_title = ((TextView) hasViews.findViewById(R.id.head_title));
        // Null checks let a layout without this id skip the listener instead of throwing.
        if (mainLL!= null) {
            mainLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainFragment_.this.mainLL();
                }

            }
);
        }
        if (myLL!= null) {
            myLL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainFragment_.this.myLL();
                }

            }
);
        }
        // init() runs last, after every field is bound and every listener attached, so it can use
        // them.
        init();
    }

}
