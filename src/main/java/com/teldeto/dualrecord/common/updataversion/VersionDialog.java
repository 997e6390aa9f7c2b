/*
 * Shows a themed dialog from the version_dialog layout with a title, a message and two buttons
 * whose texts come from the constructor. The submit button runs a SubmitOnClick callback, the exit
 * button runs a Dismiss callback, and each then closes the dialog. Texts and callbacks are kept in
 * fields when the dialog is built and applied to the views only in onCreate, after the layout has
 * been set.
 */
package com.teldeto.dualrecord.common.updataversion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.util.LogTools;

/**
 * 版本检测提示，自定义dialog提示框
 */
public class VersionDialog extends Dialog {
    private TextView messageBodyTV;
    private TextView titleHendTV;
    /**
     * These texts default to "", so the constructor that takes a Dismiss instead of exitStr leaves
     * the exit button without text.
     */
    private String titleStr = "";
    private String messageBodyStr = "";
    private String submitStr = "";
    private String exitStr = "";
    private Button submitBtn;
    private Button exit_Btn;
    /**
     * Only 0 is checked, and it hides the exit button; the default 1 or any other value keeps it
     * visible.
     */
    private int indexSize = 1;
    private SubmitOnClick submitOnClick;
    private Dismiss dismiss;
    /**
     * The two constructors that take exitStr set no Dismiss, so this setter is how their exit
     * button gets a callback; a null Dismiss just skips the callback.
     */
    public void setDismiss(Dismiss dismiss) {
        this.dismiss = dismiss;
    }

    public VersionDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr, String messageBodyStr, String submitStr, Dismiss dismiss) {
        super(context, theme);
        this.submitOnClick = submitOnClick;
        this.titleStr = titleStr;
        this.messageBodyStr = messageBodyStr;
        this.submitStr = submitStr;
        this.dismiss = dismiss;
    }

    public VersionDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr, String messageBodyStr, String submitStr, String exitStr) {
        super(context, theme);
        this.submitOnClick = submitOnClick;
        this.titleStr = titleStr;
        this.messageBodyStr = messageBodyStr;
        this.submitStr = submitStr;
        this.exitStr = exitStr;
    }

    public VersionDialog(Context context, int theme, SubmitOnClick submitOnClick, String titleStr, String messageBodyStr, String submitStr, String exitStr, int indexSize) {
        super(context, theme);
        this.submitOnClick = submitOnClick;
        this.titleStr = titleStr;
        this.messageBodyStr = messageBodyStr;
        this.submitStr = submitStr;
        this.exitStr = exitStr;
        this.indexSize = indexSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow setContentView so that findViewById finds the layout's views, and
        // btnOnClick must follow initViews because it attaches listeners to the buttons that
        // initViews looks up.
        setContentView(R.layout.version_dialog);
        initViews();
        btnOnClick();
    }

    public void initViews() {
        messageBodyTV = (TextView) findViewById(R.id.message_body);
        titleHendTV = (TextView) findViewById(R.id.title_hend);
        submitBtn = (Button) findViewById(R.id.submit);
        exit_Btn = (Button) findViewById(R.id.exit_);
        messageBodyTV.setText(this.messageBodyStr);
        titleHendTV.setText(titleStr);
        submitBtn.setText(submitStr);
        exit_Btn.setText(exitStr);
        if (indexSize == 0) {
            exit_Btn.setVisibility(View.GONE);
        }
    }
    public void btnOnClick() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTools.writeTextDetail("btnOnClick:" + messageBodyStr + submitBtn.getText());
                if (submitOnClick != null) {
                    submitOnClick.onSubmitOnClick();
                }
                // The unqualified dismiss() here is the Dialog method that closes this dialog; it
                // runs after the callback, and also when submitOnClick is null.
                dismiss();
            }
        });
        exit_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTools.writeTextDetail("btnOnClick:" + messageBodyStr + exit_Btn.getText());
                if (dismiss != null) {
                    // The field's Dismiss callback runs first, then the dialog's own dismiss()
                    // closes it; the submit button never calls this callback.
                    dismiss.dismiss();
                }
                dismiss();
            }
        });
    }


    public interface SubmitOnClick {
        void onSubmitOnClick();
    }

    public interface Dismiss{
        void dismiss();
    }
}
