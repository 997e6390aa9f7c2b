/*
 * Provides the fragment form of NewMainActivity: it inflates R.layout.new_main when the parent
 * returns no view, binds the view fields and click handlers, and then calls init(). During
 * onCreate it installs its own OnViewChangedNotifier as the current one, so that init_ registers
 * this object with it, and then puts the previous notifier back. onViewCreated later fires that
 * notifier, which runs onViewChanged against this object's findViewById. The content view is held
 * only between onCreateView and onDestroyView, and FragmentBuilder_ creates instances that carry
 * the builder's arguments.
 */
package com.teldeto.dualrecord.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMainActivity_
    extends NewMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It only reaches onViewChanged because init_ runs while this notifier
     * is installed in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used by findViewById. It is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap must happen before init_ so registerOnViewChangedListener targets this instance's
        // notifier rather than whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made elsewhere after this onCreate do not
        // land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists or after it is destroyed, lookups return null, and onViewChanged
        // then skips wiring any click listeners.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent class takes precedence, and the default layout is
        // inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.new_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent teardown so findViewById stops returning views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this object as a listener on whichever notifier is current, which during onCreate
        // is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so contentView_ is set and field binding in
        // onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can yield null if the id is absent from the inflated layout, and the null
        // checks below depend on that.
        insuredPhotoLL = ((LinearLayout) hasViews.findViewById(R.id.insuredPhotoLL));
        infoCollectionLL = ((LinearLayout) hasViews.findViewById(R.id.infoCollectionLL));
        imageRetrievalLL = ((LinearLayout) hasViews.findViewById(R.id.imageRetrievalLL));
        offlinePromptTX = ((TextView) hasViews.findViewById(R.id.offlinePromptTX));
        selectAffairLL = ((LinearLayout) hasViews.findViewById(R.id.selectAffairLL));
        noticeLL = ((LinearLayout) hasViews.findViewById(R.id.noticeLL));
        notice = ((TextView) hasViews.findViewById(R.id.notice));
        headBg = ((ImageView) hasViews.findViewById(R.id.headBg));
        deptname = ((TextView) hasViews.findViewById(R.id.deptname));
        name = ((TextView) hasViews.findViewById(R.id.name));
        temporaryLL = ((LinearLayout) hasViews.findViewById(R.id.temporaryLL));
        // Listeners are attached only to views that were found, so a layout missing one of these
        // ids does not throw here.
        if (infoCollectionLL!= null) {
            infoCollectionLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View source) {
                    infoCollectionLL();
                }
            });
        }
        if (selectAffairLL!= null) {
            selectAffairLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View source) {
                    selectAffairLL();
                }
            });
        }
        if (imageRetrievalLL!= null) {
            imageRetrievalLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View source) {
                    imageRetrievalLL();
                }
            });
        }
        if (temporaryLL!= null) {
            temporaryLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View source) {
                    temporaryLL();
                }
            });
        }
        if (insuredPhotoLL!= null) {
            insuredPhotoLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View source) {
                    insuredPhotoLL();
                }
            });
        }
        // Called last so init() sees every bound field and click listener in place.
        init();
    }

    /**
     * Fluent builder: arguments collected on it become the new fragment's arguments in build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_, NewMainActivity >
    {


        @Override
        public NewMainActivity build() {
            NewMainActivity_ fragment_ = new NewMainActivity_();
            // Passes the builder's accumulated args bundle, so values set before build() are
            // readable through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
