/*
 * Subclass of SelectTaskActivity that binds the task search screen. onCreate swaps in this
 * instance's notifier around super.onCreate, registers as listener, requests no title bar and sets
 * R.layout.select; each setContentView overload fires notifyViewChanged, which runs onViewChanged.
 * That method binds eight views including a Spinner, an EditText and two RadioButtons, attaches
 * four click handlers (head_left, the two radio buttons and submit) and then calls init().
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of SelectTaskActivity: binds its views and clicks, then calls init().
 */
public final class SelectTaskActivity_ extends SelectTaskActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored; notification still reaches
        // this instance through its own notifier field.
        setContentView(R.layout.select);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        head_title = ((TextView) hasViews.findViewById(R.id.head_title));
        selectLL = ((LinearLayout) hasViews.findViewById(R.id.selectLL));
        listBody = ((LinearLayout) hasViews.findViewById(R.id.listBody));
        // selectType and selectContent get no listeners here; they are only bound to fields.
        selectType = ((Spinner) hasViews.findViewById(R.id.selectType));
        selectContent = ((EditText) hasViews.findViewById(R.id.selectContent));
        selectLL2 = ((LinearLayout) hasViews.findViewById(R.id.selectLL2));
        // The radio buttons get plain click listeners, not a checked-change listener, so
        // completedRB and noCompletedRB run on each tap even when the button is already checked.
        completedRB = ((RadioButton) hasViews.findViewById(R.id.completedRB));
        noCompletedRB = ((RadioButton) hasViews.findViewById(R.id.noCompletedRB));
        {
            View view = hasViews.findViewById(R.id.head_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectTaskActivity_.this.head_left();
                    }

                }
    );
            }
        }
        if (completedRB!= null) {
            completedRB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectTaskActivity_.this.completedRB();
                }

            }
);
        }
        if (noCompletedRB!= null) {
            noCompletedRB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectTaskActivity_.this.noCompletedRB();
                }

            }
);
        }
        {
            // submit has no field, so a local lookup is used just to attach the handler; a layout
            // without it simply gets no submit click.
            View view = hasViews.findViewById(R.id.submit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectTaskActivity_.this.submit();
                    }

                }
    );
            }
        }
        // Because each setContentView reruns this method, a second call would rebind fields, add
        // fresh listeners and run init() again.
        init();
    }

}
