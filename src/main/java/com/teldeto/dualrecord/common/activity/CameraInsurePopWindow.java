/*
 * A full-screen popup that previews a local image file and reports which of its two buttons was
 * pressed. The constructor inflates the layout, decodes the image at the given path into the
 * ImageView, and wraps the layout in a ViewFlipper that becomes the content view. onClick then
 * passes "2" for save or "1" for close to the registered OnClickResult before dismissing. If
 * setOnClickResult has not been called, a click only closes the popup and reports nothing.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.teldeto.dualrecord.R;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @description 相机-投保单-popwindow
 */
public class CameraInsurePopWindow extends PopupWindow implements OnClickListener {
    /**
     * popwindow_layout布局文件
     */
    private View mMenuView;
    /**
     * 布局中的控件
     */
    private Button saveBtn, closeBtn;
    /**
     * 上下文对象
     */
    private Activity mContext;

    private ViewFlipper viewfipper;
    private OnClickResult onClickResult = null;

    private LinearLayout ll;
    private ImageView image;
    private String path;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param path    要显示的本地图片路径
     */
    public CameraInsurePopWindow(Activity context,String path) {
        super(context);
        this.mContext = context;
        this.path = path;
        // 加载popwindowview
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera_insure_popwindow, null);
        // The flipper holds just the one inflated layout, so that layout is the only thing shown.
        // No flipping is started in this class.
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 加载控件资源
        ll = (LinearLayout) mMenuView.findViewById(R.id.ll);
        closeBtn = (Button) mMenuView.findViewById(R.id.closeBtn);
        saveBtn = (Button) mMenuView.findViewById(R.id.saveBtn);
        image = (ImageView) mMenuView.findViewById(R.id.image);
        // If the file cannot be read, getLoacalBitmap returns null and the ImageView is given
        // null, leaving it empty.
        Bitmap bitmap = getLoacalBitmap(path);//从本地取图片
        image.setImageBitmap(bitmap);
        closeBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // 将布局加入ViewFlipper
        viewfipper.addView(mMenuView);
        // 设置动画时间 切换时间
        viewfipper.setFlipInterval(6000000);
        //绑定布局到PopupWindow
        this.setContentView(viewfipper);
        // 设置popview的外观
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as Back. The background is transparent,
        // so only the inflated layout is visible.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.update();
    }

    public void setOnClickResult(OnClickResult onClickResult) {
        this.onClickResult = onClickResult;
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        // The result codes are strings: "2" for save and "1" for close. The callback runs before
        // dismiss, and dismiss runs even when no callback is set.
        switch (view.getId()) {
            case R.id.saveBtn:
                if (onClickResult != null) {
                    onClickResult.click("2");
                }
                dismiss();
                break;
            case R.id.closeBtn:
                if (onClickResult != null) {
                    onClickResult.click("1");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnClickResult {
        public void click(String resultCode);
    }

    /**
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file at full size. It returns null when opening or closing throws an
        // IOException (a missing file counts as one), and otherwise returns whatever decodeStream
        // gives, which is null for data that is not an image.
        try {
            FileInputStream fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
