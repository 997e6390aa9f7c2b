package com.teldeto.dualrecord.common.activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.util.List;

/**
 * 相机模块：打开/预览/对焦/变焦/闪光灯/拍照（android.hardware.Camera）
 */
public class NewVideoModual implements SurfaceHolder.Callback {

	public interface VideoCallBack {
		void onPictureData(byte[] data, int dataType);
		void onVideoData(byte[] data, int dataType);
		void onMsg(int msg, String msgText);
	}

	private static final String TAG = "NewVideoModual";
	private static NewVideoModual instance;
	private Camera camera;
	private SurfaceHolder holder;
	private VideoCallBack callBack;

	public static synchronized NewVideoModual getInstance(Context context) {
		if (instance == null) {
			instance = new NewVideoModual();
		}
		return instance;
	}

	public void setCallBack(VideoCallBack callBack) {
		this.callBack = callBack;
	}

	/** 打开cameraId号相机（不存在时用0号）并在surfaceView上预览；flag未使用 */
	public void startPreview(SurfaceView surfaceView, boolean flag, int cameraId) {
		stopPreview();
		try {
			if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
				cameraId = 0;
			}
			camera = Camera.open(cameraId);
			if (holder != null) {
				holder.removeCallback(this);
			}
			holder = surfaceView.getHolder();
			holder.addCallback(this);
			show();
		} catch (Exception e) {
			Log.e(TAG, "startPreview", e);
		}
	}

	// 设置预览界面并开始预览；界面尚未创建时由surfaceCreated再调用
	private void show() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "show", e);
		}
	}

	/** 按lamp("on"/"off")设置拍照闪光后重新预览 */
	public void preview(String lamp, int cameraId) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters p = camera.getParameters();
			String mode = "on".equals(lamp) ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
			List<String> modes = p.getSupportedFlashModes();
			if (modes != null && modes.contains(mode)) {
				p.setFlashMode(mode);
				camera.setParameters(p);
			}
			camera.stopPreview();
		} catch (Exception e) {
			Log.e(TAG, "preview", e);
		}
		show();
	}

	public void stopPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
			Log.e(TAG, "stopPreview", e);
		}
		camera = null;
	}

	public void aotoFocus() {
		try {
			if (camera != null) {
				camera.autoFocus(null);
			}
		} catch (Exception e) {
			Log.e(TAG, "aotoFocus", e);
		}
	}

	/** 1：放大一级，2：缩小一级 */
	public void zoom(int type) {
		try {
			if (camera == null) {
				return;
			}
			Camera.Parameters p = camera.getParameters();
			if (!p.isZoomSupported()) {
				return;
			}
			int newZoom = p.getZoom() + (type == 1 ? 1 : type == 2 ? -1 : 0);
			if (newZoom >= 0 && newZoom <= p.getMaxZoom()) {
				p.setZoom(newZoom);
				camera.setParameters(p);
			}
		} catch (Exception e) {
			Log.e(TAG, "zoom", e);
		}
	}

	/** 常亮灯 "on"/"off" */
	public void openLamp(String lamp) {
		try {
			if (camera == null) {
				return;
			}
			Camera.Parameters p = camera.getParameters();
			String mode = "on".equals(lamp) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
			List<String> modes = p.getSupportedFlashModes();
			if (modes != null && modes.contains(mode)) {
				p.setFlashMode(mode);
				camera.setParameters(p);
			}
		} catch (Exception e) {
			Log.e(TAG, "openLamp", e);
		}
	}

	/** 拍照，JPEG数据交给callBack.onPictureData(data, 0)；view未使用 */
	public void takenPicture(ImageView view) {
		try {
			if (camera == null) {
				return;
			}
			camera.takePicture(null, null, new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera c) {
					try {
						c.startPreview(); // 拍照后预览会停止，重拍需要重新预览
					} catch (Exception e) {
						Log.e(TAG, "restart preview", e);
					}
					if (callBack != null) {
						callBack.onPictureData(data, 0);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "takenPicture", e);
		}
	}

	public void surfaceCreated(SurfaceHolder h) {
		if (camera != null) {
			show();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {}

	public void surfaceDestroyed(SurfaceHolder h) {}
}
