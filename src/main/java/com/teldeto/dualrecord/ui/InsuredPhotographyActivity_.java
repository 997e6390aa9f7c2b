/*
 * AndroidAnnotations companion subclass of InsuredPhotographyActivity that finds its views, wires
 * click and selection handlers to the parent's methods, and then calls the parent's init().
 * onCreate makes this activity's OnViewChangedNotifier current while init_ and super.onCreate run,
 * so the listener registered in init_ lands on it. It then restores the previous notifier and sets
 * the insured_photography layout. Each setContentView override then calls notifyViewChanged, which
 * drives onViewChanged. IntentBuilder_ builds the launch intent from a Context or from either kind
 * of Fragment, and starts it for a result through whichever fragment it was given.
 */
package com.teldeto.dualrecord.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.util.CitemSpinner;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InsuredPhotographyActivity_ extends InsuredPhotographyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. registerOnViewChangedListener adds to whichever notifier is current
     * at that moment, so this one must be current while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // setup is done. Swapping first makes init_'s registration go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate so that requestWindowFeature happens before any
        // content is set; Android rejects window feature requests made after content has been
        // added.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so only registrations made during init_ and
        // super.onCreate went to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged through the override below. As a result,
        // view fields are bound, listeners attached and init() called here, after super.onCreate
        // has returned.
        setContentView(R.layout.insured_photography);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity as a listener on the current notifier, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every setContentView variant notifies after the parent has set content, so onViewChanged
     * runs again each time content is replaced. That rebinds all fields, reattaches all listeners
     * and calls init() once more.
     */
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

    /**
     * Plain delegation; onViewChanged looks views up through the HasViews interface, which this
     * method satisfies.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Static entry points for building a launch intent. Using the Fragment overloads routes the
     * result back to that fragment instead of to the activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Receives this activity as hasViews and assigns every view field by id before any listener is
     * attached, so listeners and init() see bound fields. An id missing from the layout leaves its
     * field null, and the null checks below then skip that listener. An id bound to a view of
     * another type throws ClassCastException in the cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tradingcertificateLL = ((LinearLayout) hasViews.findViewById(R.id.tradingcertificateLL));
        tradingcertificate = ((EditText) hasViews.findViewById(R.id.tradingcertificate));
        selectBtn = ((Button) hasViews.findViewById(R.id.selectBtn));
        imageLL = ((LinearLayout) hasViews.findViewById(R.id.imageLL));
        remarkText = ((TextView) hasViews.findViewById(R.id.remarkText));
        insuredtype = ((Spinner) hasViews.findViewById(R.id.insuredtype));
        previousStepBtn = ((Button) hasViews.findViewById(R.id.previousStepBtn));
        entertypeRG = ((RadioGroup) hasViews.findViewById(R.id.entertypeRG));
        tradingcertificate2 = ((EditText) hasViews.findViewById(R.id.tradingcertificate2));
        addInsuranceInfo = ((TextView) hasViews.findViewById(R.id.addInsuranceInfo));
        bupaiRemarkText = ((TextView) hasViews.findViewById(R.id.bupaiRemarkText));
        temporaryBtn = ((Button) hasViews.findViewById(R.id.temporaryBtn));
        applicattype = ((Spinner) hasViews.findViewById(R.id.applicattype));
        imageBodyLL = ((LinearLayout) hasViews.findViewById(R.id.imageBodyLL));
        uploadBtn = ((Button) hasViews.findViewById(R.id.uploadBtn));
        periodstart = ((TextView) hasViews.findViewById(R.id.periodstart));
        sharePic = ((Button) hasViews.findViewById(R.id.sharePic));
        nextStepBtn = ((Button) hasViews.findViewById(R.id.nextStepBtn));
        premium = ((EditText) hasViews.findViewById(R.id.premium));
        tradingcertificate2LL = ((LinearLayout) hasViews.findViewById(R.id.tradingcertificate2LL));
        remarkLL = ((LinearLayout) hasViews.findViewById(R.id.remarkLL));
        insuredIdcardLL = ((LinearLayout) hasViews.findViewById(R.id.insuredIdcardLL));
        head_left = ((ImageButton) hasViews.findViewById(R.id.head_left));
        periodend = ((TextView) hasViews.findViewById(R.id.periodend));
        applicatidcard = ((EditText) hasViews.findViewById(R.id.applicatidcard));
        plateNo = ((EditText) hasViews.findViewById(R.id.plateNo));
        tasknumbers = ((EditText) hasViews.findViewById(R.id.tasknumbers));
        applicatname = ((EditText) hasViews.findViewById(R.id.applicatname));
        manualEntry = ((RadioButton) hasViews.findViewById(R.id.manualEntry));
        frameNo = ((EditText) hasViews.findViewById(R.id.frameNo));
        head_title = ((TextView) hasViews.findViewById(R.id.head_title));
        applicatIdcardLL = ((LinearLayout) hasViews.findViewById(R.id.applicatIdcardLL));
        bottomLL = ((LinearLayout) hasViews.findViewById(R.id.bottomLL));
        insurancename = ((Spinner) hasViews.findViewById(R.id.insurancename));
        interfaceImport = ((RadioButton) hasViews.findViewById(R.id.interfaceImport));
        infoLL = ((LinearLayout) hasViews.findViewById(R.id.infoLL));
        insuredname = ((EditText) hasViews.findViewById(R.id.insuredname));
        insuredidcard = ((EditText) hasViews.findViewById(R.id.insuredidcard));
        applicatTX = ((TextView) hasViews.findViewById(R.id.applicatTX));
        policyamount = ((EditText) hasViews.findViewById(R.id.policyamount));
        insname = ((Spinner) hasViews.findViewById(R.id.insname));
        insurdeTX = ((TextView) hasViews.findViewById(R.id.insurdeTX));
        sameApplicantCK = ((CheckBox) hasViews.findViewById(R.id.sameApplicantCK));
        initMsg = ((TextView) hasViews.findViewById(R.id.initMsg));
        chooseCompany = ((Button) hasViews.findViewById(R.id.chooseCompany));
        // Each click listener forwards to the parent's method of the same name through
        // InsuredPhotographyActivity_.this, so the click behaviour itself lives in the parent
        // class.
        if (nextStepBtn!= null) {
            nextStepBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.nextStepBtn();
                }

            }
);
        }
        if (uploadBtn!= null) {
            uploadBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.uploadBtn();
                }

            }
);
        }
        if (sameApplicantCK!= null) {
            sameApplicantCK.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.sameApplicantCK();
                }

            }
);
        }
        if (manualEntry!= null) {
            manualEntry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.manualEntry();
                }

            }
);
        }
        if (periodend!= null) {
            periodend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.periodend();
                }

            }
);
        }
        if (temporaryBtn!= null) {
            temporaryBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.temporaryBtn();
                }

            }
);
        }
        if (head_left!= null) {
            head_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.head_left();
                }

            }
);
        }
        if (sharePic!= null) {
            sharePic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.sharePic();
                }

            }
);
        }
        if (chooseCompany!= null) {
            chooseCompany.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.chooseCompany();
                }

            }
);
        }
        if (interfaceImport!= null) {
            interfaceImport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.interfaceImport();
                }

            }
);
        }
        if (selectBtn!= null) {
            selectBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.selectBtn();
                }

            }
);
        }
        if (periodstart!= null) {
            periodstart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.periodstart();
                }

            }
);
        }
        if (previousStepBtn!= null) {
            previousStepBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InsuredPhotographyActivity_.this.previousStepBtn();
                }

            }
);
        }
        // Selection changes forward as (true, item), with the adapter item cast to CitemSpinner,
        // or as (false, null) when the selection clears. An adapter holding other item types
        // throws ClassCastException here. Android spinners also report an initial selection after
        // layout, so these handlers can run without any user input.
        if (applicattype!= null) {
            applicattype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    InsuredPhotographyActivity_.this.applicattype(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    InsuredPhotographyActivity_.this.applicattype(true, ((CitemSpinner) adapterView.getAdapter().getItem(position)));
                }

            }
);
        }
        if (insuredtype!= null) {
            insuredtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    InsuredPhotographyActivity_.this.insuredtype(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    InsuredPhotographyActivity_.this.insuredtype(true, ((CitemSpinner) adapterView.getAdapter().getItem(position)));
                }

            }
);
        }
        if (insname!= null) {
            insname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    InsuredPhotographyActivity_.this.insname(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    InsuredPhotographyActivity_.this.insname(true, ((CitemSpinner) adapterView.getAdapter().getItem(position)));
                }

            }
);
        }
        // Called last, after every field and listener is set. This is the parent's setup hook, and
        // it reruns whenever setContentView runs again.
        init();
    }

    /**
     * Builder that targets InsuredPhotographyActivity_ and remembers which fragment, if any,
     * created it. The constructors set at most one of the two fragment fields.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InsuredPhotographyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must already be
            // attached to an activity when the builder is made.
            super(fragment.getActivity(), InsuredPhotographyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InsuredPhotographyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then the base builder's
         * context. This way onActivityResult reaches whichever fragment built the intent.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
