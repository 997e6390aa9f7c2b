/*
 * Subclass of MyInfoActivity that works in the fragment view lifecycle rather than through
 * setContentView. onCreate only registers this instance as listener under a swapped notifier;
 * onCreateView keeps the base class's view or inflates R.layout.my_info, and onViewCreated then
 * fires notifyViewChanged. onViewChanged binds nine views from that root, sets handlers on
 * modifyPWRL and exitLoginBtn, and calls init(). onDestroyView drops the root so lookups return
 * null afterward.
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations-shaped subclass of MyInfoActivity: binds its views and clicks, then calls init().
 */
public final class MyInfoActivity_
    extends MyInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current view lifecycle; findViewById reads from it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // With no root held, lookups return null instead of throwing, so callers must check
            // the result.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // A base class that supplies its own view wins; only a null result falls back to
            // inflating my_info, with attachToRoot false because the fragment framework adds the
            // view to the container itself.
            contentView_ = inflater.inflate(R.layout.my_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until onViewCreated so the root returned from onCreateView is set when
        // findViewById runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userDeptName = ((TextView) hasViews.findViewById(R.id.userDeptName));
        modifyPWRL = ((RelativeLayout) hasViews.findViewById(R.id.modifyPWRL));
        clearCacheRL = ((RelativeLayout) hasViews.findViewById(R.id.clearCacheRL));
        cacheTX = ((TextView) hasViews.findViewById(R.id.cacheTX));
        versionUpdateRL = ((RelativeLayout) hasViews.findViewById(R.id.versionUpdateRL));
        versionTX = ((TextView) hasViews.findViewById(R.id.versionTX));
        exitLoginBtn = ((Button) hasViews.findViewById(R.id.exitLoginBtn));
        headImg = ((ImageView) hasViews.findViewById(R.id.headImg));
        if (modifyPWRL!= null) {
            modifyPWRL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View source) {
                    modifyPWRL();
                }
            });
        }
        if (exitLoginBtn!= null) {
            exitLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View source) {
                    exitLoginBtn();
                }
            });
        }
        init();
    }

}
