/*
 * Subclass of SystemSettingActivity that binds the settings screen. onCreate swaps in this
 * instance's notifier around super.onCreate, registers as listener, requests no title bar and sets
 * R.layout.system_setting; every setContentView overload then fires notifyViewChanged into
 * onViewChanged. There six views are bound, five clicks are wired (head_left, modifyPWRL,
 * versionUpdateRL, clearCacheRL, exitLoginBtn) and init() runs last.
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of SystemSettingActivity: binds its views and clicks, then calls init().
 */
public final class SystemSettingActivity_ extends SystemSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is current, which is during init_,
     * receive this activity's view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.system_setting);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration happens inside the swapped window, so the listener lands on
        // onViewChangedNotifier_ rather than whatever notifier was current before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must precede setContentView, since Android rejects window features requested after
        // content is added.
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
        modifyPWRL = ((RelativeLayout) hasViews.findViewById(R.id.modifyPWRL));
        versionUpdateRL = ((RelativeLayout) hasViews.findViewById(R.id.versionUpdateRL));
        clearCacheRL = ((RelativeLayout) hasViews.findViewById(R.id.clearCacheRL));
        exitLoginBtn = ((Button) hasViews.findViewById(R.id.exitLoginBtn));
        // versionTX and cacheTX are bound as text views with no listener; only the rows around
        // them are clickable.
        versionTX = ((TextView) hasViews.findViewById(R.id.versionTX));
        cacheTX = ((TextView) hasViews.findViewById(R.id.cacheTX));
        {
            // head_left is looked up into a local, so it is wired for clicks but not kept as a
            // field.
            View view = hasViews.findViewById(R.id.head_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SystemSettingActivity_.this.head_left();
                    }

                }
    );
            }
        }
        if (modifyPWRL!= null) {
            modifyPWRL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.modifyPWRL();
                }

            }
);
        }
        if (versionUpdateRL!= null) {
            versionUpdateRL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.versionUpdateRL();
                }

            }
);
        }
        if (clearCacheRL!= null) {
            clearCacheRL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.clearCacheRL();
                }

            }
);
        }
        if (exitLoginBtn!= null) {
            exitLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SystemSettingActivity_.this.exitLoginBtn();
                }

            }
);
        }
        // init() follows all lookups and listeners, so any value it writes into versionTX or
        // cacheTX lands on the bound views.
        init();
    }

}
