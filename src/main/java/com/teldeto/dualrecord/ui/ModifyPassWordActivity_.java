/*
 * Subclass of ModifyPassWordActivity that binds the password form. onCreate installs this
 * instance's notifier around super.onCreate, registers as listener, hides the title bar and then
 * sets R.layout.moditf_password; each setContentView overload calls notifyViewChanged, which runs
 * onViewChanged. There the three EditText fields and modifyBtn are looked up, head_left and
 * modifyBtn get click handlers, and init() is called.
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of ModifyPassWordActivity: binds its views and clicks, then calls init().
 */
public final class ModifyPassWordActivity_ extends ModifyPassWordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous static notifier keeps this swap from reaching past
        // super.onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, since the
        // listener was already registered on this instance's own notifier.
        setContentView(R.layout.moditf_password);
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
        oldPassword = ((EditText) hasViews.findViewById(R.id.oldPassword));
        newPassword = ((EditText) hasViews.findViewById(R.id.newPassword));
        insurePassword = ((EditText) hasViews.findViewById(R.id.insurePassword));
        modifyBtn = ((Button) hasViews.findViewById(R.id.modifyBtn));
        {
            // head_left has no field, so it is looked up into a local view only to attach its
            // click handler.
            View view = hasViews.findViewById(R.id.head_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ModifyPassWordActivity_.this.head_left();
                    }

                }
    );
            }
        }
        if (modifyBtn!= null) {
            modifyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyPassWordActivity_.this.modifyBtn();
                }

            }
);
        }
        // Every setContentView call reruns this whole method, so init() runs once per layout set,
        // not once per activity.
        init();
    }

}
