/*
 * A dialog that records a new unlock gesture in two passes and saves it. The user first draws a
 * pattern of at least four cells, which is kept in choosePattern. The step field then passes
 * through STEP_2 to STEP_3 so that a second drawing is taken. If the second drawing equals the
 * first, its string form is stored under Constant.PWDEORD and the dialog closes. A mismatch keeps
 * the first pattern, so later attempts are still compared against it. Any dismiss, including the
 * one after a successful save, fires the LockResultCallBack.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.view.LockPatternView;
import com.teldeto.dualrecord.view.LockPatternView.Cell;
import com.teldeto.dualrecord.view.LockPatternView.DisplayMode;
import com.teldeto.dualrecord.view.LockPatternView.OnPatternListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建解锁密码
 */
public class LockSetupDialog extends Dialog implements OnPatternListener {
    private static final String TAG = "LockSetupActivity";
    /**
     * 选择新手势或者确定新手势
     */
    private static final int STEP_1 = 1;
    /**
     * 提示用户确定手势
     */
    private static final int STEP_2 = 2;
    /**
     * 确定新手势
     */
    private static final int STEP_3 = 3;
    /**
     * 手势确认完毕，结束
     */
    private static final int STEP_4 = 4;

    private LockPatternView lockPatternView;
    private TextView mssage;
    private Context context;

    /**
     * The current stage, one of STEP_1 to STEP_4. updateView reads it to set the input state, and
     * onPatternStart reads it to choose the prompt.
     */
    private int step;
    /**
     * True only after the second drawing matched the first. STEP_4 uses it to choose between
     * locking input and showing the Wrong display mode.
     */
    private boolean confirm = false;
    /**
     * The first accepted drawing. While it is null, the next valid pattern is treated as the first
     * pass; once it is set, any valid pattern is treated as the confirmation.
     */
    private List<Cell> choosePattern;
    /**
     * Only selects the toast text after saving: 1 shows the "set" message, and any other value
     * shows the "updated" message.
     */
    private int type;
    private SharedPreferencesUtil sp;
    private LockResultCallBack lockResultCallBack;


    /**
     * @param type ( 为1时候新建，不为1修改)
     * @param isCLose
     * @param lockResultCallBack
     */
    public LockSetupDialog(Context context, int theme, int type, boolean isCLose, LockResultCallBack lockResultCallBack) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.isClose = isCLose;
        this.lockResultCallBack = lockResultCallBack;
    }

    private boolean isClose = false;

    private void showMsg(int stringId) {
        mssage.setText(context.getString(stringId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        mssage = (TextView) findViewById(R.id.mssage);
        final TextView head_title = (TextView) findViewById(R.id.head_title);
        final ImageButton head_left = (ImageButton) findViewById(R.id.head_left);
        head_left.setVisibility(View.GONE);
        sp = new SharedPreferencesUtil(context);
        showMsg(R.string.foundSoftwarePassword);
        head_title.setText(context.getString(R.string.foundSoftwarePassword));
        // STEP_1 clears any earlier pattern, resets confirm and enables input.
        step = STEP_1;
        updateView();

        head_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void updateView() {
        switch (step) {
            case STEP_1:
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            // STEP_2 never stays the current step. It disables input, sets STEP_3 and recurses,
            // and STEP_3 clears the board and re-enables input. So after the first valid pattern,
            // the view goes straight to an empty, enabled board for the confirming drawing.
            case STEP_2:
                lockPatternView.disableInput();
                step = STEP_3;
                updateView();
                break;
            case STEP_3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            // On a mismatch the step stays STEP_4 with input enabled. Because choosePattern is
            // still set, the next drawing is compared against it again.
            case STEP_4:
                if (confirm) { //确定
                    lockPatternView.disableInput();
                } else {
                    lockPatternView.setDisplayMode(DisplayMode.Wrong);
                    lockPatternView.enableInput();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // Only the prompt text changes here. Each new stroke also resets the message colour to
        // white, which clears the red used for errors.
        if (step == STEP_1) {
            showMsg(R.string.foundSoftwarePassword);
        } else if (step == STEP_3 || step == STEP_4) {
            showMsg(R.string.affirmPassern);
        }
        mssage.setTextColor(Color.WHITE);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }


    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // 手势至少需要连接4个点
        if (pattern.size() < 4) {
            showMsg(R.string.lockpattern_recording_incorrect_too_short);
            mssage.setTextColor(Color.RED);
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
        } else {
            if (choosePattern == null) {
                // Copied into a new ArrayList, so later changes to the list passed in do not alter
                // the stored first pattern.
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                Log.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
                showMsg(R.string.affirmPassern);
                step = STEP_2;
                updateView();
            } else {
                Log.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
                Log.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
                // List equality compares the cells position by position, so the same cells drawn
                // in a different order count as a mismatch.
                if (choosePattern.equals(pattern)) {
                    Log.d(TAG, "pattern = " + Arrays.toString(pattern.toArray()));
                    // The pattern is saved before dismiss, so it is already stored by the time the
                    // result callback runs.
                    sp.addAttribute(Constant.PWDEORD, LockPatternView.patternToString(choosePattern));
                    confirm = true;
                    if (type == 1) {
                        Toast.makeText(context, context.getString(R.string.passwrodOn), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.Update_password), Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                } else {
                    confirm = false;
                    showMsg(R.string.setPasswordLastDifferent);
                    mssage.setTextColor(Color.RED);
                }
                // This runs on both a match and a mismatch. On a match the dialog is already
                // dismissed, and updateView only disables input.
                step = STEP_4;
                updateView();
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lockResultCallBack != null) {
            lockResultCallBack.result();
        }
    }

    interface LockResultCallBack {
        void result();

    }


}
