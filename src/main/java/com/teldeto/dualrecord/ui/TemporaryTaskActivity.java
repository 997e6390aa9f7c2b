/*
 * Lists the logged-in employee's cached tasks as rows marked as waiting for upload, where each row
 * can be opened or deleted. Each time the screen resumes, it loads the task list from the
 * database, filtered by the stored employee number, and rebuilds all rows. Tapping a row reads
 * that task's file from the temporary task folder, decrypts it with the shared key, parses it with
 * Gson and opens the photography screen for a result. A confirmed delete or a returned upload
 * result removes the matching task from the in-memory list and redraws the rows.
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.activity.NewMessageDialog.SubmitOnClick;
import com.teldeto.dualrecord.common.util.AESSecureUtil;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.model.TaskDataListVO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.temporary_task)
@NoTitle
public class TemporaryTaskActivity extends NewBaseActivity {

	@ViewById
	LinearLayout listBody;

	SharedPreferencesUtil sp;

	/**
	 * Shared by redTaskForDB, initAdapter and refreshList; it is replaced on every resume and
	 * shrunk in place on removal.
	 */
	List<TaskDataListVO> taskList = new ArrayList<TaskDataListVO>();

	@Override
	@AfterViews
	protected void init() {
		// init runs during onCreate, so sp is set before onResume first calls redTaskForDB, which
		// reads the employee number from it.
		sp = new SharedPreferencesUtil(this);
	}

	@Click
	void head_left() {
		finish();
	}

	@Override
	protected void loginResut(String result) {

	}

	/** 从数据库获取数据加载到界面 */
	public void redTaskForDB() {
		NewDBDateModel dbModel = new NewDBDateModel(this);
		// The filter is a condition string built from the stored employee number, and its result
		// replaces taskList.
		taskList = dbModel.getTaskList("employeeno='"
				+ sp.getAttribute("employeeno") + "'");
		initAdapter(taskList);
	}

	/** 从SD卡获取数据加载到界面 */
	public TaskDataListVO redTaskForSD(String tasknumbers) {
		// The path is the temporary folder plus employee number plus task number plus the
		// extension, so employee "E1" with task "T9" gives the folder followed by "E1T9.yktext".
		String filePath = FileUtils.getTemproryTask()
				+ sp.getAttribute("employeeno") + tasknumbers + ".yktext";
		String str = FileUtils.getFile(filePath);
		str = AESSecureUtil.decrypt(str, Constant.KEY);
		// The row click handler treats a null result as a missing cache file.
		return new Gson().fromJson(str, TaskDataListVO.class);
	}

	private void initAdapter(List<TaskDataListVO> taskList) {
		// Clearing first keeps a redraw after a removal from duplicating rows.
		listBody.removeAllViews();
		for (final TaskDataListVO trVO : taskList) {
			View view = LayoutInflater.from(this).inflate(R.layout.select_item,
					null);
			TextView tasknumbersTV = (TextView) view
					.findViewById(R.id.tasknumbers);
			TextView stutue = (TextView) view.findViewById(R.id.stutue);
			TextView insurancename = (TextView) view
					.findViewById(R.id.insurancename);
			TextView plate = (TextView) view.findViewById(R.id.plate);
			TextView applicatname = (TextView) view
					.findViewById(R.id.applicatname);
			TextView insname = (TextView) view.findViewById(R.id.insname);
			Button deleteBtn = (Button) view.findViewById(R.id.deleteBtn);
			tasknumbersTV.setText("投保单号:  " + trVO.getTaskInfo().getTasknumbers());
			// Only the first insurance entry is shown, and a null or empty list leaves the label
			// with just its prefix.
			if (trVO.getInsuranceInfo() != null
					&& trVO.getInsuranceInfo().size() > 0) {
				insurancename.setText("投保险种:  "
						+ trVO.getInsuranceInfo().get(0).getInsurancename());
			} else {
				insurancename.setText("投保险种:  ");
			}
			plate.setText("车  牌  号:  " + trVO.getTaskInfo().getPlate());
			applicatname.setText("投  保  人:  "
					+ trVO.getTaskInfo().getApplicatname());
			insname.setText("保险公司:  " + trVO.getTaskInfo().getInsname());
			view.setTag(trVO.getTaskInfo().getTaskid());
			// Every row gets the red pending status and a visible delete button.
			stutue.setText("(待上传)");
			deleteBtn.setVisibility(View.VISIBLE);
			stutue.setTextColor(Color.RED);
			deleteBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new NewMessageDialog(TemporaryTaskActivity.this,
							R.style.dialog, new SubmitOnClick() {

								@Override
								public void onSubmitOnClick() {
									FileUtils.deleteTaskForSD(TemporaryTaskActivity.this,trVO.getTaskInfo().getTasknumbers());
									if (trVO != null
											&& trVO.getTaskInfo() != null
											&& trVO.getTaskInfo()
													.getTasknumbers() != null) {
										// The row goes by redrawing the in-memory list, without a
										// new database query.
										refreshList(trVO.getTaskInfo()
												.getTasknumbers());
									}
								}
							}, "提示", "确定删除这个缓存任务?", "确定", "取消").show();

				}

			});
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TaskDataListVO taskDataListVO = redTaskForSD(trVO
							.getTaskInfo().getTasknumbers());
					if (taskDataListVO != null) {
						Intent intent = new Intent(
								TemporaryTaskActivity.this,
								InsuredPhotographyActivity_.class);
						// The decoded task goes with type "4" under request code 1, and the result
						// is handled in onActivityResult.
						intent.putExtra("taskType", "4");
						intent.putExtra("taskDataListVO", taskDataListVO);
						TemporaryTaskActivity.this.startActivityForResult(
								intent, 1);
					} else {
						TemporaryTaskActivity.this.showShortToast("缓存文件不存在,请重新新增任务");
					}
				}
			});
			listBody.addView(view);
		}
	}

	public void refreshList(String tasknumber) {
		// The scan runs from the end and stops at the first match, so at most one entry is
		// removed; with no match, nothing is redrawn.
		for (int i = taskList.size() - 1; i >= 0; i--) {
			if (tasknumber.equals(taskList.get(i).getTaskInfo()
					.getTasknumbers())) {
				taskList.remove(i);
				initAdapter(taskList);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the upload result code is handled, and it expects the returned intent to carry a
		// "tasknumbers" extra; any other result is ignored.
		switch (resultCode) {
		case Constant.UPLOADRESULECODE:
			Bundle bd = data.getExtras();
			String tasknumbers = bd.getString("tasknumbers");
			refreshList(tasknumbers);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers activity results before onResume, so after returning from the
		// photography screen the list is rebuilt again from the database.
		redTaskForDB();
	}
}
