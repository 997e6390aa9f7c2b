/*
 * Builds the startup screen with the loading image stretched to fill the display. It then deletes
 * stored files for the logged-in employee's older tasks, starts a version check, and launches
 * UpdateTaskService. startApp opens the login screen and closes this one.
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.updataversion.NewAutoUpdateVersion;
import com.teldeto.dualrecord.common.util.DateUtils;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.service.UpdateTaskService;

import java.util.List;

/**
 * @ClassName: SplashActivity
 * 
 */
public class SplashActivity extends NewBaseActivity {

    /**
     * Created during construction with this activity as its context, before onCreate has run.
     */
    private NewAutoUpdateVersion auv = new NewAutoUpdateVersion( this );

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        // Must come before setContentView, which is called further down, otherwise the no-title
        // feature cannot be applied.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        LinearLayout linearLayout = new LinearLayout( this );
        linearLayout.setLayoutParams( new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT ) );

        Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.loading );
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthMap = getWindowManager().getDefaultDisplay().getWidth();
        int heightMap = getWindowManager().getDefaultDisplay().getHeight();
        // Width and height are scaled independently, so the image's aspect ratio is not kept. A
        // 720x1280 image on a 1080x1920 display gets 1.5 on both axes, but on a 1080x2160 display
        // it gets 1.5 and 1.6875.
        float scaleWidth = ( (float)widthMap ) / width;
        float scaleHeight = ( (float)heightMap ) / height;
        Matrix matrix = new Matrix();
        matrix.postScale( scaleWidth, scaleHeight );
        Bitmap resizedBitmap = Bitmap.createBitmap( bitmap, 0, 0, width, height, matrix, true );
        BitmapDrawable bmd = new BitmapDrawable( resizedBitmap );
        linearLayout.setBackgroundDrawable( bmd );
        setContentView( linearLayout );

        // Cleanup runs before the version check and the service start, on the main thread during
        // onCreate.
        deleteData();

        // 检查版本号
        auv.checkVersion( false );

        // 启动上传服务
        Intent intent = new Intent( this, UpdateTaskService.class );
        startService( intent );
    }

    /**
     * 启动登录界面
     */
    public void startApp(){
        // finish() removes the splash from the back stack, so pressing back on the login screen
        // does not return here.
        Intent intent = new Intent();
        intent.setClass( this, NewLoginActivity_.class );
        startActivity( intent );
        finish();
    }

    @Override
    protected void loginResut( String result ){

    }

    @Override
    protected void init(){

    }

    public void deleteData(){
        SharedPreferencesUtil sp = new SharedPreferencesUtil( this );
        NewDBDateModel dbModel = new NewDBDateModel( this );
        // 转义单引号，防止拼接进查询条件时被注入
        String employeeNo = String.valueOf( sp.getAttribute( "employeeno" ) ).replace( "'", "''" );
        // Loads every locally stored task for the employee number held in preferences.
        List< TaskDataListVO > taskList = dbModel.getTaskList( "employeeno='"
                + employeeNo + "'" ); // 查询当前登录人下的所有任务
        for( TaskDataListVO tdVO : taskList ){
            // Removes a task's files when DateUtils.timeReduce between its creation time and the
            // stored "systime" value exceeds 14400.0.
            if( DateUtils.timeReduce( tdVO.getTaskInfo().getCreateTime(),
                    sp.getAttribute( "systime" ) ) > 14400.0 ){
                // Files are deleted by task number, and the loop does not remove any rows from the
                // database.
                FileUtils.deleteTaskForSD( this, tdVO.getTaskInfo().getTasknumbers() );
            }
        }
    }

}
