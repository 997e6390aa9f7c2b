/*
 * A themed dialog that shows a title, a message body, a submit button and an exit button, built
 * from the text and callbacks passed to its constructors. onCreate inflates the layout and then
 * calls initViews and btnOnClick in that order, because the listeners attach to buttons that
 * initViews looks up. The submit button runs the SubmitOnClick callback and the exit button runs
 * the Dismiss callback. Each button then closes the dialog.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.util.LogTools;

/** 可选择按钮的弹框 */
public class NewMessageDialog extends Dialog {

	/**
	 * The text fields start empty, but every constructor overwrites them with whatever it is
	 * given, including null.
	 */
	private String titleStr = "";
	private String messageBodyStr = "";
	private String submitStr = "";
	private String exitStr = "";
	private TextView messageBodyTV, titleHendTV;
	private Button submitBtn;
	private View exitDivider;

	private Button exit_Btn;
	private SubmitOnClick submitOnClick;
	private Dismiss dismiss;
	/**
	 * Only the value 0 changes the layout; the default of 1 and any other value keep the exit
	 * button shown.
	 */
	private int indexSize = 1;
	/**
	 * A value of 0 keeps the layout's sizes. Otherwise the body uses this size and the title and
	 * submit use one more, so 14 gives 15 for both. The exit button's size is never changed.
	 */
	private int textSize = 0;


	public interface SubmitOnClick {
		public void onSubmitOnClick();
	}

	public interface Dismiss {
		public void dismiss();
	}

	/**
	 * Here exitStr stays empty and indexSize stays 1, so the exit button is shown with an empty
	 * label.
	 */
	public NewMessageDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr,
							String messageBodyStr, String submitStr, Dismiss dismiss) {
		super(context, theme);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.submitStr = submitStr;
		this.dismiss = dismiss;
	}

	/**
	 * With no Dismiss callback, the exit button only closes the dialog unless setDismiss is
	 * called.
	 */
	public NewMessageDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr,
							String messageBodyStr, String submitStr, String exitStr) {
		super(context, theme);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.submitStr = submitStr;
		this.exitStr = exitStr;
	}

	public NewMessageDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr,
							String messageBodyStr, String submitStr, String exitStr, int indexSize) {
		super(context, theme);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.submitStr = submitStr;
		this.exitStr = exitStr;
		this.indexSize = indexSize;
	}
	public NewMessageDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr,
							String messageBodyStr, String submitStr, String exitStr, int indexSize,int textSize) {
		super(context, theme);
		this.submitOnClick = submitOnClick;
		this.titleStr = titleStr;
		this.messageBodyStr = messageBodyStr;
		this.submitStr = submitStr;
		this.exitStr = exitStr;
		this.indexSize = indexSize;
		this.textSize = textSize;
	}

	/**
	 * The callback is read when the exit button is clicked, so it can be set after the dialog is
	 * shown.
	 */
	public void setDismiss(Dismiss dismiss) {
		this.dismiss = dismiss;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold every id that initViews looks up, or the casts there get null
		// views.
		setContentView(R.layout.new_message_dialog);
		initViews();
		btnOnClick();
	}


	public void initViews() {
		messageBodyTV = (TextView) findViewById(R.id.message_body);
		titleHendTV = (TextView) findViewById(R.id.title_hend);
		submitBtn = (Button) findViewById(R.id.submit);
		exit_Btn = (Button) findViewById(R.id.exit_);
		exitDivider = findViewById(R.id.view1);
		messageBodyTV.setText(messageBodyStr);
		if (this.textSize!=0){
			messageBodyTV.setTextSize(textSize);
			titleHendTV.setTextSize(textSize+1);
			submitBtn.setTextSize(textSize+1);
		}

		titleHendTV.setText(titleStr);
		submitBtn.setText(submitStr);
		exit_Btn.setText(exitStr);

		// indexSize 0 hides the exit button and its divider
		if (indexSize == 0) {
			exit_Btn.setVisibility(View.GONE);
			exitDivider.setVisibility(View.GONE);
		}
	}

	public void btnOnClick() {
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs the body text together with the clicked button's label.
				LogTools.writeTextDetail("btnOnClick:"+messageBodyStr+submitBtn.getText());
				if (submitOnClick != null) {
					submitOnClick.onSubmitOnClick();
				}
				// This calls Dialog's own dismiss, not the callback field. It runs after
				// onSubmitOnClick, so the callback sees the dialog still open.
				dismiss();
			}
		});

		exit_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogTools.writeTextDetail("btnOnClick:"+messageBodyStr+exit_Btn.getText());

				// The callback runs before the dialog closes, as on the submit path.
				if (dismiss != null) {
					dismiss.dismiss();
				}
				dismiss();
			}
		});

	}

}
