/*
 * FragmentActivity with the main_fragment layout and no title that hosts two tabs in its bottomLL
 * bar. init runs after views are bound and opens the main tab through mainLL(). Tapping mainLL or
 * myLL updates the title, marks that tab selected through initLL, and swaps a new NewMainActivity_
 * or MyInfoActivity_ fragment into fragmentLL. The back key is intercepted to show a confirm
 * dialog, which clears the stored login values and finishes the activity.
 */
package com.teldeto.dualrecord.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@NoTitle
@EActivity(R.layout.main_fragment)
public class MainFragment extends FragmentActivity {
    @ViewById
    LinearLayout mainLL, myLL, fragmentLL, bottomLL;
    @ViewById
    TextView head_title;

    NewMainActivity mainFragment;
    MyInfoActivity myInfoFragment;

    @AfterViews
    protected void init() {

        mainLL();
    }

    @Click
    void mainLL() {
        // The guard depends on initLL having marked this view as selected, which holds only if
        // mainLL is bottomLL's child at index 0. If so, tapping the current tab again does
        // nothing.
        if (!mainLL.isSelected()) {
            head_title.setText("深圳市承保信息管理平台");
            initLL(0);
            // Every switch creates a new fragment instance, so state from the previous instance of
            // the tab is not kept.
            mainFragment = new NewMainActivity_();// 跳转页面
            changeContent(mainFragment);
        }
    }

    @Click
    void myLL() {
        // Same guard as mainLL, relying on myLL being bottomLL's child at index 1.
        if (!myLL.isSelected()) {
            head_title.setText("我的");
            initLL(1);
            myInfoFragment = new MyInfoActivity_();// 跳转页面
            changeContent(myInfoFragment);
        }
    }

    public void initLL(int item) {
        // Clears the selection on every child, then selects the child at item. An index outside 0
        // to childCount-1 makes getChildAt return null, and setSelected then throws
        // NullPointerException.
        for (int i = 0; i < bottomLL.getChildCount(); i++) {
            bottomLL.getChildAt(i).setSelected(false);
        }
        bottomLL.getChildAt(item).setSelected(true);
    }

    private void changeContent(Fragment fragment) {
        // Clears the container's current views; the new fragment replaces the one shown there.
        fragmentLL.removeAllViews();
        // commit schedules the transaction rather than running it at once, so the new fragment's
        // views appear after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLL, fragment)
                .commit();
    }

    protected void loginResut(String result) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed, so the activity closes only through the
                // dialog's confirm action.
                new NewMessageDialog(this, R.style.dialog, new NewMessageDialog.SubmitOnClick() {

                    @Override
                    public void onSubmitOnClick() {

                        SharedPreferencesUtil sp = new SharedPreferencesUtil(
                                MainFragment.this);
                        // Stores "no" for islogin and an empty password before finishing, so later
                        // reads of these preferences see a logged-out state.
                        sp.addAttribute("islogin", "no");
                        sp.addAttribute("password", "");
                        MainFragment.this.finish();

                    }
                }, "提示", "确定退出系统吗？", "确定", "取消").show();

                return true;

            default:
                break;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
