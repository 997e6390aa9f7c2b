/*
 * Background service that keeps itself running on a timer through an alarm and a receiver.
 * onCreate schedules an alarm that broadcasts to NewConnectionChangeReceiver, and that receiver
 * calls startService, which reaches onStart on every cycle. Each onStart goes to updateImage,
 * which starts an ImageUpdateThread only while the static imageUpdateRunning flag is clear. The
 * thread's update() logs and clears the flag, so the next cycle can start a new worker.
 */
package com.teldeto.dualrecord.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.teldeto.dualrecord.common.util.LogTools;

import java.util.Calendar;

public class UpdateTaskService extends Service {
		
	/**
	 * Alarm interval in seconds; notifyService multiplies it by 1000, so 10 gives a 10000 ms
	 * repeat.
	 */
	private  int pertime = 10;
	private PendingIntent pendingIntent;	
	/**
	 * Null on a fresh instance, so the cancel in notifyService is skipped the first time it runs.
	 */
	AlarmManager am = null;	
		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		// Because the flag is static, this log can show true from a worker started by an earlier
		// instance of the service.
		LogTools.writeText("onCreate 服务开启:"+imageUpdateRunning);
		notifyService();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}
		/**
		 * Static, so shared by all instances. updateImage starts a worker only while this is
		 * false and sets it true before starting it; the worker's update() clears it.
		 */
		private static volatile boolean imageUpdateRunning=false;
		/**
		 * Synchronized on this instance, so two onStart calls on one instance cannot both see the
		 * flag false and start two workers. The lock does not cover other instances.
		 */
		private synchronized void updateImage(){
			LogTools.writeText("服务开启运行:"+imageUpdateRunning);

			if(!imageUpdateRunning){			
				imageUpdateRunning=true;
				new ImageUpdateThread().start();
			}

		}
		class ImageUpdateThread extends Thread{
			@Override
			public void run(){
				update();
			}
		}

		/**
		 * Shares the instance lock with updateImage, so clearing the flag waits while a
		 * check-and-start is in progress.
		 */
		private synchronized void update(){
			LogTools.writeText("服务开启运行:");
			imageUpdateRunning=false;
		}
	
		
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		updateImage();
	}                      	
	

	NotificationManager mNotificationManager;	
	NotificationCompat.Builder mBuilder;

	private void getTaskNum(){
	}


	private synchronized void notifyService() {
		// Builds today's date at the current hour and minute with seconds and milliseconds zeroed.
		// For example, at 14:37:25.500 the trigger becomes 14:37:00.000, which is already 25.5 s
		// in the past.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);   // 时
		int mMinute = calendar.get(Calendar.MINUTE); 	    // 分
		calendar.setTimeInMillis(System.currentTimeMillis());  
		calendar.set(Calendar.HOUR_OF_DAY, mHour); 
		calendar.set(Calendar.MINUTE, mMinute); 
		calendar.set(Calendar.SECOND, 0); 
		calendar.set(Calendar.MILLISECOND, 0); 

		Intent intent = new Intent(this, NewConnectionChangeReceiver.class); 
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Cancels any alarm registered with the same PendingIntent before scheduling again.
		if (am != null) { 
			am.cancel(pendingIntent); 
		}
		am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);			
		// The first repeat fires pertime seconds from now and then every pertime seconds. With
		// pertime 10, that is now plus 10000 ms, then every 10000 ms. RTC_WAKEUP wakes the device
		// for each one.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+pertime*1000, pertime*1000, pendingIntent);			
	}

	@Override
	public void onDestroy()
	{				
		super.onDestroy();
	}	

}
