/*
 * Stores and reads claim-task rows in the tb_task table. Each method builds its own NewDBHelpe and
 * closes it before returning, either in finally or inside the helper's delete, so no connection is
 * held between calls. insertInto and updataInto flatten a TaskDataListVO into one row and keep
 * only its first insurance entry; getTaskList rebuilds one TaskDataListVO per row. Every written
 * row is stamped with the employee number read from shared preferences. The synchronized methods
 * lock only this instance, so two instances do not serialize against each other.
 */
package com.teldeto.dualrecord.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldeto.dualrecord.common.util.DateUtils;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.model.AccessoriesInfoVO;
import com.teldeto.dualrecord.model.InsuranceInfoVO;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.model.TaskInfoVO;

import java.util.ArrayList;
import java.util.List;

//理赔任务表
public class NewDBDateModel {

	 private SharedPreferencesUtil sp;
	 
	 private Context context = null;

	    public NewDBDateModel(Context context) {
	        this.context = context;
	        // The preferences are read on every write, so a changed employee number applies to the
	        // next insert or update.
	        sp = new SharedPreferencesUtil(context);
	    }
	    /**
	     * 添加一条新任务
	     */
	    public synchronized boolean insertInto(TaskDataListVO taskDataListVO) {
	        boolean flag = false;
	        // A fresh helper per call; the close in finally releases it even when building the row
	        // throws.
	        NewDBHelpe dbHelpe = new NewDBHelpe(context);
	        try {
	            dbHelpe.open();
	            SQLiteDatabase db = dbHelpe.getDB();
	            ContentValues initialValues = new ContentValues();
	            initialValues.put("employeeno", sp.getAttribute("employeeno"));
	            initialValues.put("tasknumbers",taskDataListVO.getTaskInfo().getTasknumbers());
	            // Only the first insurance entry is saved. An empty insurance list throws here,
	            // the catch absorbs it, and the method returns false with no row written.
	            initialValues.put("insurancename",taskDataListVO.getInsuranceInfo().get(0).getInsurancename());
	            initialValues.put("carNo",taskDataListVO.getTaskInfo().getPlate());
	            initialValues.put("applicatname",taskDataListVO.getTaskInfo().getApplicatname());
	            initialValues.put("insname",taskDataListVO.getTaskInfo().getInsname());
	            // New rows start with statue 0, isUpdate 1 and updateCount 0. updataInto later
	            // resets statue to 0 but leaves isUpdate and updateCount as they are.
	            initialValues.put("statue", 0);
	            initialValues.put("isUpdate",1);
	            initialValues.put("filePath",taskDataListVO.getTaskInfo().getFilePath());
	            initialValues.put("createTime", DateUtils.getSysDate());
	            initialValues.put("updateCount",0);
	            // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive
	            // id counts as success. The table has no unique key, so inserting the same task
	            // number twice leaves two rows.
	            flag = db.insert(NewDBHelpe.TABLE_REPORT, null, initialValues) > 0;
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (dbHelpe != null) {
	                dbHelpe.close();
	            }
	        }
		return flag;

	    }
	    
	    /**
	     * 删除数据
	     * @param whereClause
	     * @return
	     */
	    public synchronized boolean deleteInto(String whereClause) {
	        boolean flag= false;
	        NewDBHelpe helpe = new NewDBHelpe(context);
	        try{
	            // NewDBHelpe.delete opens and closes the database itself. whereClause is raw SQL
	            // with no bound arguments, and a null clause deletes every row. The result is
	            // false when no row matched.
	            flag = helpe.delete(NewDBHelpe.TABLE_REPORT, whereClause);
	        }catch (Exception e){
	            e.printStackTrace();
	        }
	        return flag;
	    }

	    /**
	     * 获取任务列表，按创建时间倒序
	     */
	    public List<TaskDataListVO> getTaskList(String condition) {
	        NewDBHelpe dbHelpe = new NewDBHelpe(context);
	        Cursor cursor = null;
	        List<TaskDataListVO> taskList= new ArrayList<TaskDataListVO>();
	        try {
	            dbHelpe.open();
	        	// condition is the raw where clause, and rows come back newest first by
	        	// createTime. The empty group-by, having and limit strings add no clause.
	        	cursor = dbHelpe.queryByGroupAHaving(NewDBHelpe.TABLE_REPORT, new String[]{"tasknumbers", "insurancename", "carNo", "applicatname", "insname","filePath","createTime"}, "", condition,
	                    "", "createTime desc", "");
	             if (cursor != null && cursor.getCount() > 0) {
	                 // queryByGroupAHaving has already positioned the cursor on the first row;
	                 // moving there again changes nothing.
	                 cursor.moveToFirst();
	              while (!cursor.isAfterLast()) {
	                      // These column indexes follow the projection order above: 0 is
	                      // tasknumbers and 6 is createTime.
	                      String tasknumbers = cursor.getString(0);
	                      String insurancename = cursor.getString(1);
	                      String carNo = cursor.getString(2);
	                      String applicatname = cursor.getString(3);
	                      String insname = cursor.getString(4);
	                      String filePath = cursor.getString(5);
	                      String createTime = cursor.getString(6);
	                      TaskDataListVO taskVO =new TaskDataListVO();
	                      // Task info and the insurance list are supplied only when the new object
	                      // lacks them. That guarantees index 0 exists for the setInsurancename
	                      // call below.
	                      if (taskVO.getTaskInfo() == null){
	                    	  taskVO.setTaskInfo(new TaskInfoVO());
	                      }
	                      
		            	   List<InsuranceInfoVO>  insuranceInfoList= new ArrayList<InsuranceInfoVO>();
		                      InsuranceInfoVO  insuranceInfoVO= new InsuranceInfoVO();
		                      insuranceInfoList.add(insuranceInfoVO);
		                      if (taskVO.getInsuranceInfo() == null || taskVO.getInsuranceInfo().size()<=0){
		                    	  taskVO.setInsuranceInfo(insuranceInfoList); 
		                      }
		                      
		                      taskVO.getTaskInfo().setTasknumbers(tasknumbers);
		                      taskVO.getTaskInfo().setPlate(carNo);
		                      taskVO.getTaskInfo().setApplicatname(applicatname);
		                      taskVO.getTaskInfo().setInsname(insname);
		                      taskVO.getTaskInfo().setFilePath(filePath);
		                      taskVO.getTaskInfo().setCreateTime(createTime);
		                      // Only the insurance name is restored, because the row stores no
		                      // other insurance data.
		                      taskVO.getInsuranceInfo().get(0).setInsurancename(insurancename);
		                      taskList.add(taskVO);
		                   cursor.moveToNext();
	               }
	           }
	        } catch (Exception e) {
	            // A failure midway still returns the rows read so far. The result is never null;
	            // it is empty when nothing matched.
	            e.printStackTrace();
	        } finally {
	            if (cursor != null && !cursor.isClosed()) {
	                cursor.close();
	            }
	            if (dbHelpe != null) {
	                dbHelpe.close();
	            }
	        }
	        return taskList;
	    }

	    /**
	     * 获取符合条件的任务数量
	     */
	    public int getCount(String condition) {
	        int returnValue = 0;
	        NewDBHelpe dbHelpe = new NewDBHelpe(context);
	        Cursor cursor = null;
	        try {
	            dbHelpe.open();
	            // The count equals the number of rows matching the raw condition; the two
	            // projected columns do not affect it. An error yields 0, the same as no match.
	            cursor = dbHelpe.query(NewDBHelpe.TABLE_REPORT, new String[]{"employeeno", "tasknumbers"},condition);
	            if (cursor != null) {
	                returnValue = cursor.getCount();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();

	        } finally {
	            if (cursor != null && !cursor.isClosed()) {
	                cursor.close();
	            }
	            if (dbHelpe != null) {
	                dbHelpe.close();
	            }
	        }
	        return returnValue;
	    }


	    /**
	     * 按任务号更新一条任务
	     */
	    public synchronized int updataInto(TaskDataListVO taskDataListVO) {
	        int flag = 0;
	        NewDBHelpe dbHelpe = new NewDBHelpe(context);
	        try {
	            dbHelpe.open();
	            SQLiteDatabase db = dbHelpe.getDB();
	            ContentValues initialValues = new ContentValues();
	            // The loop below needs a non-null attachment list. A null list throws, and the
	            // method then returns 0.
	            String filePath ="";
	            // 保存所有附件的路径
	            for(AccessoriesInfoVO aiVO:taskDataListVO.getAccessoriesInfo()){
	            	 // Each pass appends, so attachments "a" and "b" give "a,b,". An empty
	            	 // attachment list leaves "".
	            	 filePath += aiVO.getFilePath()+",";
	            }
	            		
	            // Unlike insertInto, this takes filePath from the attachments rather than from
	            // task info. It also refreshes createTime, which moves the task to the top of
	            // getTaskList's ordering.
	            initialValues.put("employeeno", sp.getAttribute("employeeno"));
	            initialValues.put("tasknumbers",taskDataListVO.getTaskInfo().getTasknumbers());
	            initialValues.put("insurancename",taskDataListVO.getInsuranceInfo().get(0).getInsurancename());
	            initialValues.put("carNo",taskDataListVO.getTaskInfo().getPlate());
	            initialValues.put("applicatname",taskDataListVO.getTaskInfo().getApplicatname());
	            initialValues.put("insname",taskDataListVO.getTaskInfo().getInsname());
	            initialValues.put("statue", 0);
	            initialValues.put("filePath",filePath);
	            initialValues.put("createTime", DateUtils.getSysDate());
	            // Updates every row with this task number, because duplicates are possible. The
	            // result is the number of rows changed: 0 when none matched or an error occurred.
	            flag = db.update(NewDBHelpe.TABLE_REPORT, initialValues, "tasknumbers= ?",
	                    new String[]{String.valueOf(taskDataListVO.getTaskInfo().getTasknumbers())});
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (dbHelpe != null) {
	                dbHelpe.close();
	            }
	        }
	        return flag;
	    }   
}
