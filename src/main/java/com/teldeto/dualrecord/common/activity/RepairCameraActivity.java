/*
 * Runs a camera screen that previews through NewVideoModual, takes a photo on the hardware camera
 * key or the shutter button, and saves, compresses and watermarks it under the mdPath extra. A
 * confirmation popup then either returns the file path to the caller or deletes the files.
 * onResume calls start(), which registers the screen receiver and the accelerometer listener,
 * opens the preview and posts a focus message at 0.5 s and a capture unlock at 2.5 s. carmBoolean
 * blocks a second shot: crame() sets it, and onPictureData or handler message 1 clears it. A
 * screen-on broadcast calls fini(). A screen-off broadcast calls fini() and then kills the
 * process.
 */
package com.teldeto.dualrecord.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.util.DateUtils;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.common.util.LogUtils;
import com.teldeto.dualrecord.common.util.SDCardUtil;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.common.vo.AllDocumentTypeList;

import id.zelory.compressor.Compressor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面
 */
public class RepairCameraActivity extends RepairACameraActivity implements NewVideoModual.VideoCallBack,Animation.AnimationListener, GestureDetector.OnGestureListener {
	
	protected AllDocumentTypeList all;
	/**
	 * Created and registered at most once by registerScreenBroadcastReceiver, and unregistered in
	 * onDestroy.
	 */
	protected ScreenBroadcastReceiver screenBroadcastReceiver ;
	
	
	/**
	 * Built during construction on the main thread, so it handles messages there. start() posts
	 * both message types: 0 autofocuses, and 1 clears carmBoolean.
	 */
	private Handler popupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(mVideoModual!=null)
					mVideoModual.aotoFocus();
				break;
			// Clearing the flag here lets crame() shoot again even if no onPictureData callback
			// arrives.
			case 1:carmBoolean=false;
				break;
			default:
				break;
			}
		};
	}; 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.new_the_camera_view);
		// Views must be looked up first, because setListener and init dereference centerImage,
		// switchCamera, title and scrollView.
		findViewById();
		setListener();
		init();
		registerScreenBroadcastReceiver();
		findViewById(R.id.updateImageLayout).setVisibility(View.GONE);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the ID-card overlay hides it and refocuses.
		case R.id.center_image:
			v.setVisibility(View.GONE);
			if(mVideoModual!=null){
				mVideoModual.aotoFocus();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**放大
	 * @param v 按钮
	 */
	public void add(View v){
		// add passes 1 to zoom, and reduce below passes 2.
		if(mVideoModual!=null){
			mVideoModual.zoom(1);
		}
	}
	
	/**缩小
	 * @param v 按钮
	 */
	public void reduce(View v){
		if(mVideoModual!=null){
			mVideoModual.zoom(2);
		}
	}
	
	
	public void exit(View view){
		fini();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child activity that ends with code 10 makes this screen close with the same code,
		// passing the result up the chain.
		if(resultCode==10){
			setResult(10);
			defaultFinish();
		}
	}

	@Override
	public void onBackClick() {}

	
	protected void findViewById(){
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		title = (TextView)findViewById(R.id.title);
		dianji = (Button)findViewById(R.id.dianji);
		centerImage = (ImageView)findViewById(R.id.center_image);
		crameTitle2 = (TextView)findViewById(R.id.crame_title2);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		autoCarme = (ImageView)findViewById(R.id.autoCarme);
		switchCamera = (ImageView)findViewById(R.id.switchCamera);
	}
	
	protected void setListener(){
		centerImage.setOnClickListener(this);
		switchCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The view's tag must be set, or getTag().toString() throws. Example: tag "true"
				// calls switchCamera(0) and stores false, so the next tap calls switchCamera(1).
				boolean isb = Boolean.parseBoolean(view.getTag().toString());
				if(isb){
					switchCamera(0);
				}else{
					switchCamera(1);
				}
				if(isb){isb=false;}else{isb=true;}
				view.setTag(isb);
			}
		});
	}
	
	
	/**
	 * Each branch stops the current preview and restarts it on the other index. index 0 previews
	 * camera 1, and index 1 previews camera 0. Any other index leaves the preview as it is.
	 */
	public void switchCamera(int index){
		if(index==0){
			if(mVideoModual!=null){
				mVideoModual.stopPreview();
			}
			mVideoModual = null;
			mVideoModual = NewVideoModual.getInstance(this);
			mVideoModual.setCallBack(this);
			mVideoModual.startPreview(surfaceView,false,1);
			mVideoModual.preview("off",1);
		}else if(index==1){
			if(mVideoModual!=null){
				mVideoModual.stopPreview();
			}
			mVideoModual = null;
			mVideoModual = NewVideoModual.getInstance(this);
			mVideoModual.setCallBack(this);
			mVideoModual.startPreview(surfaceView,false,0);	
			mVideoModual.preview("off",0);
		}
	}
	
	protected void init(){
		myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.autocamera_start);
		myAnimationTranslate1 = AnimationUtils.loadAnimation(this, R.anim.autocamera_end);
		// The intent must carry extras crameTitle, type, mintype and mdPath. type must parse as an
		// integer, or init throws.
		crameTitle = getIntent().getExtras().getString("crameTitle");
		sm = (SensorManager)getSystemService(SENSOR_SERVICE);
		sensor=sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	
		pictureModule = NewPictureModule.getInstance();
		pictureModule.initialize(this,"");
		type =	getIntent().getExtras().getString("type");	
		mintype=getIntent().getExtras().getString("mintype");
		mdPath=getIntent().getExtras().getString("mdPath");
		// Type 1002 shows the ID-card outline. mintype "1" picks idcarde1, and anything else picks
		// idcarde2. An alpha of 120 out of 255 keeps the preview visible through it.
		if(1002==Integer.parseInt(type)){//身份证图标显示
			centerImage.setVisibility(View.VISIBLE);
			if("1".equals(mintype)){
				centerImage.setBackgroundResource(R.drawable.idcarde1);
			}else{
				centerImage.setBackgroundResource(R.drawable.idcarde2);
			}
			centerImage.getBackground().setAlpha(120);
		}else{
			centerImage.setVisibility(View.GONE);
		}
		title.setText(crameTitle);
		((View)scrollView.getParent()).setVisibility(View.INVISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 closes the screen with no transition animation.
		overridePendingTransition(0, 0);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onVideoData(byte[] data, int dataType) {}

	@Override
	public void onMsg(int msg, String msgText) {}
	

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver was never registered. The catch makes sure
		// super.onDestroy still runs.
		try {
			if(mVideoModual!=null){
				mVideoModual.stopPreview();
			}
			mVideoModual = null;
			unregisterReceiver(screenBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The camera key goes through the same guarded crame() as the on-screen button. BACK is
		// swallowed by returning true.
		if(keyCode == KeyEvent.KEYCODE_CAMERA){
			crame();
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 拍照时，打开或者关闭灯，view头顶的灯图标
	 * @param view
	 */
	public void cameraDengOnclick(View view){
		try {
			// openDeng means "turn the lamp on at the next click", and it flips after each click.
			// Example: true switches the lamp on, shows deng_on and becomes false, so the next
			// click switches it off.
			if(openDeng){
				mVideoModual.openLamp("on");
				view.setBackgroundResource(R.drawable.deng_on);
			}else{
				mVideoModual.openLamp("off");
				view.setBackgroundResource(R.drawable.deng_off);
			}
			openDeng = !openDeng;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so preview, sensor and timers are set up again after each pause.
		start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// start() registers the accelerometer again on resume.
		if(sm!=null&&sel!=null){
			sm.unregisterListener(sel);
		}
	}
	
	//注册广播
	private void registerScreenBroadcastReceiver() {
		// start() calls this on every resume. The null check keeps the receiver from being
		// registered twice.
		if (screenBroadcastReceiver != null) {
			return;// 已注册，onDestroy 时注销
		}
		try {
			screenBroadcastReceiver = new ScreenBroadcastReceiver();// 创建BroadcastReceiver
			IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenBroadcastReceiver, filter);// 注册Broadcast Receiver
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void start(){
		registerScreenBroadcastReceiver();
		if(sm!=null&&sel!=null){
		    // The listener only copies the y-axis acceleration into y.
		    sm.registerListener(sel,sensor,SensorManager.SENSOR_DELAY_GAME);
		}
		mVideoModual = NewVideoModual.getInstance(this);
		mVideoModual.setCallBack(this);
		// Without an SD card the screen shows a toast and closes. The delayed messages below are
		// still posted.
		if(SDCardUtil.isSdcardExists()){
			mVideoModual.startPreview(surfaceView,false,0);
			if(openDeng){
				mVideoModual.openLamp("on");
			}else{
				mVideoModual.openLamp("off");
			}
		}else{
			showShortToast("检查不到内存卡，请您插入内存卡！");
			defaultFinish();
		}
		popupHandler.sendEmptyMessageDelayed(0, 500);//0.5秒后基调焦
		popupHandler.sendEmptyMessageDelayed(1, 2500);//2.5秒后允许拍照
	}
	
	private void whenScreenOn(){
		fini();
	}
	private void whenScreenOnOff(){
		// killProcess ends the whole app process, not just this activity.
		fini();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	private void stop() {
		try {
			if(mVideoModual!=null){
				mVideoModual.stopPreview();
			}
			mVideoModual = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录加速度传感器的y轴数值
	 */
	SensorEventListener sel = new SensorEventListener(){
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		public void onSensorChanged(SensorEvent event) {
			y=event.values[1];
		}
	} ;
    
	public void cameraOnclick(View view){
		crame();
	}
	
	//拍照的公共方法
	private void crame(){
			// A shot starts only while carmBoolean is false. Setting it true first drops repeated
			// presses until the picture callback or the 2.5 s timer clears it.
			if(!carmBoolean){
				carmBoolean=true;
				if(mVideoModual!=null){	
					showImageCenter();
					mVideoModual.takenPicture(autoCarme);
					// The lamp is switched on for the shot only when openDeng is false, the state
					// cameraDengOnclick leaves after turning the lamp on.
					if(!openDeng){
						mVideoModual.openLamp("on");
					}
				}
			}
		
	}
	
	private void showImageCenter(){
		autoCarme.setVisibility(View.VISIBLE);
		autoCarme.setBackgroundResource(R.drawable.autofocus);
		myAnimationScale.setAnimationListener(this);
		// Registering this activity as listener lets onAnimationEnd chain the second animation
		// when the scale animation ends.
		autoCarme.startAnimation(myAnimationScale);
	}

	public void onAnimationEnd(Animation animation) {
		// Only the end of the scale animation starts the translate animation. The translate
		// animation's own end also arrives here but does not match, so the chain stops after two
		// steps.
		if(animation.hashCode()==myAnimationScale.hashCode()){
			autoCarme.startAnimation(myAnimationTranslate1);
		}
	}
	
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// Any other action is ignored. The filter only lets SCREEN_ON and SCREEN_OFF through.
			if (Intent.ACTION_SCREEN_ON.equals(action)) { 
				whenScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
				whenScreenOnOff();
			} 
		}
	}
	
	
	//按下时对焦
	@Override
	public boolean onDown(MotionEvent e) {
		try {
			if(mVideoModual!=null){
				// Every finger-down on the preview triggers an autofocus.
				mVideoModual.aotoFocus();  
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(e1.getY()-e2.getY()>120){// 手指向上滑
			
		}else{
			if(e1.getY()-e2.getY()<-120){
				
			}
		}	
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	
	
	//获取图片到二进制的类
		protected byte[] getImgToByte(String path) {
			// If the file is missing, in stays null, the read loop is skipped and an empty array
			// is returned. Example: a 2500-byte file is read in chunks of 1024, 1024 and 452.
			BufferedInputStream in =null;
			try {
				in= new BufferedInputStream(new FileInputStream(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtils.w("获取图片出错，未找到对应的图片");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] temp = new byte[1024];
			try {
				int size = 0;
				while (in != null && (size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(in!=null){
						in.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				} 
			} 
			return out.toByteArray();
		}


	@Override
	protected void loginResut(String result) {//登录的结果集
		
	}
	

	
	@Override
	public void onPictureData(byte[] data, int dataType) {
		if(SDCardUtil.isSdcardExists()){
			FileOutputStream pictureFileOut = null;
			File pictureFile = null;
			try{
				SharedPreferencesUtil sp=new SharedPreferencesUtil(this);
				// mdPath is joined with no separator, so it must end with one for the photo to be
				// saved inside that directory. The file name is the stored employeeno plus
				// DateUtils.getDateShortSerial().
				picPath = mdPath+sp.getAttribute("employeeno")+DateUtils.getDateShortSerial()+".jpg";
				pictureFile = new File(picPath);
				pictureFileOut = new FileOutputStream(pictureFile);
				pictureFileOut.write(data);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(pictureFileOut!=null)	try {	pictureFileOut.close();	} catch (IOException e) {	e.printStackTrace();	}	
			}
			if(pictureFile.exists()){
				// Scales the saved photo to fit within 640×480 and re-encodes it as JPEG at
				// quality 85 into mdPath.
				File compressedImage = new Compressor.Builder(this)
				.setMaxWidth(640)
				.setMaxHeight(480)
				.setQuality(85)
				.setCompressFormat(Bitmap.CompressFormat.JPEG)
				.setDestinationDirectoryPath(mdPath)
				.build()
				.compressToFile(new File(picPath));
				if(compressedImage.exists()){
					// The watermark step and the popup get the compressed file's path with its
					// suffix replaced by "yk". The popup also gets the uncompressed picPath.
					final String	savePath =FileUtils.replaceFileSuffix(compressedImage.getPath(), "yk");
					NewImageCanvas canvas = new NewImageCanvas(this);
					//这里进行加水印
					canvas.watermarkBitmap(savePath, "", 15, DateUtils.getSysDate(), "", 90, "", "", R.drawable.watermark_bg);
					showPop(picPath,savePath);
				}else{
					showShortToast("图片拍照失败");
				}
				
			}else{
				showShortToast("图片拍照失败");
			}
		} 
		// This runs whether or not the card was present, so the next shot is allowed again. A failure
		// above leaves the flag set, and only the 2.5 s timer from start() clears it.
		carmBoolean=false;	
	}
	
	
	/**
	 * Type "2" stops the preview, returns savePath and mintype to the caller with result code 100,
	 * and closes the screen. Any other type deletes savePath. In both cases the uncompressed
	 * picPath is deleted afterwards.
	 */
	public void showPop(final String picPath ,final String savePath){
		CameraInsurePopWindow ciPW = new CameraInsurePopWindow(this, picPath);
		ciPW.setBackgroundDrawable(null);
		// Touches outside the popup don't dismiss it, so the user must answer the popup before
		// going on.
		ciPW.setOutsideTouchable(false);
		ciPW.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		ciPW.setOnClickResult(new CameraInsurePopWindow.OnClickResult() {
			public void click(String type) {
				if("2".equals(type)){
					if(mVideoModual!=null){
						mVideoModual.stopPreview();
					}
					mVideoModual = null;
					Intent internt = new Intent();
					internt.putExtra("FilePath", savePath);
					internt.putExtra("mintype",mintype);
					setResult(100, internt);
					defaultFinish();
				}else{
					new File(savePath).delete();
				}
				new File(picPath).delete();
			}
		});
	}

}
