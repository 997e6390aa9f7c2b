/*
 * Builds a loading dialog from the new_loading_dialog layout, with an animated image and a message
 * in the dialog style, and shows it at once. The Back key cannot cancel it, so the caller must
 * keep the returned Dialog and dismiss it.
 */
package com.teldeto.dualrecord.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;

/**
 * 加载提示框
 */
public class DialogUtil {
    /**
     * 显示加载提示框
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static Dialog show(Context context, String title, String msg) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.new_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(msg);// 设置加载信息


        Dialog loadingDialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the dialog_view layout found inside the inflated view is set as content, sized to
        // fill its parent.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        loadingDialog.show();
        return loadingDialog;

    }

}
