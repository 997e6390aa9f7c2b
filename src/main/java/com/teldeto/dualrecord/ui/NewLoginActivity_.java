/*
 * Subclass of NewLoginActivity that binds the login form. onCreate installs this instance's
 * notifier around super.onCreate, registers as listener, requests no title bar and sets
 * R.layout.new_login; each setContentView overload then fires notifyViewChanged. onViewChanged
 * looks up the idcard and password fields, versionInfo, submit and the two remember check boxes,
 * attaches the submit click handler and calls init().
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of NewLoginActivity: binds its views and clicks, then calls init().
 */
public final class NewLoginActivity_ extends NewLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this notifier is current but before any layout is set, so
        // base-class code there cannot rely on the bound fields yet.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.new_login);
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
        idcard = ((EditText) hasViews.findViewById(R.id.idcard));
        password = ((EditText) hasViews.findViewById(R.id.password));
        versionInfo = ((TextView) hasViews.findViewById(R.id.versionInfo));
        submit = ((Button) hasViews.findViewById(R.id.submit));
        // The check boxes are bound but get no listener here; only submit is wired for clicks.
        rememberID = ((CheckBox) hasViews.findViewById(R.id.rememberID));
        rememberPW = ((CheckBox) hasViews.findViewById(R.id.rememberPW));
        if (submit!= null) {
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewLoginActivity_.this.submit();
                }

            }
);
        }
        // init() comes after all six lookups, so it can read the check boxes and fields; any that
        // are missing from the layout arrive as null.
        init();
    }

}
