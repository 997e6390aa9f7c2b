/*
 * Binds the temporary-task layout into the TemporaryTaskActivity superclass and then hands over to
 * its init(). onCreate makes this instance's notifier the current one while init_ and
 * super.onCreate run, so the listener registration in init_ lands on it, and then restores the
 * previous notifier. Every setContentView overload fires that notifier. This reaches
 * onViewChanged, which looks up listBody, wires the head_left click and finally calls init(). The
 * no-title window feature is requested in init_, which runs before any content is set.
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of TemporaryTaskActivity: binds its views and clicks, then calls init().
 */
public final class TemporaryTaskActivity_ extends TemporaryTaskActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; init_ registers this activity as its only listener, and each
     * setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, so it can be put back after
        // super.onCreate and later registrations do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and after the notifier is restored; the override below
        // triggers onViewChanged, so init() runs only once the superclass has finished creating.
        setContentView(R.layout.temporary_task);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is added, which is why this sits in
        // init_ ahead of the setContentView at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so views are bound whichever overload is used; setting content a
        // second time rebinds the views and runs init() again.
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
        // A layout without listBody leaves the field null; a view of another type there makes this
        // cast throw.
        listBody = ((LinearLayout) hasViews.findViewById(R.id.listBody));
        {
            View view = hasViews.findViewById(R.id.head_left);
            // A layout lacking head_left simply gets no click handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TemporaryTaskActivity_.this.head_left();
                    }

                }
    );
            }
        }
        // Called last so that init() sees listBody already assigned and the click already wired.
        init();
    }

}
