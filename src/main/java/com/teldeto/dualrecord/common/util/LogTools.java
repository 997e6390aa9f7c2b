/*
 * Appends timestamped entries to a per-day text file, logs/log<date>.txt, on external storage; the
 * file is opened in append mode and closed on every call. Each entry starts with a row of
 * asterisks and a time line, followed by the text or, for exceptions, the message and one stack
 * frame per line. Entries are written only when external storage is mounted. Exceptions raised
 * while logging are caught and dropped, so they don't reach the caller.
 */
package com.teldeto.dualrecord.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class LogTools {

	/**
	 * Takes the timestamp from DateUtils.getDateShortSerial2, whereas writeText uses getSysDate. A
	 * null content is written as the text "null" through string concatenation.
	 */
	public static void writeTextDetail(String content) {
		try {
			if (content != null) {
				int limum = 1000;
				if (content.length() > limum) {
					int chunkCount = content.length() / limum;
					
					
					for (int i = 0; i < chunkCount + 1; i++) {
						int start = i * limum;
						int end;
						if((i+1)*limum > content.length()){
							end = content.length();
						}else{
							end = (i + 1) * limum;
						}
					}
					
				}
			}

		
			String today = DateUtils.formatDate();
			String curTime = DateUtils.getDateShortSerial2();
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("**********************************\n");
			sbuf.append(curTime + "\ufffd\ufffd\u05be\ufffd\ufffd\ufffd\ufffd\ufffd\n");
			sbuf.append(content + "\n");
			String logName = "log" + today + ".txt";
			// When storage isn't mounted, the entry is dropped without notice.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File savePath = new File(sdCardDir + "/logs/");
				// mkdirs creates the logs folder and any missing parents before the file is
				// opened, because FileOutputStream does not create folders.
				if (!savePath.exists()) {
					savePath.mkdirs();
				}

				File saveFile = new File(sdCardDir + "/logs/", logName);
				// The true flag makes the stream append, so all entries from one day collect in
				// the same file.
				FileOutputStream outStream = new FileOutputStream(saveFile,
						true);
				try {
					outStream.write(sbuf.toString().getBytes());
				} finally {
					outStream.close();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Uses the same entry layout as writeTextDetail, built with string concatenation.
	 */
	public static void writeText(String content) {
		try {
			String today = DateUtils.formatDate();
			String curTime = DateUtils.getSysDate();
			String info = "**********************************\n";
			info += curTime + "\ufffd\ufffd\u05be\ufffd\ufffd\ufffd\ufffd\ufffd\n";
			info += content + "\n";
			String logName = "log" + today + ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File savePath = new File(sdCardDir + "/logs/");
				if (!savePath.exists()) {
					savePath.mkdirs();
				}

				File saveFile = new File(sdCardDir + "/logs/", logName);
				FileOutputStream outStream = new FileOutputStream(saveFile,
						true);
				try {
					outStream.write(info.getBytes());
				} finally {
					outStream.close();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes the exception's localized message, or "null" when it has none, then each frame of its
	 * own stack trace. Causes are not followed.
	 */
	public static void writeException(Exception ex) {
		try {
			String today = DateUtils.formatDate();
			String curTime = DateUtils.getSysDate();
			String exInfo = "**********************************\n";
			exInfo += curTime + "\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\n";
			exInfo += ex.getLocalizedMessage() + "\n";
			StackTraceElement[] exs = ex.getStackTrace();
			for (int i = 0; i < exs.length; i++) {
				exInfo += exs[i].toString() + "\n";
			}
			String logName = "log" + today + ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File savePath = new File(sdCardDir + "/logs/");
				if (!savePath.exists()) {
					savePath.mkdirs();
				}

				File saveFile = new File(sdCardDir + "/logs/", logName);
				FileOutputStream outStream = new FileOutputStream(saveFile,
						true);
				try {
					outStream.write(exInfo.getBytes());
				} finally {
					outStream.close();
				}
			}
		} catch (Exception ex1) {
		}
	}

	/**
	 * Overload for Throwable, so Errors can be logged as well. An Exception argument resolves to
	 * the more specific overload above, which writes the same entry.
	 */
	public static void writeException(Throwable ex) {
		try {
			String today = DateUtils.formatDate();
			String curTime = DateUtils.getSysDate();
			String exInfo = "**********************************\n";
			exInfo += curTime + "\u03f5\u0373\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\n";
			exInfo += ex.getLocalizedMessage() + "\n";
			StackTraceElement[] exs = ex.getStackTrace();
			for (int i = 0; i < exs.length; i++) {
				exInfo += exs[i].toString() + "\n";
			}
			String logName = "log" + today + ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File savePath = new File(sdCardDir + "/logs/");
				if (!savePath.exists()) {
					savePath.mkdirs();
				}

				File saveFile = new File(sdCardDir + "/logs/", logName);
				FileOutputStream outStream = new FileOutputStream(saveFile,
						true);
				try {
					outStream.write(exInfo.getBytes());
				} finally {
					outStream.close();
				}
			}
		} catch (Exception ex1) {
		}
	}

	public static void outException(String title, Exception ex) {
		try {
			String exInfo = "**********************************\n";
			exInfo += ex.getLocalizedMessage() + "\n";
			StackTraceElement[] exs = ex.getStackTrace();
			for (int i = 0; i < exs.length; i++) {
				exInfo += exs[i].toString() + "\n";
			}

		} catch (Exception ex1) {
		}
	}

	public static void outException(String title, Throwable ex) {
		try {
			String exInfo = "**********************************\n";
			exInfo += ex.getLocalizedMessage() + "\n";
			StackTraceElement[] exs = ex.getStackTrace();
			for (int i = 0; i < exs.length; i++) {
				exInfo += exs[i].toString() + "\n";
			}

		} catch (Exception ex1) {
		}
	}

	public static void d(String title, String info) {
	}
}
