/*
 * Builds and creates folders under a fixed root on external storage, reads and writes whole text
 * files, lists image files, and copies and deletes files. The path helpers create each missing
 * folder before they return, so callers can write straight into the result. deleteTaskForSD
 * combines these helpers: it removes the task's database rows, reads the encrypted task file to
 * find attachment files, then deletes those files, the task's cached images and finally the task
 * file itself.
 */
package com.teldeto.dualrecord.common.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.google.gson.Gson;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.model.AccessoriesInfoVO;
import com.teldeto.dualrecord.model.TaskDataListVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
	public static final String IMAGE = "image";
	public static final String SYS_TEMMD = "szhyxhsl";
	public static final String TASKCACHE = "taskcache";
	public static final String CACHE = "cache";
	public static final String CACHE_IMAGE = "cacheimage";
	
	
	/**
	 * Returns the task cache folder without a trailing slash, while getTemproryTask returns the
	 * same folder with one. mkdir makes only one level, so the root folder is created before its
	 * child.
	 */
	public static String getTaskFilePath() {
		String sdpath = Environment.getExternalStorageDirectory().toString();
		File sysDir = new File(sdpath + "/" + SYS_TEMMD);
		if (!sysDir.exists())
			sysDir.mkdir();
		File taskfile = new File(sdpath + "/" + SYS_TEMMD + "/" + TASKCACHE);
		if (!taskfile.exists())
			taskfile.mkdir();
		return taskfile.getAbsolutePath();
	}
	
	
	
	/**
	 * Creates root, cache, cacheimage and the task folder one level at a time, because mkdir fails
	 * when the parent is missing. For tasknumbers "T1" the result ends in /cache/cacheimage/T1/,
	 * and the trailing slash lets callers append a file name directly.
	 */
	public static String getCacheImage(String tasknumbers) {
		String sdpath = Environment.getExternalStorageDirectory().toString();
		File sysDir = new File(sdpath + "/" + SYS_TEMMD);
		if (!sysDir.exists()){
			sysDir.mkdir();
		}
		File taskfile = new File(sdpath + "/" + SYS_TEMMD + "/" + CACHE);
		if (!taskfile.exists()){
			taskfile.mkdir();
		}
		
		File taskcacheImage = new File(sdpath + "/" + SYS_TEMMD + "/" + CACHE + "/" +CACHE_IMAGE);
		if (!taskcacheImage.exists()){
			taskcacheImage.mkdir();
		}
		
		File taskcachenumbers = new File(sdpath + "/" + SYS_TEMMD + "/" + CACHE + "/" + CACHE_IMAGE +"/" +tasknumbers);
		if (!taskcachenumbers.exists()){
			taskcachenumbers.mkdir();
		}
		
		return sdpath + "/" + SYS_TEMMD + "/" + CACHE + "/" +CACHE_IMAGE +"/" +tasknumbers+ "/";
	}

	public static String getTemproryTask() {
		String sdpath = Environment.getExternalStorageDirectory().toString();
		File sysDir = new File(sdpath + "/" + SYS_TEMMD);
		if (!sysDir.exists())
			sysDir.mkdir();
		File taskfile = new File(sdpath + "/" + SYS_TEMMD + "/" + TASKCACHE);
		if (!taskfile.exists())
			taskfile.mkdir();

		// Callers append a file name directly, as deleteTaskForSD does with the employee number,
		// the task number and .yktext.
		return sdpath + "/" + SYS_TEMMD + "/" + TASKCACHE + "/";
	}

	/**
	 * Unlike the static helpers, this uses mkdirs, which creates every missing level of
	 * root/image/proNO/taskID in one call.
	 */
	public String getImageMd(String proNO, String taskID) {
		String sdpath = Environment.getExternalStorageDirectory().toString();
		File file = new File(sdpath + "/" + SYS_TEMMD + "/" + IMAGE + "/"
				+ proNO + "/" + taskID);
		if (!file.exists())
			file.mkdirs();
		return file.getPath();
	}

	/**
	 * Overwrites the file with the string's bytes in the platform default charset. Any exception,
	 * such as a null string or a missing parent folder, yields false.
	 */
	public static boolean saveFile(String jsondata,
			String localSourceJsonFilePath) {
		boolean savest = false;
		FileOutputStream fis = null;
		try {
			fis = new FileOutputStream(new File(localSourceJsonFilePath));
			try {
				fis.write(jsondata.getBytes());
			} finally {
				fis.close();
			}
			savest = true;
		} catch (Exception ex) {
			savest = false;
			ex.printStackTrace();
		}

		return savest;
	}

	/**
	 * Returns null for a null or empty path, for a file that can't be opened (that IOException is
	 * swallowed), and for a read error reported by readFile.
	 */
	public static String getFile(String localSourceJsonFilePath) {
		FileInputStream fis = null;
		String resultSource = null;
		if (localSourceJsonFilePath == null
				|| "".equals(localSourceJsonFilePath))
			return null;

		try {

			fis = new FileInputStream(new File(localSourceJsonFilePath));
			resultSource = readFile(fis);

		} catch (IOException e) {

		}

		finally {
			if (fis != null)
				try {
					fis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

		}
		return resultSource;

	}

	/**
	 * Joins the lines without their line breaks, so a file holding "a\nb" yields "ab". Returns
	 * null on a decoding or read error, and closes the given stream in its finally block.
	 */
	private static String readFile(FileInputStream fis) {
		BufferedReader isr = null;
		String str = "";
		String redStr = "";
		try {

			isr = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			while ((redStr = isr.readLine()) != null) {
				str = str + redStr;
			}
		} catch (UnsupportedEncodingException e) {
			str = null;
		} catch (IOException e) {
			str = null;
		}

		finally {
			try {
				if (isr != null) {
					isr.close();
				}
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return str;

	}

	/**
	 * Parses the file's JSON into an instance of c with Gson. Returns null when storage isn't
	 * mounted, when the file is absent or when its content is empty. A file that exists but can't
	 * be opened is deleted, and malformed JSON throws out of this method.
	 */
	public Object readData(String filepath, Class c) {
		Object templist = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			File file = new File(filepath);
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(filepath);
					Gson gson = new Gson();
					String result = readFile(fis);
					templist = gson.fromJson(result, c);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					try {
						if (fis != null) {
							fis.close();
						}
						file.delete();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return templist;
	}

	/**
	 * Keeps only entries whose extension is jpg or png, in either case, and sorts their full paths
	 * in natural string order. Returns an empty list when the folder is absent.
	 */
	public List<String> getFileList(String mdPath) {
		File md = null;
		String utoPath = null;
		File[] fileList = null;
		List<String> imageList = new ArrayList<String>();

		md = new File(mdPath);
		if (md.exists()) {
			fileList = md.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				File file = fileList[i];
				utoPath = file.getPath();
				if (getEstarImageFile(utoPath)) {
					imageList.add(file.getPath());
				}
			}
		}

		Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		};
		Collections.sort(imageList, comparator);

		return imageList;
	}

	/**
	 * Unlike getFileList, this keeps every entry, files and folders alike, and neither filters nor
	 * sorts them.
	 */
	public List<String> getSpeedSurveyFileList(String mdPath) {
		File md = null;
		File[] fileList = null;
		List<String> imageList = new ArrayList<String>();

		md = new File(mdPath);
		if (md.exists()) {
			fileList = md.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				File file = fileList[i];
				imageList.add(file.getPath());
			}
			return imageList;
		} else {
			return imageList;
		}
		
		
	}

	/**
	 * Takes the text after the last dot and lower-cases it. A name without a dot is compared
	 * whole, because lastIndexOf gives -1 and the substring then starts at 0. For "/x/p.JPG" the
	 * end is "jpg", which matches.
	 */
	private boolean getEstarImageFile(String fName) {
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		boolean re = false;
		if (end.equals("jpg") || end.equals("JPG") || end.equals("png")
				|| end.equals("PNG")) {
			re = true;
		}
		return re;
	}

	/**
	 * Copies the bytes in 1024-byte chunks until read returns -1. The nested finally blocks close
	 * the output before the input, and IO errors propagate to the caller.
	 */
	public void copyDataBase(String inputPath, String newFilePath)
			throws IOException {
		InputStream myInput = new FileInputStream(new File(inputPath));
		try {
			OutputStream myOutput = new FileOutputStream(newFilePath);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			} finally {
				myOutput.close();
			}
		} finally {
			myInput.close();
		}


	}

	/**
	 * Deletes depth first, so each folder is emptied before its own delete. An entry named like
	 * today's log file is kept, and File.delete then fails on any folder that still holds it.
	 */
	public void deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		String dateLogStr = "log" + DateUtils.getStringDate() + ".txt";
		if (!dateLogStr.equals(dir.getName())) {
			dir.delete();
		}
	}

	/**
	 * The task file is read for its attachment paths before it is deleted at the end. Any
	 * exception stops the remaining steps and is only printed.
	 */
	public static void deleteTaskForSD(Context context, String tasknumbers) {
		try {
			SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
			NewDBDateModel dbModel = new NewDBDateModel(context);
			String sql = "employeeno="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(sp.getAttribute("employeeno")))
					+ " and tasknumbers="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(tasknumbers));
			dbModel.deleteInto(sql);
			String filepath = FileUtils.getTemproryTask()
					+ sp.getAttribute("employeeno") + tasknumbers + ".yktext";
			String temptaskstr = FileUtils.getFile(filepath);
			temptaskstr = AESSecureUtil.decrypt(temptaskstr, Constant.KEY);
			Gson gson = new Gson();
			TaskDataListVO tdVO = gson.fromJson(temptaskstr,
					TaskDataListVO.class);
			// A task never kept with 暂存 has no task file: only its cached images are deleted.
			List<AccessoriesInfoVO> accessoriesInfo = tdVO == null ? new ArrayList<AccessoriesInfoVO>()
					: tdVO.getAccessoriesInfo();
			if (accessoriesInfo.size() > 0) {
				for (AccessoriesInfoVO aivo : accessoriesInfo) {
					if (aivo.getFilePath() != null && !"".equals(aivo.getFilePath())) {
						File deletef = new File(aivo.getFilePath());
						if (deletef.exists()) {
							deletef.delete();
						}
					}

				}
			}
			// getCacheImage creates the folder if it is missing, so the check below finds it. Its
			// files are removed first because File.delete fails on a non-empty folder.
			String filepaths = FileUtils.getCacheImage(tasknumbers);
			File ftmp = new File(filepaths);
			if (ftmp.exists()) {
				for (File cached : ftmp.listFiles()) {
					cached.delete();
				}
				ftmp.delete();
			}

			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cuts the absolute path at its last dot and renames the file to that base plus the new
	 * suffix, so "/x/a.mp4" with "txt" gives "/x/a.txt". The returned path is built from the same
	 * base.
	 */
	public static String replaceFileSuffix(String path, String Suffix) {
		File file = new File(path);
		String filename = file.getAbsolutePath();
		if (filename.indexOf(".") >= 0) {
			filename = filename.substring(0, filename.lastIndexOf("."));
		}
		file.renameTo(new File(filename + "." + Suffix));
		return new File(filename + "." + Suffix).getAbsolutePath();

	}

}
