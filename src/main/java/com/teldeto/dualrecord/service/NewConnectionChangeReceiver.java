/*
 * Broadcast receiver that starts UpdateTaskService whenever it receives any intent.
 * UpdateTaskService schedules repeating alarms that broadcast back here, closing the loop.
 */
package com.teldeto.dualrecord.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NewConnectionChangeReceiver extends BroadcastReceiver {
	Calendar calendar;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, UpdateTaskService.class);
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(serviceIntent);		
	}

}
