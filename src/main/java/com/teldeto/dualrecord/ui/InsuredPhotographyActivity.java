/*
 * Runs a two-page screen for one insurance task: a policy information form, then a photo page
 * where pictures are taken, shown and uploaded. On each resume the company list is fetched from
 * "/apprelation/list", or decrypted from a cached copy when offline. initIns then builds the
 * company arrays, initInsuranceByInscode builds the product arrays and picks the entry mode, and
 * initData fills the form from taskDataListVO, the object all the code shares. The title text
 * doubles as page state, and saveDataToVO copies the form into that object before the photo page
 * is built, before a temporary save and before the upload. Photos from RepairCameraActivity enter
 * the list with an empty accessoryid; the UpImage thread uploads them every three seconds and
 * fills in the ids that uploadBtn requires before it posts the whole task.
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.activity.NewSelectBirthdayAsEndTime;
import com.teldeto.dualrecord.common.activity.RepairCameraActivity;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.common.util.AESSecureUtil;
import com.teldeto.dualrecord.common.util.BaseSpinner;
import com.teldeto.dualrecord.common.util.CitemSpinner;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.common.util.LogTools;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.common.util.UploadImage;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.model.AccessoriesInfoVO;
import com.teldeto.dualrecord.model.InsDataListVO;
import com.teldeto.dualrecord.model.InsResultListVO;
import com.teldeto.dualrecord.model.InsuranceDataVO;
import com.teldeto.dualrecord.model.InsuranceInfoVO;
import com.teldeto.dualrecord.model.SendDataVO;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.model.TaskInfoVO;
import com.teldeto.dualrecord.model.UploadPageInfoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投保影像录入界面
 * 
 */
@EActivity(R.layout.insured_photography)
@NoTitle
public class InsuredPhotographyActivity extends NewBaseActivity implements
		HttpCallBack {
	@ViewById
	TextView head_title, remarkText, bupaiRemarkText, initMsg, applicatTX,
			insurdeTX, periodstart, periodend, addInsuranceInfo;
	@ViewById
	ImageButton head_left;
	@ViewById
	Button nextStepBtn, previousStepBtn, uploadBtn, temporaryBtn, sharePic,
			chooseCompany, selectBtn;
	@ViewById
	LinearLayout infoLL, imageLL, bottomLL, remarkLL, imageBodyLL,
			tradingcertificateLL, applicatIdcardLL, tradingcertificate2LL,
			insuredIdcardLL;
	@ViewById
	EditText tasknumbers, frameNo, policyamount, premium, plateNo,
			applicatidcard, tradingcertificate, insuredname,
			insuredidcard, tradingcertificate2, applicatname;
	@ViewById
	RadioGroup entertypeRG;
	@ViewById
	RadioButton interfaceImport, manualEntry;
	@ViewById
	Spinner insname, applicattype, insuredtype, insurancename;
	@ViewById
	CheckBox sameApplicantCK;
	/**
	 * Spinner helper created in init. It fills a spinner from parallel value/key arrays, selects
	 * the entry whose key matches, and returns the selected key or the visible value.
	 */
	BaseSpinner bs = null;
	/**
	 * Filling insname fires its selection callback once. This flag makes insname skip that first
	 * call, so populating the spinner does not reload products; initIns also sets it in the
	 * non-depttype branch.
	 */
	boolean isFirst = false;
	/**
	 * Set once the user has pressed temporary save. After that, every move to the photo page saves
	 * again, so the stored copy follows later edits.
	 */
	boolean isTemprory = false;
	/**
	 * Companies parsed from the list response. Each has an agentcode, an agentname, a selection
	 * flag and its products.
	 */
	List<InsDataListVO> insDataList = new ArrayList<InsDataListVO>();
	/**
	 * Working copy of the task, replaced in init by the intent extra. Form fields and photo
	 * entries all collect here; this object is what gets saved, shared and uploaded, and the
	 * UpImage thread reads and updates it as well.
	 */
	TaskDataListVO taskDataListVO = new TaskDataListVO();
	SharedPreferencesUtil sp;
	NativeImpl nativeImpl;
	/**
	 * Parallel arrays for the company spinner. Index 0 holds the placeholder with an empty key,
	 * and index i+1 holds company i of insDataList.
	 */
	String[] insVaule, insKey;// 保险公司
	/**
	 * Parallel product arrays for the company chosen in inscode, laid out like the company arrays.
	 */
	String[] insuranceVaule, insuranceKey;// 险种
	/**
	 * Code of the selected company. It comes from the spinner, from the "deptcode" preference, or
	 * from the task itself.
	 */
	String inscode = "";
	String insurancecode = "";// 险种code
	/**
	 * Mode passed in by the caller. The comments in initData mark "1", "2" and "3"; "4" and "5"
	 * choose the saveVideo endpoint and show the history button, and "5" skips initData.
	 */
	String taskType = "";
	String picPath = "";
	/**
	 * Keeps UpImage looping. onDestroy clears it; it is volatile because the worker thread reads
	 * it.
	 */
	private volatile boolean isUpImageBoolean = true;
	/**
	 * Set by UpImage when the server answers code "-100", which ends the upload thread. It is
	 * cleared when the login screen returns LOGIN_CODE.
	 */
	private volatile boolean isSessionOut = false;
	/**
	 * The single background uploader. onResume starts a new one only when none is alive.
	 */
	private UpImage upImage;

	/**
	 * Both party-type spinners start on key "1" until initData sets the task's own values.
	 * getExtras() must be non-null here, so the caller has to pass taskType and taskDataListVO.
	 */
	@Override
	@AfterViews
	protected void init() {
		bs = new BaseSpinner(InsuredPhotographyActivity.this);
		bs.initSprinnerByKey(applicattype, R.array.applicattype_data,
				R.array.applicattype_value, "1");
		bs.initSprinnerByKey(insuredtype, R.array.applicattype_data,
				R.array.applicattype_value, "1");

		sp = new SharedPreferencesUtil(InsuredPhotographyActivity.this);
		nativeImpl = new NativeImpl();
		taskType = this.getIntent().getExtras().getString("taskType");
		taskDataListVO = (TaskDataListVO) getIntent().getExtras()
				.getSerializable("taskDataListVO");
	}

	/**
	 * 投保基本信息页 / 上传照片页返回
	 */
	@Click
	void head_left() {
		// The title text stands for the current page: the photo page steps back to the form,
		// "投保影像" goes back to the form, and any other title saves and closes. onKeyDown repeats
		// this logic for the back key.
		if ("上传照片".equals(getTextStr(head_title))) {
			previousStepBtn();
		} else if ("投保影像".equals(getTextStr(head_title))) {
			infoLL.setVisibility(View.VISIBLE);
			imageLL.setVisibility(View.GONE);
			nextStepBtn.setVisibility(View.VISIBLE);
			head_title.setText("投保基本信息");
		} else {
			saveFile();
			finish();
		}
	}

	/**
	 * 业务归属保险公司
	 */
	@ItemSelect
	void insname(boolean selected, CitemSpinner citemSpinner) {
		// The placeholder "请选择" never loads products. Any later real choice stores its key and
		// rebuilds the product spinner and the entry mode for that company.
		if (isFirst && !"请选择".equals(bs.getSpinnerValue(insname))) {
			inscode = bs.getSpinnerKey(insname);
			initInsuranceByInscode();
		}
		isFirst = true;
	}

	@Click
	void chooseCompany() {
		// The visible button only opens the company spinner's dropdown; the selection is handled
		// in insname.
		insname.performClick();
	}

	@Click
	void selectBtn() {
	}

	/**
	 * 接口导入
	 */
	@Click
	void interfaceImport() {
		// The import mode locks the form fields; see initEnable.
		initEnable("1");
	}

	/**
	 * 手动录入
	 */
	@Click
	void manualEntry() {
		initEnable("2");
	}

	/**
	 * 投保人信息同被保人信息
	 */
	@Click
	void sameApplicantCK() {
		// Copies the applicant's type and its three text fields into the insured fields. This
		// happens on every click, whether the box ends up checked or not; later edits to the
		// applicant are not copied again.
		bs.initSprinnerByKey(insuredtype, R.array.applicattype_data,
				R.array.applicattype_value, bs.getSpinnerKey(applicattype));
		insuredname.setText(getTextStr(applicatname));
		insuredidcard.setText(getTextStr(applicatidcard));
		tradingcertificate2.setText(getTextStr(tradingcertificate));
	}

	/**
	 * 投保人类型
	 */
	@ItemSelect
	void applicattype(boolean selected, CitemSpinner citemSpinner) {
		// Shows the row for the ID-card number for a natural person, and the row for the business
		// certificate for a legal entity. Any other value leaves the layout as it was.
		if ("自然人".equals(bs.getSpinnerValue(applicattype))) {
			tradingcertificateLL.setVisibility(View.GONE);
			applicatIdcardLL.setVisibility(View.VISIBLE);
			applicatTX.setText("投保人姓名");
			applicatname.setHint("请输入投保人姓名");
		} else if ("企业法人".equals(bs.getSpinnerValue(applicattype))) {
			tradingcertificateLL.setVisibility(View.VISIBLE);
			applicatIdcardLL.setVisibility(View.GONE);
			applicatTX.setText("投保人名称");
			applicatname.setHint("请输入投保人名称");
		}
	}

	/**
	 * 被保人类型
	 */
	@ItemSelect
	void insuredtype(boolean selected, CitemSpinner citemSpinner) {
		if ("自然人".equals(bs.getSpinnerValue(insuredtype))) {
			tradingcertificate2LL.setVisibility(View.GONE);
			insuredIdcardLL.setVisibility(View.VISIBLE);
			insurdeTX.setText("被保人姓名");
			insuredname.setHint("请输入被保人姓名");
		} else if ("企业法人".equals(bs.getSpinnerValue(insuredtype))) {
			tradingcertificate2LL.setVisibility(View.VISIBLE);
			insuredIdcardLL.setVisibility(View.GONE);
			insurdeTX.setText("被保人名称");
			insuredname.setHint("请输入被保人名称");
		}
	}

	/**
	 * 保险起期
	 */
	@Click
	void periodstart() {
		// The keyboard is hidden before the popup picker opens at the bottom of R.id.body. The
		// picker gets both date fields, mode 0, and the same " 00:00:00" suffix that initData adds
		// to a start value with no time part.
		closeInput();
		NewSelectBirthdayAsEndTime liabilitySeletct = new NewSelectBirthdayAsEndTime(
				InsuredPhotographyActivity.this, periodstart, periodend, 0,
				" 00:00:00");
		liabilitySeletct.showAtLocation(
				(View) findViewById(R.id.body), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 保险止期
	 */
	@Click
	void periodend() {
		// Mirror of periodstart with the fields swapped, mode 1, and the " 23:59:59" suffix that
		// initData adds to end values.
		closeInput();
		NewSelectBirthdayAsEndTime liabilitySeletct = new NewSelectBirthdayAsEndTime(
				InsuredPhotographyActivity.this, periodend, periodstart, 1,
				" 23:59:59");
		liabilitySeletct.showAtLocation(
				(View) findViewById(R.id.body), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 上一步
	 */
	@Click
	void previousStepBtn() {
		// Status "05" swaps the remark back to the re-entry reason and hides the re-shoot note
		// that nextStepBtn showed. The rest of the method restores the form page and hides the
		// photo-page buttons.
		if ("05".equals(taskDataListVO.getTaskInfo().getStatus())) {
			remarkText.setText("补录原因："
					+ taskDataListVO.getTaskInfo().getReshot());
			bupaiRemarkText.setVisibility(View.GONE);
		}
		nextStepBtn.setVisibility(View.VISIBLE);
		previousStepBtn.setVisibility(View.GONE);
		uploadBtn.setVisibility(View.GONE);
		temporaryBtn.setVisibility(View.GONE);
		infoLL.setVisibility(View.VISIBLE);
		imageLL.setVisibility(View.GONE);
		head_title.setText("投保基本信息");
		sharePic.setVisibility(View.GONE);
	}

	/**
	 * 暂存
	 */
	@Click
	void temporaryBtn() {
		// Marks the task as temporarily saved, so later nextStepBtn calls also save, and then
		// saves with a result toast.
		isTemprory = true;
		temporaryTaskToSD(true);
	}

	/**
	 * 下一步
	 */
	@Click
	void nextStepBtn() {
		// Nothing changes unless every form rule passes. saveDataToVO must run before
		// initImageInfo, because the tile layout is chosen from the applicattype stored in
		// taskDataListVO, not from the spinner.
		if (checkData()) {
			if ("05".equals(taskDataListVO.getTaskInfo().getStatus())) {
				remarkText.setText("补拍原因："
						+ taskDataListVO.getTaskInfo().getRemark());
				bupaiRemarkText.setVisibility(View.VISIBLE);
			}
			closeInput();
			nextStepBtn.setVisibility(View.GONE);
			previousStepBtn.setVisibility(View.VISIBLE);
			uploadBtn.setVisibility(View.VISIBLE);
			temporaryBtn.setVisibility(View.VISIBLE);
			infoLL.setVisibility(View.GONE);
			imageLL.setVisibility(View.VISIBLE);
			head_title.setText("上传照片");
			saveDataToVO();
			if (isTemprory) {
				temporaryTaskToSD(false);
			}
			initImageInfo();
			if ("5".equals(taskType) || "4".equals(taskType)) {
				sharePic.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取历史照片
	 */
	@Click
	void sharePic() {
		// The body is built by string concatenation with single-quoted keys, so a quote inside a
		// field value ends up in the request as is. The values come from taskDataListVO as last
		// filled by saveDataToVO.
		String sendData = "{'data':{'tasknumbers':'"
				+ taskDataListVO.getTaskInfo().getTasknumbers()
				+ "','inscode':'" + taskDataListVO.getTaskInfo().getInscode()
				+ "','applicattype':'"
				+ taskDataListVO.getTaskInfo().getApplicattype()
				+ "','applicatidcard':'"
				+ taskDataListVO.getTaskInfo().getApplicatidcard()
				+ "','applicattradingcertificate':'"
				+ taskDataListVO.getTaskInfo()
						.getApplicattradingcertificate() + "'}}";
		// The reply arrives in httpResult under "/appaccessoryshare/share", where the returned
		// photos are merged into the task.
		nativeImpl.senData(handler, InsuredPhotographyActivity.this, sendData,
				"/appaccessoryshare/share", "正在获取...", true, 60000, false, this);
	}

	/**
	 * 暂存离开页面
	 */
	@Override
	protected void onStop() {
		// Autosave on leaving the screen. It writes only tasks that were already saved
		// temporarily; see saveFile.
		super.onStop();
		saveFile();
	}

	/**
	 * Saves only when a database row for this task number exists. A task the user never saved
	 * temporarily is not stored when leaving (taskCount 0 does nothing); with a row present, the
	 * current form is copied in and both the row and the file are rewritten.
	 */
	private void saveFile() {
		NewDBDateModel dbModel = new NewDBDateModel(this);
		int taskCount = dbModel.getCount("tasknumbers='"
				+ escapeSql(taskDataListVO.getTaskInfo().getTasknumbers()) + "'");
		if (taskCount > 0) {
			saveDataToVO();
			temporaryTaskToSD(false);
		}
	}

	/**
	 * 转义SQL条件中的单引号
	 */
	private String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, for example
		// a'b becomes a''b. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 提交保存
	 */
	@Click
	void uploadBtn() {
		// The form is copied into the task first, so the upload carries the latest values. Each
		// flag records whether one accessorytype is present, and num counts type "2" entries,
		// which are ID-card sides.
		saveDataToVO();
		boolean isUpload1 = false;
		boolean isUpload2 = false;
		boolean isUpload3 = false;
		boolean isUpload4 = false;
		boolean isUpload5 = false;
		int num = 0;
		for (AccessoriesInfoVO aiVO : taskDataListVO.getAccessoriesInfo()) {
			if ("1".equals(aiVO.getAccessorytype())) {
				isUpload1 = true;
			}
			if ("2".equals(aiVO.getAccessorytype())) {
				num++;
				isUpload2 = true;
			}
			if ("3".equals(aiVO.getAccessorytype())) {
				isUpload3 = true;
			}
			if ("4".equals(aiVO.getAccessorytype())) {
				isUpload4 = true;
			}
			if ("5".equals(aiVO.getAccessorytype())) {
				isUpload5 = true;
			}
			// A photo with a local path but no server id is still waiting for UpImage, so
			// submission stops until every taken photo has been uploaded.
			if ("".equals(aiVO.getAccessoryid())
					&& !"".equals(aiVO.getFilePath())) {
				showShortToast("您还有照片未上传完成！");
				return;
			}
		}
		// A natural-person applicant ("00") needs a type "1" photo; any other applicant type needs
		// a type "5" photo instead.
		if ("00".equals(taskDataListVO.getTaskInfo().getApplicattype())) {
			if (!isUpload1) {
				showShortToast("您还未上传执业证照片!");
				return;
			}
		} else if (!isUpload5) {
			showShortToast("您还未上传营业执照照片!");
			return;
		}
		// When no type "2" photo exists, only the toast is shown; the else branch holding the
		// confirm dialog is skipped.
		if (!isUpload2) {
			showShortToast("您还未上传身份证照片!");
		} else {
			// The loop reads the mintype of every accessory in list order and stops at the first
			// one that is 1 or 2. If neither value is found, the remaining checks run.
			if (num < 2) {
				// 身份证只有一面时，提示缺少的另一面
				for (AccessoriesInfoVO aiVO : taskDataListVO
						.getAccessoriesInfo()) {
					if ("1".equals(aiVO.getAccessorymintype())) {
						showShortToast("您还未上传身份证反面照片!");
						return;
					}
					if ("2".equals(aiVO.getAccessorymintype())) {
						showShortToast("您还未上传身份证正面照片!");
						return;
					}
				}
			}
			// Both applicant types need a signature photo (type "3") and a group photo (type "4");
			// only the wording of the message differs.
			if ("00".equals(taskDataListVO.getTaskInfo().getApplicattype())) {
				if (!isUpload3) {
					showShortToast("您还未上传投保人签署照片!");
					return;
				}
				if (!isUpload4) {
					showShortToast("您还未上传与投保人的正面合影照照片!");
					return;
				}
			} else {
				if (!isUpload3) {
					showShortToast("您还未上传代办人签署照片!");
					return;
				}
				if (!isUpload4) {
					showShortToast("您还未上传与代办人的正面合影照照片!");
					return;
				}
			}
			// After confirmation the whole task is wrapped in SendDataVO and serialized with Gson.
			// Task types "4" and "5" go to saveVideo and all others to updateVideo, and both
			// replies are handled in httpResult.
			new NewMessageDialog(InsuredPhotographyActivity.this,
					R.style.dialog, new NewMessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
							String shortUrl = "";
							if ("4".equals(taskType) || "5".equals(taskType)) {
								shortUrl = "/appvideo/saveVideo";
							} else {
								shortUrl = "/appvideo/updateVideo";
							}
							SendDataVO sendVO = new SendDataVO();
							sendVO.setData(taskDataListVO);
							nativeImpl.senData(handler,
									InsuredPhotographyActivity.this,
									new Gson().toJson(sendVO), shortUrl,
									"正在上传...", true, 60000, false,
									InsuredPhotographyActivity.this);
						}
					}, "提示", "确定上传任务？", "确定", "取消").show();
		}
	}

	/**
	 * "1" locks every policy field and removes its frame. Color.parseColor of the fully
	 * transparent colour returns 0, and a resource id of 0 clears the background. Any other value
	 * unlocks the fields and puts edittext_bg back.
	 */
	public void initEnable(String type) {
		if ("1".equals(type)) {
			initMsg.setText("(已通过接口成功获取投保信息)");
			initMsg.setVisibility(View.GONE);
			applicatname.setEnabled(false);
			applicatname.setBackgroundResource(Color.parseColor("#00000000"));
			applicattype.setEnabled(false);
			applicatidcard.setEnabled(false);
			applicatidcard.setBackgroundResource(Color.parseColor("#00000000"));
			insuredtype.setEnabled(false);
			insuredname.setEnabled(false);
			insuredname.setBackgroundResource(Color.parseColor("#00000000"));
			insuredidcard.setEnabled(false);
			insuredidcard.setBackgroundResource(Color.parseColor("#00000000"));
			tradingcertificate.setEnabled(false);
			tradingcertificate
					.setBackgroundResource(Color.parseColor("#00000000"));
			tradingcertificate2.setEnabled(false);
			tradingcertificate2
					.setBackgroundResource(Color.parseColor("#00000000"));
			plateNo.setEnabled(false);
			plateNo.setBackgroundResource(Color.parseColor("#00000000"));
			frameNo.setEnabled(false);
			frameNo.setBackgroundResource(Color.parseColor("#00000000"));

			periodstart.setEnabled(false);
			periodstart.setBackgroundResource(Color.parseColor("#00000000"));
			periodend.setEnabled(false);
			periodend.setBackgroundResource(Color.parseColor("#00000000"));

			insurancename.setEnabled(false);
			policyamount.setEnabled(false);
			policyamount.setBackgroundResource(Color.parseColor("#00000000"));
			premium.setEnabled(false);
			premium.setBackgroundResource(Color.parseColor("#00000000"));
			// In import mode the select button is shown, except in view mode "3".
			if ("3".equals(taskType)) {
				selectBtn.setVisibility(View.GONE);
			} else {
				selectBtn.setVisibility(View.VISIBLE);
			}
			// The row holding the same-as-applicant checkbox is hidden while the insured fields
			// are locked, and shown again in manual mode.
			LinearLayout ll = (LinearLayout) sameApplicantCK.getParent();
			ll.setVisibility(View.GONE);
		} else {
			initMsg.setText("(手工录入)");
			applicatname.setEnabled(true);
			applicatname.setBackgroundResource(R.drawable.edittext_bg);
			applicattype.setEnabled(true);
			applicatidcard.setEnabled(true);
			applicatidcard.setBackgroundResource(R.drawable.edittext_bg);
			insuredtype.setEnabled(true);
			insuredname.setEnabled(true);
			insuredname.setBackgroundResource(R.drawable.edittext_bg);
			insuredidcard.setEnabled(true);
			insuredidcard.setBackgroundResource(R.drawable.edittext_bg);
			tradingcertificate.setEnabled(true);
			tradingcertificate.setBackgroundResource(R.drawable.edittext_bg);
			tradingcertificate2.setEnabled(true);
			tradingcertificate2.setBackgroundResource(R.drawable.edittext_bg);
			plateNo.setEnabled(true);
			plateNo.setBackgroundResource(R.drawable.edittext_bg);
			frameNo.setEnabled(true);
			frameNo.setBackgroundResource(R.drawable.edittext_bg);

			periodstart.setEnabled(true);
			periodstart.setBackgroundResource(R.drawable.edittext_bg);
			periodend.setEnabled(true);
			periodend.setBackgroundResource(R.drawable.edittext_bg);

			insurancename.setEnabled(true);
			policyamount.setEnabled(true);
			policyamount.setBackgroundResource(R.drawable.edittext_bg);
			premium.setEnabled(true);
			premium.setBackgroundResource(R.drawable.edittext_bg);
			selectBtn.setVisibility(View.GONE);

			LinearLayout ll = (LinearLayout) sameApplicantCK.getParent();
			ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the form from taskDataListVO. initIns calls it for every taskType except "5", and it
	 * needs the company and product arrays that initIns and initInsuranceByInscode build first.
	 */
	public void initData() {
		if (taskDataListVO != null) {
			if ("1".equals(taskType)) {// 补拍
				remarkLL.setVisibility(View.VISIBLE);
				// A re-shoot whose status is not "05" goes straight to the photo page with the
				// upload button. Status "05" stays on the form and shows the re-entry reason
				// instead.
				if (!"05".equals(taskDataListVO.getTaskInfo().getStatus())) {
					head_title.setText("补传照片");
					infoLL.setVisibility(View.GONE);
					imageLL.setVisibility(View.VISIBLE);
					nextStepBtn.setVisibility(View.GONE);
					uploadBtn.setVisibility(View.VISIBLE);
					remarkText.setText("补拍原因："
							+ taskDataListVO.getTaskInfo().getRemark());
					bupaiRemarkText.setVisibility(View.VISIBLE);
				} else {
					remarkText.setText("补录原因："
							+ taskDataListVO.getTaskInfo().getReshot());
				}
			} else if ("2".equals(taskType)) {// 补录
				head_title.setText("补录信息");
				nextStepBtn.setVisibility(View.GONE);
				uploadBtn.setVisibility(View.VISIBLE);
				remarkLL.setVisibility(View.VISIBLE);
				remarkText.setText("补录原因："
						+ taskDataListVO.getTaskInfo().getReshot());
			} else if ("3".equals(taskType)) {// 查看
				initInsurdeInfo();
				bottomLL.setVisibility(View.GONE);
				initEnable("1");
			}
			// For a re-shoot or re-entry with entertype "01", the company, the task number and the
			// entry-mode choice are locked.
			if (("1".equals(taskType) || "2".equals(taskType))
					&& "01".equals(taskDataListVO.getTaskInfo().getEntertype())) {
				initInsurdeInfo();
			}
			inscode = replaceStrNULL(taskDataListVO.getTaskInfo().getInscode());
			bs.initSprinnerByKey(insname, insVaule, insKey, inscode);
			// Entertype "1" selects import and "0" selects manual, but view mode keeps the fields
			// locked even for manual. Any other value leaves the radio group and the fields as
			// they were.
			if ("1".equals(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getEntertype()))) {
				interfaceImport.setChecked(true);
				initEnable("1");
			} else if ("0"
					.equals(replaceStrNULL(taskDataListVO.getTaskInfo()
							.getEntertype()))) {
				manualEntry.setChecked(true);
				if ("3".equals(taskType)) {
					initEnable("1");
				} else {
					initEnable("2");
				}
			}
			tasknumbers.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getTasknumbers()));
			applicatname.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getApplicatname()));
			insuredname.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getInsuredname()));
			// Any applicant type other than "01" is treated as a person, and the spinner is reset
			// to "00", so a stored "1" or an empty value also shows the ID-card row.
			if ("01".equals(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getApplicattype()))) {
				bs.initSprinnerByKey(applicattype, R.array.applicattype_data,
						R.array.applicattype_value, "01");
				tradingcertificateLL.setVisibility(View.VISIBLE);
				applicatIdcardLL.setVisibility(View.GONE);
				tradingcertificate.setText(replaceStrNULL(taskDataListVO
						.getTaskInfo().getApplicattradingcertificate()));
			} else {
				bs.initSprinnerByKey(applicattype, R.array.applicattype_data,
						R.array.applicattype_value, "00");
				tradingcertificateLL.setVisibility(View.GONE);
				applicatIdcardLL.setVisibility(View.VISIBLE);
				applicatidcard
						.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
								.getApplicatidcard()));
			}

			// Same rule for the insured party: only "01" shows the certificate row, and everything
			// else resets the spinner to "00".
			if ("01".equals(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getInsuredtype()))) {
				bs.initSprinnerByKey(insuredtype, R.array.applicattype_data,
						R.array.applicattype_value, "01");
				tradingcertificate2LL.setVisibility(View.VISIBLE);
				insuredIdcardLL.setVisibility(View.GONE);
				tradingcertificate2.setText(replaceStrNULL(taskDataListVO
						.getTaskInfo().getInsuretradingcertificate()));
			} else {
				bs.initSprinnerByKey(insuredtype, R.array.applicattype_data,
						R.array.applicattype_value, "00");
				tradingcertificate2LL.setVisibility(View.GONE);
				insuredIdcardLL.setVisibility(View.VISIBLE);
				insuredidcard.setText(replaceStrNULL(taskDataListVO
						.getTaskInfo().getInsurednameidcard()));
			}

			plateNo.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getPlate()));
			frameNo.setText(replaceStrNULL(taskDataListVO.getTaskInfo()
					.getFrame()));
			String periodstartStr = replaceStrNULL(taskDataListVO.getTaskInfo()
					.getPeriodstart());
			// A stored period without a colon has no time part, so " 00:00:00" is added; a value
			// that already contains a time is kept as is.
			if (periodstartStr.indexOf(":") != -1) {
				periodstart.setText(periodstartStr);
			} else {
				periodstart.setText(periodstartStr + " 00:00:00");
			}
			String periodendStr = replaceStrNULL(taskDataListVO.getTaskInfo()
					.getPeriodend());
			if (periodendStr.indexOf(":") != -1) {
				periodend.setText(periodendStr);
			} else {
				periodend.setText(periodendStr + " 23:59:59");
			}

			// Only the first InsuranceInfo entry is shown. saveDataToVO writes back to the same
			// index 0.
			if (!taskDataListVO.getInsuranceInfo().isEmpty()) {
				policyamount
						.setText(replaceStrNULL(taskDataListVO
								.getInsuranceInfo().get(0).getPolicyamount()));
				premium.setText(replaceStrNULL(taskDataListVO.getInsuranceInfo()
						.get(0).getPremium()));
				insurancecode = replaceStrNULL(taskDataListVO.getInsuranceInfo()
						.get(0).getInsurancecode());
				bs.initSprinnerByKey(insurancename, insuranceVaule,
						insuranceKey, insurancecode);
			} else {
				bs.initSprinnerByKey(insurancename, insuranceVaule,
						insuranceKey, "");
			}
		}
	}

	/**
	 * Locks the company choice, the task number and both entry-mode radios, for records whose
	 * origin must not change.
	 */
	private void initInsurdeInfo() {
		insname.setEnabled(false);
		chooseCompany.setVisibility(View.GONE);
		interfaceImport.setEnabled(false);
		manualEntry.setEnabled(false);
		initMsg.setVisibility(View.GONE);
		tasknumbers.setEnabled(false);
		tasknumbers.setBackgroundResource(Color.parseColor("#00000000"));
		selectBtn.setVisibility(View.GONE);
	}

	/**
	 * 录入校验
	 * 
	 * @return 校验是否通过
	 */
	public boolean checkData() {
		// Returns false and shows a toast at the first rule that fails, in this order: company,
		// task number, applicant, insured party, vehicle, period, product, amounts. True is
		// returned only when everything is filled in.
		boolean flag = false;
		if ("".equals(bs.getSpinnerKey(insname))) {
			showShortToast("请选择业务归属保险公司");
		} else if ("".equals(getTextStr(tasknumbers))) {
			showShortToast("请输入投保单号");
		} else {
			// A legal-entity applicant ("01") needs a name and a certificate number. Anyone else
			// needs a name, an ID number, and an isCheckNo result of "1"; any other result is
			// shown after "投保人" as the message.
			if ("01".equals(bs.getSpinnerKey(applicattype))) {
				if ("".equals(getTextStr(applicatname))) {
					showShortToast("请输入投保人名称");
					return flag;
				}
				if ("".equals(getTextStr(tradingcertificate))) {
					showShortToast("请输入投保人营业证书号");
					return flag;
				}
			} else {
				if ("".equals(getTextStr(applicatname))) {
					showShortToast("请输入投保人姓名");
					return flag;
				}
				if ("".equals(getTextStr(applicatidcard))) {
					showShortToast("请输入投保人身份证号码");
					return flag;
				}
				if (!"1".equals(isCheckNo(getTextStr(applicatidcard)))) {
					showShortToast("投保人" + isCheckNo(getTextStr(applicatidcard)));
					return flag;
				}
			}
			// The insured party follows the same rules as the applicant, checked with its own
			// fields and messages.
			if ("01".equals(bs.getSpinnerKey(insuredtype))) {
				if ("".equals(getTextStr(insuredname))) {
					showShortToast("请输入被保人名称");
					return flag;
				}
				if ("".equals(getTextStr(tradingcertificate2))) {
					showShortToast("请输入被保人营业证书号");
					return flag;
				}
			} else {
				if ("".equals(getTextStr(insuredname))) {
					showShortToast("请输入被保人姓名");
					return flag;
				}
				if ("".equals(getTextStr(insuredidcard))) {
					showShortToast("请输入被保人身份证号码");
					return flag;
				}
				if (!"1".equals(isCheckNo(getTextStr(insuredidcard)))) {
					showShortToast("被保人" + isCheckNo(getTextStr(insuredidcard)));
					return flag;
				}
			}
			// The plate number is upper-cased before checkCarNo, so lower-case input passes the
			// same test. The other fields are only checked for being non-empty.
			if ("".equals(getTextStr(plateNo))) {
				showShortToast("请输入车牌号码");
			} else if (!checkCarNo(getTextStr(plateNo).toUpperCase())) {// 检验车牌号
				showShortToast("请输入正确的车牌号码");
			} else if ("".equals(getTextStr(frameNo))) {
				showShortToast("请输入车架号码");
			} else if ("".equals(getTextStr(periodstart))) {
				showShortToast("请输入保险起期");
			} else if ("".equals(getTextStr(periodend))) {
				showShortToast("请输入保险止期");
			} else if ("".equals(bs.getSpinnerKey(insurancename))) {
				showShortToast("请选择险种");
			} else if ("".equals(getTextStr(policyamount))) {
				showShortToast("请输入保额");
			} else if ("".equals(getTextStr(premium))) {
				showShortToast("请输入保费");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 保存录入数据
	 */
	public void saveDataToVO() {
		// Copies every form field into taskDataListVO. The entry type is taken from the tag of the
		// checked radio; with neither checked, the stored value is kept.
		taskDataListVO.getTaskInfo().setInsname(
				bs.getSpinnerValue(insname));
		taskDataListVO.getTaskInfo().setInscode(inscode);
		if (interfaceImport.isChecked()) {
			taskDataListVO.getTaskInfo().setEntertype(interfaceImport.getTag()
					.toString().trim());
		} else if (manualEntry.isChecked()) {
			taskDataListVO.getTaskInfo().setEntertype(manualEntry.getTag()
					.toString().trim());
		}
		taskDataListVO.getTaskInfo().setTasknumbers(getTextStr(tasknumbers));// 投保单号
		taskDataListVO.getTaskInfo().setApplicatname(getTextStr(applicatname));// 投保人名称
		taskDataListVO.getTaskInfo().setApplicattype(
				bs.getSpinnerKey(applicattype));
		// Only the number field that matches the party type is written; the other field keeps
		// whatever value it had before.
		if ("00".equals(bs.getSpinnerKey(applicattype))) {
			taskDataListVO.getTaskInfo().setApplicatidcard(
					getTextStr(applicatidcard));// 投保人身份证号码
		} else {
			taskDataListVO.getTaskInfo().setApplicattradingcertificate(
					getTextStr(tradingcertificate));// 投保人营业证书号
		}
		taskDataListVO.getTaskInfo().setInsuredtype(
				bs.getSpinnerKey(insuredtype));
		taskDataListVO.getTaskInfo().setInsuredname(getTextStr(insuredname));// 被保人名称
		if ("00".equals(bs.getSpinnerKey(insuredtype))) {
			taskDataListVO.getTaskInfo().setInsurednameidcard(
					getTextStr(insuredidcard));// 被保人身份证号码
		} else {
			taskDataListVO.getTaskInfo().setInsuretradingcertificate(
					getTextStr(tradingcertificate2));// 被保人营业证书号
		}

		taskDataListVO.getTaskInfo().setPlate(getTextStr(plateNo));// 车牌号码
		taskDataListVO.getTaskInfo().setFrame(getTextStr(frameNo));// 车架号
		taskDataListVO.getTaskInfo().setPeriodstart(getTextStr(periodstart));// 保单起止日期
		taskDataListVO.getTaskInfo().setPeriodend(getTextStr(periodend));
		// Makes sure index 0 exists before the product and amounts are written into it.
		if (taskDataListVO.getInsuranceInfo() == null
				|| taskDataListVO.getInsuranceInfo().size() <= 0) {
			InsuranceInfoVO insuranceInfoVO = new InsuranceInfoVO();
			taskDataListVO.setInsuranceInfo(new ArrayList<InsuranceInfoVO>());
			taskDataListVO.getInsuranceInfo().add(insuranceInfoVO);
		}
		taskDataListVO.getInsuranceInfo().get(0).setInsurancename(bs.getSpinnerValue(insurancename));
		taskDataListVO.getInsuranceInfo().get(0).setInsurancecode(bs.getSpinnerKey(insurancename));
		taskDataListVO.getInsuranceInfo().get(0).setPolicyamount(getTextStr(policyamount));
		taskDataListVO.getInsuranceInfo().get(0).setPremium(getTextStr(premium));
	}

	/**
	 * Replies are told apart by shortUrl, and a resultData of "0" counts as failure for each of
	 * them.
	 */
	@Override
	public void httpResult(String resultData, String shortUrl) {
		// On success the task object is completed, the lists are parsed, and the tiles are
		// rebuilt. The response is also cached encrypted under "insInfo", which the failure branch
		// and offline resumes decrypt as their fallback.
		if ("/apprelation/list".equals(shortUrl)) {
			if (!"0".equals(resultData)) {
				initTaskDataListVO();
				initIns(resultData);
				initImageInfo();
				sp.addAttribute("insInfo",
						AESSecureUtil.encrypt(resultData, Constant.KEY));
			} else {
				String data = AESSecureUtil.decrypt(
						sp.getAttribute("insInfo"), Constant.KEY);
				initIns(data);
			}
		} else if ("/appvideo/saveVideo".equals(shortUrl)
				|| "/appvideo/updateVideo".equals(shortUrl)) {
			// After a successful upload the user must confirm, since outside touches are disabled.
			// The temporary task file is deleted; mode "4" also returns the task number with
			// UPLOADRESULECODE; then the screen closes.
			if (!"0".equals(resultData)) {
				NewMessageDialog dialog = new NewMessageDialog(
						InsuredPhotographyActivity.this, R.style.dialog,
						new NewMessageDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {
								FileUtils.deleteTaskForSD(
										InsuredPhotographyActivity.this,
										taskDataListVO.getTaskInfo()
												.getTasknumbers());
								if ("4".equals(taskType)) {
									Intent internt = new Intent();
									internt.putExtra("tasknumbers",
											taskDataListVO.getTaskInfo()
													.getTasknumbers());
									setResult(Constant.UPLOADRESULECODE, internt);
								}
								finish();
							}
						}, "提示", "任务上传成功,等待审核", "确定", "取消", 0);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} else if ("/appaccessoryshare/share".equals(shortUrl)) {
			// Server photos are merged with type and mintype joined as the key: type "2" with
			// mintype "1" gives "21", and it is added only if no local entry gives the same key.
			// If parsing fails, items merged before the error stay, and the tiles are rebuilt in
			// either case.
			if (!"0".equals(resultData)) {
				try {
					JSONObject obj = new JSONObject(resultData);
					JSONArray jsonArray = obj.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objItem = jsonArray.getJSONObject(i);
						AccessoriesInfoVO aiVO = new AccessoriesInfoVO();
						aiVO.setAccessoryid(objItem.getString("accessoryid"));
						aiVO.setAccessorytype(objItem
								.getString("accessorytype"));
						aiVO.setAccessorymintype(objItem
								.getString("accessorymintype"));
						boolean isExist = false;
						for (int j = 0; j < taskDataListVO.getAccessoriesInfo()
								.size(); j++) {
							if ((aiVO.getAccessorytype() + aiVO
									.getAccessorymintype()).equals(taskDataListVO
									.getAccessoriesInfo()
									.get(j)
									.getAccessorytype()
									+ taskDataListVO.getAccessoriesInfo()
											.get(j).getAccessorymintype())) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							taskDataListVO.getAccessoriesInfo().add(aiVO);
						}
					}
					showShortToast("获取历史照片成功!");
				} catch (Exception e) {
					e.printStackTrace();
				}
				initImageInfo();
			}
		}
	}

	/**
	 * Fills only missing parts: an empty task info, one blank InsuranceInfo when the list is null
	 * or empty, and an empty photo list when it is null. Existing data is kept.
	 */
	private void initTaskDataListVO() {
		if (taskDataListVO == null) {
			taskDataListVO = new TaskDataListVO();
		}
		if (taskDataListVO.getTaskInfo() == null) {
			taskDataListVO.setTaskInfo(new TaskInfoVO());
		}
		List<InsuranceInfoVO> insuranceInfoList = new ArrayList<InsuranceInfoVO>();
		InsuranceInfoVO insuranceInfoVO = new InsuranceInfoVO();
		insuranceInfoList.add(insuranceInfoVO);
		if (taskDataListVO.getInsuranceInfo() == null
				|| taskDataListVO.getInsuranceInfo().size() <= 0) {
			taskDataListVO.setInsuranceInfo(insuranceInfoList);
		}
		if (taskDataListVO.getAccessoriesInfo() == null) {
			taskDataListVO.setAccessoriesInfo(new ArrayList<AccessoriesInfoVO>());
		}
	}

	/**
	 * The response carries a "data" string that holds the company JSON. If it cannot be read,
	 * tempstr stays empty, Gson returns null for it, and the empty list leads to the toast.
	 */
	public void initIns(String resultData) {
		String tempstr = "";
		try {
			tempstr = new JSONObject(resultData).getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		InsResultListVO insResultListVO = new Gson()
				.fromJson(tempstr, InsResultListVO.class);
		insDataList = insResultListVO == null ? new ArrayList<InsDataListVO>()
				: insResultListVO.getData();
		if (insDataList.size() > 0) {
			// Both arrays are one longer than the list for the placeholder at index 0; three
			// companies give arrays of length 4.
			insVaule = new String[insDataList.size() + 1];
			insKey = new String[insDataList.size() + 1];
			insVaule[0] = "请选择";
			insKey[0] = "";
			for (int i = 0; i < insDataList.size(); i++) {
				insVaule[i + 1] = insDataList.get(i).getAgentname();
				insKey[i + 1] = insDataList.get(i).getAgentcode();
			}
			// depttype "1" ties the user to their own deptcode, so the company spinner is locked
			// to it. Otherwise the entry mode is reset to import and isFirst is set, so later
			// selections reload products.
			if ("1".equals(sp.getAttribute("depttype"))) {
				inscode = sp.getAttribute("deptcode");
				insname.setEnabled(false);
				chooseCompany.setVisibility(View.GONE);
				bs.initSprinnerByKey(insname, insVaule, insKey, inscode);
			} else {
				initEnable("1");
				interfaceImport.setEnabled(true);
				manualEntry.setEnabled(true);
				interfaceImport.setChecked(true);
				bs.initSprinnerByKey(insname, insVaule, insKey, inscode);
				isFirst = true;
			}
			// Products are loaded for the chosen company before initData, so initData can select
			// the task's product.
			initInsuranceByInscode();
			if (!"5".equals(taskType)) {
				initData();
			}
		} else {
			showShortToast("未获取到保险公司列表，请联系管理员处理！");
		}
	}

	/**
	 * Falls back to the task's stored company when none is chosen, then works only on the company
	 * whose agentcode matches. If no company matches, the product arrays keep their earlier
	 * contents.
	 */
	public void initInsuranceByInscode() {
		if (inscode == null || "".equals(inscode)) {
			inscode = replaceStrNULL(taskDataListVO.getTaskInfo().getInscode());
		}
		for (InsDataListVO insData : insDataList) {
			if (inscode.equals(insData.getAgentcode())) {
				// Arrays are one longer than the product list; with no products they hold only the
				// placeholder.
				insuranceVaule = new String[insData.getProducts().size() + 1];
				insuranceKey = new String[insData.getProducts().size() + 1];
				insuranceVaule[0] = "请选择";
				insuranceKey[0] = "";
				// Import is offered only when the company's selection flag is not "false" and the
				// network is available. Otherwise manual entry is forced and both radios are
				// disabled.
				if (!"false".equals(insData.getSelection())
						&& isNetworkAvailable()) {
					interfaceImport.setEnabled(true);
					manualEntry.setEnabled(true);
					interfaceImport.setChecked(true);
					initEnable("1");
				} else {
					interfaceImport.setEnabled(false);
					manualEntry.setEnabled(false);
					manualEntry.setChecked(true);
					initEnable("2");
				}
				List<InsuranceDataVO> productList = insData.getProducts();
				if (productList != null && productList.size() > 0) {
					for (int i = 0; i < productList.size(); i++) {
						insuranceVaule[i + 1] = productList.get(i)
								.getProductname();
						insuranceKey[i + 1] = productList.get(i)
								.getProductcode();
					}
				} else {
					showShortToast("该保险公司未获取到产品信息,请联系管理员处理！");
				}
				// The product spinner selects the first insurance entry's code, or the placeholder
				// when the task has none.
				if (taskDataListVO != null
						&& taskDataListVO.getInsuranceInfo() != null
						&& taskDataListVO.getInsuranceInfo().size() > 0) {
					bs.initSprinnerByKey(insurancename, insuranceVaule,
							insuranceKey, taskDataListVO.getInsuranceInfo()
									.get(0).getInsurancecode());
				} else {
					bs.initSprinnerByKey(insurancename, insuranceVaule,
							insuranceKey, "");
				}
			}
		}
	}

	/**
	 * Arguments are the tile title, the accessorytype it collects, the maximum number of photos,
	 * whether the required marker shows (1), and the shared photo list.
	 */
	private UploadPageInfoVO getUploadPageInfoVO(String title, String type,
												 int max, int isUpLoad,
												 List<AccessoriesInfoVO> accessoriesInfo) {
		return new UploadPageInfoVO(title, type, max, isUpLoad,
				accessoriesInfo);
	}

	/**
	 * Rebuilds every tile from scratch. The order is fixed (1,2,3,4 for a natural-person
	 * applicant; 5,2,3,4 otherwise) because refreshImgInfo finds a tile by its child index. Type
	 * "2" allows two photos, for the two card sides.
	 */
	private void initImageInfo() {
		imageBodyLL.removeAllViews();// 显示图片
		UploadPageInfoVO trVO;
		List<UploadPageInfoVO> imagePageList = new ArrayList<UploadPageInfoVO>();
		if ("00".equals(taskDataListVO.getTaskInfo().getApplicattype())) {
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText1), "1", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText2), "2", 2, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText3), "3", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText4), "4", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
		} else {
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText6), "5", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText7), "2", 2, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText8), "3", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
			imagePageList.add(getUploadPageInfoVO(
					getString(R.string.imgText9), "4", 1, 1,
					taskDataListVO.getAccessoriesInfo()));
		}
		for (Iterator<UploadPageInfoVO> it = imagePageList.iterator(); it
				.hasNext();) {
			trVO = it.next();
			initImgView(trVO, imageBodyLL);
		}
	}

	/**
	 * Each tile gets the full photo list and keeps only the entries of its own type. An entry is
	 * shown when it has a server id, or a local path still waiting for upload.
	 */
	public void initImgView(final UploadPageInfoVO trVO, final LinearLayout ll) {
		View view = LayoutInflater.from(InsuredPhotographyActivity.this)
				.inflate(R.layout.insured_photography_item, null);
		TextView imageText = (TextView) view.findViewById(R.id.imageText);
		ImageView isUpload = (ImageView) view.findViewById(R.id.isUpload);
		final LinearLayout imgLL = (LinearLayout) view.findViewById(R.id.imgLL);
		final ImageView img = (ImageView) view.findViewById(R.id.img);
		final ImageView imgYes = (ImageView) view.findViewById(R.id.imgYes);
		imageText.setText(trVO.getTitle());
		if (1 == trVO.getIsUpLoad()) {
			isUpload.setVisibility(View.VISIBLE);
		} else {
			isUpload.setVisibility(View.GONE);
		}
		final List<AccessoriesInfoVO> accessoriesInfoList = trVO
				.getAccessoriesInfo();
		for (final AccessoriesInfoVO aiVO : accessoriesInfoList) {
			if (trVO.getType().equals(aiVO.getAccessorytype())) {
				if ((aiVO.getAccessoryid() != null && !"".equals(aiVO
						.getAccessoryid()))
						|| ("".equals(aiVO.getAccessoryid()) && !"".equals(aiVO
								.getFilePath()))) {
					View view2 = LayoutInflater.from(
							InsuredPhotographyActivity.this).inflate(
							R.layout.insured_photography_image_item, null);
					ImageView imageView = (ImageView) view2
							.findViewById(R.id.imgView);
					TextView imgName = (TextView) view2
							.findViewById(R.id.imgName);
					// Only ID-card photos (type "2") are labelled, with mintype 1 as 正面 and 2 as
					// 反面.
					if ("2".equals(aiVO.getAccessorytype())) {
						if ("1".equals(aiVO.getAccessorymintype())) {
							imgName.setText("正面");
						} else if ("2".equals(aiVO.getAccessorymintype())) {
							imgName.setText("反面");
						} else {
							imgName.setVisibility(View.GONE);
						}
					} else {
						imgName.setVisibility(View.GONE);
					}
					// Reviewmark "2" shows the error thumbnail and the no_pass badge on the tile.
					if ("2".equals(aiVO.getReviewmark())) {// 审核标记
						imageView.setImageResource(R.drawable.lock_up_error);
						imgYes.setBackgroundResource(R.drawable.no_pass);
					} else {
						imageView.setImageResource(R.drawable.lock_up_error2);
					}
					// Tapping a thumbnail asks before deleting it. The server id identifies the
					// entry once it exists; before upload the local path does.
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new NewMessageDialog(
									InsuredPhotographyActivity.this,
									R.style.dialog, new NewMessageDialog.SubmitOnClick() {
										@Override
										public void onSubmitOnClick() {
											if (!"".equals(replaceStrNULL(aiVO
													.getAccessoryid()))) {
												deleteImg(
														aiVO.getAccessoryid(),
														aiVO.getAccessorytype());
											} else {
												deleteImg(aiVO.getFilePath(),
														aiVO.getAccessorytype());
											}
										}
									}, "提示", "是否删除该照片？", "确定", "取消").show();
						}
					});
					// Thumbnails are added at index 0, so newer entries appear first. Once imgLL
					// holds more children than max, the camera button is hidden and imgYes is
					// shown.
					imgLL.addView(view2, 0);
					if (imgLL.getChildCount() > trVO.getMax()) {
						imgYes.setVisibility(View.VISIBLE);
						img.setVisibility(View.GONE);
					}
				} else {
					// Entries of this type with neither an id nor a path hide imgYes but keep its
					// space.
					imgYes.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Each tile opens the camera with its own request code. For ID cards, the last type "2"
		// entry in the list decides the side: a front (mintype "1") asks for "2", and anything
		// else, or no entry, asks for "1".
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(trVO.getType())) {
					openCamera(Constant.ACTION_OPENCAMERA_1, "");
				} else if ("2".equals(trVO.getType())) {
					String sminllType = "1";
					for (AccessoriesInfoVO aiVO : accessoriesInfoList) {
						if ("2".equals(aiVO.getAccessorytype())) {
							if ("1".equals(aiVO.getAccessorymintype())) {
								sminllType = "2";
							} else {
								sminllType = "1";
							}
						}
					}
					openCamera(Constant.ACTION_OPENCAMERA_2, sminllType);
				} else if ("3".equals(trVO.getType())) {
					openCamera(Constant.ACTION_OPENCAMERA_3, "");
				} else if ("4".equals(trVO.getType())) {
					openCamera(Constant.ACTION_OPENCAMERA_4, "");
				} else if ("5".equals(trVO.getType())) {
					openCamera(Constant.ACTION_OPENCAMERA_5, "");
				}
			}
		});
		ll.addView(view);
	}

	/**
	 * Scans from the end and removes only the first match by id or path, which is the last in list
	 * order, then redraws that type's tile.
	 */
	public void deleteImg(String id, String type) {
		for (int i = taskDataListVO.getAccessoriesInfo().size() - 1; i >= 0; i--) {
			AccessoriesInfoVO aiVO = taskDataListVO.getAccessoriesInfo().get(i);
			if ((id.equals(aiVO.getAccessoryid()) || id.equals(aiVO.getFilePath()))) {
				taskDataListVO.getAccessoriesInfo().remove(i);
				break;
			}
		}
		refreshImgInfo(type);
	}

	/**
	 * Maps a type to the child index that initImageInfo used for the current applicant type and
	 * rebuilds that tile in place. refreshLL stays null for a type that has no tile in the current
	 * layout.
	 */
	public void refreshImgInfo(String type) {
		LinearLayout refreshLL = null;
		UploadPageInfoVO upInfoVO = null;
		if ("00".equals(taskDataListVO.getTaskInfo().getApplicattype())) {
			if ("1".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(0);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText1), "1", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("2".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(1);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText2), "2", 2, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("3".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(2);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText3), "3", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("4".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(3);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText4), "4", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			}
		} else {
			if ("5".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(0);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText6), "5", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("2".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(1);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText7), "2", 2, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("3".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(2);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText8), "3", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			} else if ("4".equals(type)) {
				refreshLL = (LinearLayout) imageBodyLL.getChildAt(3);
				upInfoVO = getUploadPageInfoVO(
						getString(R.string.imgText9), "4", 1, 1,
						taskDataListVO.getAccessoriesInfo());
			}
		}
		refreshLL.removeAllViews();
		initImgView(upInfoVO, refreshLL);
	}

	/**
	 * 打开照相机拍照
	 */
	public void openCamera(int type, String mintype) {
		// The fixed temp.png under external storage is deleted before each launch, and a failed
		// delete is only logged.
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		picPath = sdPath + "/" + "temp.png";
		try {
			new File(picPath).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String md = FileUtils.getCacheImage(taskDataListVO.getTaskInfo()
				.getTasknumbers());
		Intent intent2 = new Intent(InsuredPhotographyActivity.this,
				RepairCameraActivity.class);
		intent2.putExtra("type", type + "");
		intent2.putExtra("mintype", mintype);
		intent2.putExtra("mdPath", md);
		// The request code equals the camera action constant, so onActivityResult and saveImg can
		// map the result back to a type.
		startActivityForResult(intent2, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 carries the photo's FilePath and mintype. A returning login clears
		// isSessionOut; the stopped upload thread is replaced on the next onResume.
		if (resultCode == 100) {
			String filePath = data.getExtras().getString("FilePath");
			String mintype = data.getExtras().getString("mintype");
			saveImg(requestCode, filePath, mintype);
		} else if (resultCode == LOGIN_CODE && requestCode == LOGIN_CODE) { //上传图片标记（登录失效）
			isSessionOut = false;
		}
	}

	/**
	 * A new photo starts with an empty accessoryid, which is the mark UpImage looks for. The type
	 * is derived from the request code that openCamera used.
	 */
	public void saveImg(int requestCode, String filePath, String mintype) {
		AccessoriesInfoVO vo = new AccessoriesInfoVO();
		vo.setAccessoryid("");
		String type = "";
		if (Constant.ACTION_OPENCAMERA_1 == requestCode) {
			type = "1";
		} else if (Constant.ACTION_OPENCAMERA_2 == requestCode) {
			type = "2";
		} else if (Constant.ACTION_OPENCAMERA_3 == requestCode) {
			type = "3";
		} else if (Constant.ACTION_OPENCAMERA_4 == requestCode) {
			type = "4";
		} else if (Constant.ACTION_OPENCAMERA_5 == requestCode) {
			type = "5";
		} else if (Constant.ACTION_OPENCAMERA_6 == requestCode) {
			type = "6";
		}
		vo.setAccessorytype(type);
		vo.setFilePath(filePath);
		vo.setAccessorymintype(mintype);
		String taskid = taskDataListVO.getTaskInfo().getTaskid();
		if (!"".equals(taskid)) {
			vo.setTaskid(taskid);
		}
		taskDataListVO.getAccessoriesInfo().add(vo);
		refreshImgInfo(type);
	}

	/**
	 * Hides the camera button in every tile; each child of imageBodyLL must contain R.id.img.
	 */
	public void hideTakePhoto() {
		for (int i = 0; i < imageBodyLL.getChildCount(); i++) {
			imageBodyLL.getChildAt(i).findViewById(R.id.img)
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loginResut(String result) {

	}

	/**
	 * 暂存
	 *
	 * @param isActive
	 *            是否提示暂存结果
	 */
	public void temporaryTaskToSD(boolean isActive) {
		// The file path is set before the database write, so the row and the JSON both carry it.
		// An existing row is updated; otherwise a new one is inserted only while the employee has
		// fewer than 10 rows.
		NewDBDateModel dbModel = new NewDBDateModel(this);
		int taskCount = dbModel.getCount("tasknumbers='"
				+ escapeSql(taskDataListVO.getTaskInfo().getTasknumbers()) + "'");
		taskDataListVO.getTaskInfo().setFilePath(FileUtils.getTaskFilePath());
		if (taskCount >= 1) {
			dbModel.updataInto(taskDataListVO);
		} else {
			if (dbModel.getCount("employeeno='"
					+ escapeSql(sp.getAttribute("employeeno")) + "'") >= 10) {
				showShortToast("暂存任务数已超过10条!");
				// When the limit is reached, neither the row nor the file is written.
				return;
			} else {
				dbModel.insertInto(taskDataListVO);
			}
		}
		// The file name joins the temporary folder, the employee number, the task number and
		// ".yktext". The content is the Gson JSON of the whole task, encrypted with Constant.KEY.
		String filePath = FileUtils.getTemproryTask()
				+ sp.getAttribute("employeeno")
				+ taskDataListVO.getTaskInfo().getTasknumbers() + ".yktext";
		String str = AESSecureUtil.encrypt(new Gson().toJson(taskDataListVO),
				Constant.KEY);
		FileUtils.saveFile(str, filePath);
		if (isActive) {
			// With isActive the file is read back, and a non-empty result is reported as success.
			if (!"".equals(FileUtils.getFile(filePath))) {
				showShortToast("暂存成功!");
			} else {
				showShortToast("暂存失败!");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The upload thread sees this flag only at its next loop check, so it may still finish a
		// pass after the screen is gone.
		isUpImageBoolean = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the same page logic as head_left. Only the finish branch returns true;
		// a page switch leaves b false.
		boolean b = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if ("上传照片".equals(getTextStr(head_title))) {
					previousStepBtn();
				} else if ("投保影像".equals(getTextStr(head_title))) {
					infoLL.setVisibility(View.VISIBLE);
					imageLL.setVisibility(View.GONE);
					nextStepBtn.setVisibility(View.VISIBLE);
					head_title.setText("投保基本信息");
				} else {
					saveFile();
					finish();
					b = true;
				}
				break;
			default:
				b = super.onKeyDown(keyCode, event);
		}
		return b;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because initIns ends in initData, the form is refilled from taskDataListVO on every
		// resume. Only edits already copied in by saveDataToVO survive leaving and returning.
		if (!isNetworkAvailable()) {
			initTaskDataListVO();
			String data = AESSecureUtil.decrypt(sp.getAttribute("insInfo"),
					Constant.KEY);
			initIns(data);
		} else {
			nativeImpl.senData(handler, InsuredPhotographyActivity.this, "{}",
					"/apprelation/list", "正在初始化...", true, 60000, false, this);
			// The upload thread is started only when online, and a new one is created only after
			// the previous one has ended.
			if (upImage == null || !upImage.isAlive()) {
				upImage = new UpImage();
				upImage.start();
			}
		}
	}

	/**
	 * Every three seconds it uploads each photo that has a local path but no server id. A failure
	 * is ignored and the same photo is tried again on the next pass.
	 */
	class UpImage extends Thread {
		@Override
		public void run() {
			while (isUpImageBoolean) {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				}
				try {
					if (taskDataListVO != null
							&& taskDataListVO.getAccessoriesInfo() != null
							&& taskDataListVO.getAccessoriesInfo().size() > 0) {
						// Once the session is out, the while loop ends and the thread stops.
						if (!isSessionOut) {
							List<AccessoriesInfoVO> accessoriesInfoList = taskDataListVO
									.getAccessoriesInfo();
							for (AccessoriesInfoVO accessoriesInfoVO : accessoriesInfoList) {
								if ("".equals(replaceStrNULL(accessoriesInfoVO
										.getAccessoryid()))
										&& !"".equals(replaceStrNULL(accessoriesInfoVO
										.getFilePath()))) {
									File imageFile = new File(accessoriesInfoVO
											.getFilePath());
									if (imageFile.exists()) {
										UploadImage http = new UploadImage();
										final Map<String, String> map = new HashMap<String, String>();
										// Form fields sent with the file: an empty
										// phoneaccessoryurl, the photo's type and mintype, and the
										// task number.
										map.put("phoneaccessoryurl", "");
										map.put("accessorytype", accessoriesInfoVO
												.getAccessorytype());
										map.put("accessorymintype",
												accessoriesInfoVO
														.getAccessorymintype());
										map.put("tasknumbers", taskDataListVO
												.getTaskInfo().getTasknumbers());
										try {
											String result = http
													.Post(Constant.URLHEAD + Constant.UPLOAD,
															map, accessoriesInfoVO
															.getFilePath(),
															InsuredPhotographyActivity.this);
											JSONObject json = new JSONObject(
													result);
											String code = json.getJSONObject(
													"result").getString("code");
											// Code "1" stores the returned data as the id of the
											// first entry with the same path. The entry then no
											// longer counts as pending, which lets uploadBtn go
											// on.
											if ("1".equals(code)) {
												for (int i = 0; i < taskDataListVO
														.getAccessoriesInfo()
														.size(); i++) {
													if (accessoriesInfoVO
															.getFilePath()
															.equals(taskDataListVO
																	.getAccessoriesInfo()
																	.get(i)
																	.getFilePath())) {
														taskDataListVO
																.getAccessoriesInfo()
																.get(i)
																.setAccessoryid(
																		json.getString("data"));
														break;
													}
												}
											} else if ("-100".equals(code)) {
												// Code "-100" marks the session as out, sends an
												// empty Message to handler, and stops this pass; the
												// next check ends the thread.
												isSessionOut = true;
												handler.sendMessage(new Message());
												break;
											}
										} catch (Exception e) {
										}
									} else {
										// A missing file is only logged. The entry stays pending,
										// so uploadBtn keeps refusing to submit.
										LogTools.writeText("===========开始上传图片________文件不存在");
									}
								}
							}
						} else {
							// 登录失效后结束上传线程
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
