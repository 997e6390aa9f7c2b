/*
 * Abstract base for camera-capture screens that holds the views, preview and picture modules,
 * sensor handles and path strings its subclasses share. It also gives them a common exit that
 * stops the preview, a title formatter that shrinks part of the text, and a main-thread handler
 * that hides the center overlay and restores the threadIsShow flag.
 */
package com.teldeto.dualrecord.common.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldeto.dualrecord.common.util.FileUtils;

/**
 * Subclasses fill these fields; this class only reads mVideoModual, centerImage and threadIsShow.
 */
public abstract class RepairACameraActivity extends NewBaseActivity implements View.OnClickListener, NewOnBackClickListener {
    protected Button dianji;
    protected LinearLayout downLeft;
    protected LinearLayout downRight;
    protected TextView title;
    protected TextView crameTitle2;
    protected ImageButton headLeft;
    protected TextView mtv;
    protected TextView btv;
    protected TextView indexTV;
    protected ListView mListView;
    protected ImageView switchCamera;
    protected NewVideoModual mVideoModual = null;
    protected SurfaceView surfaceView;
    protected ScrollView scrollView;
    protected boolean openDeng = true;
    protected ImageView centerImage;
    /**
     * Starts true, and the handler sets it back to true after each message.
     */
    protected boolean threadIsShow = true;
    protected boolean carmBoolean = false;
    protected SensorManager sm = null;
    protected float y = 0;
    protected Sensor sensor = null;
    private TextView tv2;
    protected Animation myAnimationTranslate1, myAnimationScale;
    protected String picPath = "";
    protected String mdPath = "";
    protected ImageView autoCarme;
    protected GestureDetector detector;
    protected String type = "";
    protected String mintype = "";
    protected FileUtils fileUtils = new FileUtils();
    protected Vibrator mVibrator01 = null;
    protected boolean btn = false;
    public String bt = "";
    protected String pkValue;
    protected String accidentType = "";
    protected String upDocument = "";
    protected String delSrvy = "";
    protected String systime = "";
    protected String crameTitle;
    protected NewPictureModule pictureModule;
    protected String channelType;
    protected int sizelist;

    /**
     * Stops any running preview and drops the module reference, then posts result code 88 with an
     * empty Intent before finishing, so the caller's onActivityResult sees 88.
     */
    protected void fini() {
        if (mVideoModual != null) {
            mVideoModual.stopPreview();
        }
        mVideoModual = null;
        Intent internt = new Intent();
        setResult(88, internt);
        defaultFinish();
    }

    /**
     * The title must contain "可", or indexOf returns -1 and setSpan throws. For "ab可cd", [0,2)
     * stays at 1.0 and [2,5) shrinks to 0.8, as the first and last "可" coincide.
     */
    protected Spannable getTitle2(String title) {
        // 从最后一个"可"起的部分的字体缩小比例
        float smallSize = 0.8f;
        // 第一个"可"之前部分的字体大小
        float bigSize = 1.0f;

        Spannable word = new SpannableString(title);
        word.setSpan(new RelativeSizeSpan(bigSize), 0, title.indexOf("可"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int lastIndex = title.lastIndexOf("可");
        word.setSpan(new RelativeSizeSpan(smallSize), lastIndex, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return word;
    }
    /**
     * Created during activity field setup, so it runs on the main thread; any message, whatever
     * its contents, hides centerImage and re-arms threadIsShow.
     */
    public final Handler handlers = new Handler() {
        public void handleMessage(Message msg) {
            if (centerImage != null) {
                centerImage.setVisibility(View.GONE);
            }
            threadIsShow = true;
        }
    };
}
