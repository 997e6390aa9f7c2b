/*
 * A dialog with a title, a body parsed as HTML, a submit button and one second button. That button
 * is either re-submit or exit, fixed by indexSize and isNew when the views are built. onCreate
 * inflates the layout, then initViews fills text and visibility, then btnOnClick wires listeners.
 * btnOnClick repeats the indexSize/isNew test from initViews, so only the button chosen there gets
 * a listener. Submit calls onSubmitOnClickis, re-submit calls onSubmitOnClicks and exit calls the
 * Dismiss callback. Each then closes the dialog.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

public class NewMessageDialogs extends Dialog {

	private String titleStr = "";
	private String messageBodyStr = "";
	private String submitStr = "";
	/**
	 * This one string becomes the label of both the re-submit and the exit button.
	 */
	private String reasubmitStr = "";

	private TextView messageBodyTV, titleHendTV;
	private Button submitBtn, reasubmit_Btn, exit_btn;

	private SubmitOnClicks submitOnClicks;
	private Dismiss dismiss;
	/**
	 * The default of 1 with isNew false takes the branch that shows exit.
	 */
	private int indexSize = 1;
	private boolean isNew = false;


	/**
	 * The submit button calls onSubmitOnClickis and the re-submit button calls onSubmitOnClicks.
	 */
	public interface SubmitOnClicks {
		public void onSubmitOnClicks();
		public void onSubmitOnClickis();
	}
	public interface Dismiss {
		public void dismiss();
	}

	/**
	 * This constructor leaves indexSize at 1 and isNew at false, so the dialog shows submit and
	 * exit.
	 */
	public NewMessageDialogs(Context context, int theme, SubmitOnClicks submitOnClicks, String titleStr,
							 String messageBodyStr, String submitStr, String reasubmitStr) {
		super(context, theme);
		this.submitOnClicks = submitOnClicks;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.reasubmitStr = reasubmitStr;
		this.submitStr = submitStr;
	}

	/**
	 * Only this constructor sets isNew, so only it can produce the re-submit layout, and only with
	 * indexSize 2.
	 */
	public NewMessageDialogs(Context context, int theme, SubmitOnClicks submitOnClicks, String titleStr,
							 String messageBodyStr, String submitStr, String reasubmitStr, int indexSize, boolean isNew) {
		super(context, theme);
		this.submitOnClicks = submitOnClicks;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.reasubmitStr = reasubmitStr;
		this.submitStr = submitStr;
		this.indexSize = indexSize;
		this.isNew = isNew;
	}
	/**
	 * This is the only constructor that takes a Dismiss callback; elsewhere setDismiss provides
	 * it.
	 */
	public NewMessageDialogs(Context context, int theme, SubmitOnClicks submitOnClicks, String titleStr,
							 String messageBodyStr, String submitStr, String reasubmitStr, Dismiss dismiss) {
		super(context, theme);
		this.submitOnClicks = submitOnClicks;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.reasubmitStr = reasubmitStr;
		this.submitStr = submitStr;
		this.dismiss = dismiss;
	}

	/**
	 * The callback is read when exit is clicked, so it can be set after the dialog is shown.
	 */
	public void setDismiss(Dismiss dismiss) {
		this.dismiss = dismiss;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message_dialogs);
		initViews();
		btnOnClick();
	}


	public void initViews() {
		messageBodyTV = (TextView) findViewById(R.id.message_body);
		titleHendTV = (TextView) findViewById(R.id.title_hend);
		submitBtn = (Button) findViewById(R.id.submit);
		reasubmit_Btn = (Button) findViewById(R.id.rea_submit);
		exit_btn = (Button) findViewById(R.id.exit);
		// Html.fromHtml turns tags in the body into formatting, so a literal angle bracket must be
		// escaped to show as text.
		messageBodyTV.setText(Html.fromHtml(messageBodyStr));
		titleHendTV.setText(titleStr);
		submitBtn.setText(submitStr);
		reasubmit_Btn.setText(reasubmitStr);
		exit_btn.setText(reasubmitStr);
		// 0: submit only; 2 with isNew: submit and re-submit; otherwise submit and exit
		if (indexSize == 0) {
			exit_btn.setVisibility(View.GONE);
			reasubmit_Btn.setVisibility(View.GONE);
		} else if (indexSize == 2 && isNew) {
			exit_btn.setVisibility(View.GONE);
			reasubmit_Btn.setVisibility(View.VISIBLE);
		} else {
			exit_btn.setVisibility(View.VISIBLE);
			reasubmit_Btn.setVisibility(View.GONE);
		}

	}

	public void btnOnClick() {
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (submitOnClicks != null) {
					submitOnClicks.onSubmitOnClickis();
				}
				dismiss();
			}
		});

		// This must match the test in initViews. With indexSize 0, the else branch still attaches
		// a listener, but to the hidden exit button.
		if (indexSize == 2 && isNew) {
			reasubmit_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (submitOnClicks != null) {
						submitOnClicks.onSubmitOnClicks();
					}
					// Dialog's own dismiss, called after onSubmitOnClicks so the callback runs
					// while the dialog is still open.
					dismiss();
					}
				});
		} else {
			exit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (dismiss != null) {
						dismiss.dismiss();
					}
					// Closes the dialog after the optional callback, so exit works even with no
					// callback set.
					dismiss();

				}
			});
		}
	}

}
