/*
 * Queries tasks from the server and lists them, then opens InsuredPhotographyActivity_ for a
 * tapped task. The "selectType" extra "1" or "2" fixes the query status to "03" or "04" and hides
 * both filter rows. Otherwise, status comes from the completed and not-completed radio buttons,
 * and the keyword search applies. The list request (/appvideo/queryList) and the detail request
 * (/appvideo/query) both answer through httpResult, which branches on the short URL. Queries run
 * from init, from the radio buttons and the submit click, and on every onResume for types "1" and
 * "2".
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.common.util.BaseSpinner;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.model.SelectContentVO;
import com.teldeto.dualrecord.model.SendDataVO;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.model.TaskResultListVO;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 补拍补录界面
 * 
 */
@EActivity(R.layout.select)
@NoTitle
public class SelectTaskActivity extends NewBaseActivity implements HttpCallBack {
	@ViewById
	TextView head_title;

	@ViewById
	LinearLayout selectLL;

	@ViewById
	LinearLayout listBody;

	@ViewById
	Spinner selectType;

	@ViewById
	EditText selectContent;

	@ViewById
	LinearLayout selectLL2;

	@ViewById
	RadioButton completedRB;

	@ViewById
	RadioButton noCompletedRB;

	/**
	 * Maps the selectType spinner's display entries to the keys tested in submit().
	 */
	BaseSpinner bs;

	SharedPreferencesUtil sp;
	NativeImpl nativeImpl;

	/**
	 * Holds the "selectType" extra for the whole screen, and submit, httpResult and onResume all
	 * branch on it.
	 */
	private String selectTypeStr = "";

	@AfterViews
	@Override
	protected void init() {
		bs = new BaseSpinner(this);
		sp = new SharedPreferencesUtil(this);
		nativeImpl = new NativeImpl();

		bs.initSprinnerByKey(selectType, R.array.selectType_data,
				R.array.selectType_value, null);

		// Reads the "selectType" extra. Values other than "1" and "2" keep the title and both
		// filter rows as the layout defines them.
		selectTypeStr = getIntent().getExtras().getString("selectType");
		if ("1".equals(selectTypeStr)) { // 补拍
			head_title.setText("信息补拍");
			selectLL.setVisibility(View.GONE);
			selectLL2.setVisibility(View.GONE);
		} else if ("2".equals(selectTypeStr)) { // 补录
			head_title.setText("信息补录");
			selectLL.setVisibility(View.GONE);
			selectLL2.setVisibility(View.GONE);
		}

		// 搜索
		submit();

	}

	@Click
	void head_left() {
		finish();
	}

	@Click
	void completedRB() {
		submit();
	}

	@Click
	void noCompletedRB() {
		submit();
	}

	@Click
	void submit() {
		SelectContentVO sv = new SelectContentVO();
		// Sets the default status. When the radio row is visible, the block below overwrites it
		// with "02" or "06".
		if("1".equals(selectTypeStr)){//补拍
			sv.setStatus("03");
		}else if("2".equals(selectTypeStr)){//补录
			sv.setStatus("04");
		}
		// With selectTypeStr "1" the row is hidden, so status stays "03". With it visible and
		// completedRB checked, status becomes "02".
		if (selectLL2.getVisibility() == View.VISIBLE) {//查询
			if(completedRB.isChecked()){
				sv.setStatus("02");//已完成状态
			}else{
				sv.setStatus("06");//未完成状态
			}
		}
		String content = getTextStr(selectContent);
		// A keyword is used only when the search row is shown and the text is non-empty. For
		// example, key "plate" with text "A123" sets only the plate field.
		if (selectLL.getVisibility() == View.VISIBLE && !"".equals(content)) {// 按搜索类型查询
			String key = bs.getSpinnerKey(selectType);
			if ("tasknumbers".equals(key)) {
				sv.setTasknumbers(content);
			} else if ("applicatname".equals(key)) {
				sv.setApplicatname(content);
			} else if ("plate".equals(key)) {
				sv.setPlate(content);
			} else if ("frame".equals(key)) {
				sv.setFrame(content);
			}
		}
		
		// Wraps the criteria in SendDataVO and serialises it with Gson. The reply arrives later in
		// httpResult under the same short URL, with a 60000 ms timeout.
		SendDataVO send = new SendDataVO();
		send.setData(sv);
		String sendData = new Gson().toJson(send);
		nativeImpl.senData(handler, this, sendData, "/appvideo/queryList","正在查询，请稍后...", true, 60000, false, this);
		FileUtils.getTaskFilePath();
	}

	@Override
	protected void loginResut(String result) {
	}

	@Override
	public void httpResult(String resultData, String shortUrl) {
		if("/appvideo/queryList".equals(shortUrl)){
			// A reply of "0" is ignored, so the current list stays as it is.
			if (!"0".equals(resultData)) {
				String data="";
				try {
					// If parsing fails, data stays "" and Gson yields null for an empty string,
					// which initAdapter then reports as no data.
					data = new JSONObject(resultData).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TaskResultListVO taskResultListVO=new Gson().fromJson(data, TaskResultListVO.class);
				initAdapter(taskResultListVO);
			}
		}else if("/appvideo/query".equals(shortUrl)){
			if (!"0".equals(resultData)) {
				String data="";
				try {
					data = new JSONObject(resultData).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TaskResultListVO taskResultListVO=new Gson().fromJson(data, TaskResultListVO.class);
				// Guards against a null result, a null list and an empty list before indexing
				// element 0.
				if(taskResultListVO==null||taskResultListVO.getList()==null||taskResultListVO.getList().isEmpty()){
					showShortToast("没有相关数据");
					return;
				}
				Intent intent=new Intent(this, InsuredPhotographyActivity_.class);
				intent.putExtra("taskType", selectTypeStr);
				// Only the first matching task is passed on, under the "taskDataListVO" extra,
				// together with the current task type.
				intent.putExtra("taskDataListVO", taskResultListVO.getList().get(0));
				startActivity(intent);
			}
		}
	}

	private void initAdapter(TaskResultListVO taskResultListVO) {
		// Clears the previous rows first, so each query replaces the list instead of appending to
		// it.
		listBody.removeAllViews();
		if(taskResultListVO==null||taskResultListVO.getList().isEmpty()){
			showShortToast("没有相关数据");
			return;
		}
		TextView tasknumbersTV,stutue,insurancename,plate,applicatname,insname;
		ImageView imgView;
		for (TaskDataListVO trVO : taskResultListVO.getList()) {
			View view = LayoutInflater.from(this).inflate(R.layout.select_item, null);
			tasknumbersTV = (TextView) view.findViewById(R.id.tasknumbers); // 投保单号
			stutue = (TextView) view.findViewById(R.id.stutue); // 状态：审核，待审核等。
			insurancename = (TextView) view.findViewById(R.id.insurancename); // 险种

			plate = (TextView) view.findViewById(R.id.plate); // 车牌
			applicatname = (TextView) view.findViewById(R.id.applicatname); // 投保的人
			insname = (TextView) view.findViewById(R.id.insname); // 保险公司

			imgView = (ImageView) view.findViewById(R.id.imgView); // 右边箭头

			tasknumbersTV.setText("投保单号:  "+trVO.getTaskInfo().getTasknumbers());
			// Shows only the first insurance entry, and the label is left blank when there is
			// none.
			if(trVO.getInsuranceInfo()!=null&&trVO.getInsuranceInfo().size()>0){
				insurancename.setText("投保险种:  "+trVO.getInsuranceInfo().get(0).getInsurancename());	
			}else{
				insurancename.setText("投保险种:  ");
			}
			plate.setText("车  牌  号:  "+trVO.getTaskInfo().getPlate());
			applicatname.setText("投  保  人:  "+trVO.getTaskInfo().getApplicatname());
			insname.setText("保险公司:  "+trVO.getTaskInfo().getInsname());
			// The task id is stored on the row so the click handler can read it back without
			// keeping a reference to the data object.
			view.setTag(trVO.getTaskInfo().getTaskid());
			// 状态，当查询类型为“已完成”时，状态为已完成。
			// 当查询类型为“未完成”时，状态为未完成。
			String sta = trVO.getTaskInfo().getStatus();
			// When the filter row is visible, the label follows the radio choice instead of the
			// task's own status code. Codes outside "00" to "05" leave the label as the layout
			// sets it.
			if(selectLL2.getVisibility() == View.VISIBLE){//查询
				if(completedRB.isChecked()){
					stutue.setText("(已完成)");
				}else{
					stutue.setText("(未完成)");
					imgView.setVisibility(View.GONE); // 右边箭头不可见
				}
			}else{//补拍补录
				if ("00".equals(sta)) {
					stutue.setText("(待审核)");
				} else if ("01".equals(sta)) {
					stutue.setText("(审核中)");
				} else if ("02".equals(sta)) {
					stutue.setText("(已审核)");
				} else if ("03".equals(sta)) {
					stutue.setText("(待补拍)");
				} else if ("04".equals(sta)) {
					stutue.setText("(待补录)");
				} else if ("05".equals(sta)) {
					stutue.setText("(待补录补拍 )");
				}
			}
			stutue.setTextColor(Color.RED);
			// 点击事件，如果是未完成类型的查询，点击项不触发任何事件
			if((selectLL2.getVisibility() == View.VISIBLE&&completedRB.isChecked()) || selectLL2.getVisibility() == View.GONE){
				// 点击查询任务详情
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reached only for completed-filter rows or when the filter row is hidden.
						// It sends the row's task id to /appvideo/query, and the reply opens the
						// detail screen.
						SendDataVO send = new SendDataVO();
						SelectContentVO sv = new SelectContentVO();
						sv.setTaskid(v.getTag().toString());
						send.setData(sv);
						String sendData = new Gson().toJson(send);
						nativeImpl.senData(handler, SelectTaskActivity.this, sendData, "/appvideo/query","正在查询，请稍后...", true, 60000, false, SelectTaskActivity.this);
					}
				});
			}
			listBody.addView(view);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the query on return from the detail screen so that tasks whose status changed
		// drop out of or update in the list.
		if("1".equals(selectTypeStr) ||"2".equals(selectTypeStr)){
			submit();
		}
	}
}
