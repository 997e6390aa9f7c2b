/*
 * Home fragment for a logged-in user. It shows name and department from SharedPreferences, a
 * header image, and three badges on menu tiles that start hidden. On every resume it counts the
 * user's locally saved temporary tasks in the database and, when online, asks the server through
 * getCount; the reply in httpResult fills the other two badges and a notice about the first failed
 * task. Tile clicks open task selection with different selectType values, the temporary task list,
 * or, after the user agrees to a reminder dialog, the insured photography screen.
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.activity.NewBaseFragment;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.view.BadgeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.new_main)
public class NewMainActivity extends NewBaseFragment implements HttpCallBack{
	@ViewById LinearLayout temporaryLL;
	@ViewById LinearLayout selectAffairLL;
	@ViewById LinearLayout insuredPhotoLL;
	@ViewById LinearLayout infoCollectionLL;
	@ViewById LinearLayout imageRetrievalLL;
	@ViewById ImageView headBg;
	@ViewById TextView name;
	@ViewById TextView deptname;
	@ViewById TextView notice;
	@ViewById LinearLayout noticeLL;
	@ViewById TextView offlinePromptTX;
	
	BadgeView temproryCount;
	BadgeView dundettingCount;
	BadgeView retrivalCount;
	SharedPreferencesUtil sp;
	NativeImpl nativeImpl;
	DisplayImageOptions options;
	@AfterViews
	protected void init() {
		sp = new SharedPreferencesUtil(getActivity());
		nativeImpl = new NativeImpl();
		name.setText(replaceStrNULL(sp.getAttribute("name")));
		deptname.setText(replaceStrNULL(sp.getAttribute("deptname")));
		initImage();
		// Badges start hidden with empty text. The refresh methods set text and show them only for
		// non-zero counts.
		temproryCount = initCount(temporaryLL, "");
		dundettingCount = initCount(infoCollectionLL, "");
		retrivalCount = initCount(imageRetrievalLL, "");
		
		// The offline prompt is set only here, so its visibility does not change on later resumes.
		if (!isNetworkAvailable()) {
			offlinePromptTX.setVisibility(View.VISIBLE);
		}else {
			offlinePromptTX.setVisibility(View.GONE);
		}
		if (!hasExternalStoragePermission()) {
			showMessageDialog("存储权限被关闭了，请您打开存储权限后使用。");
		}
	}
	
	public void initImage() {
		  options = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.ic_launcher)             //设置图片加载期间显示的图片  
		  .showImageForEmptyUri(R.drawable.ic_launcher)  //设置图片Uri为空或是错误的时候显示的图片  
		  .showImageOnFail(R.drawable.ic_launcher)       //设置图片加载/解码过程中错误时候显示的图片  
		  .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中  
		  .cacheOnDisk(true)                         //设置下载的图片是否缓存在SD卡中  
		  .considerExifParams(true)                 //解码时考虑图片的EXIF参数（旋转、翻转）  
		  .bitmapConfig(Bitmap.Config.RGB_565)     //设置图片的解码类型  
		  .displayer(new RoundedBitmapDisplayer(2000))  //是否设置为圆角，弧度为多少  
		  .build();                                    //构建完成  
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.main_head_bg, headBg, options);

	}
	
	public BadgeView initCount(View view, String textStr) {
		BadgeView badge = new BadgeView(getActivity(), view);
		badge.setText(textStr);
		badge.setTextColor(Color.parseColor("#ffffff"));
		badge.setBadgePosition(2);
		badge.setTextSize(13);
		badge.setBadgeBackgroundColor(Color.parseColor("#ff0000"));
		badge.hide();
		return badge;
	}
	
	@Click void insuredPhotoLL() {
		new NewMessageDialog(getActivity(), R.style.dialog,
				new NewMessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {
							Intent intent = new Intent(getActivity(), InsuredPhotographyActivity_.class);
							// This taskType is set only on the path that runs after the user taps
							// the agree button.
							intent.putExtra("taskType", "5");
							startActivity(intent);
					}
				}, "温馨提示", getString(R.string.reminder),"同意", "不同意").show();
	}
	
	public void getCount() {
		// Sends an empty JSON body. The counts arrive later in httpResult, not as a return value.
		nativeImpl.senData(handler, getActivity(), "{}", "/appvideo/sumList", "正在初始化...", false, 60*1000, false, this);
	}

	@Override
	protected void loginResut(String result) {
		
	}

	@Override
	public void httpResult(String resultData, String shortUrl) {
		if ("/appvideo/sumList".equals(shortUrl)) {
			try {
				// bulu and bupai are read before taskInfo, so a missing taskInfo throws before any
				// badge update and both badges keep their previous state.
				JSONObject json = new JSONObject(resultData);
				JSONObject data = json.getJSONObject("data");
				String bulu = data.getString("bulu");
				String bupai = data.getString("bupai");
				JSONArray msgArrary = data.getJSONArray("taskInfo");
				// A count such as "3" shows the badge with that text, while "0" or "" hides it.
				if (!"0".equals(bulu)&&!"".equals(bulu)&&bulu != null) {
					dundettingCount.setText(bulu);
					dundettingCount.show();
				}else {
					dundettingCount.hide();
				}
				if (!"0".equals(bupai)&&!"".equals(bupai)&&bupai != null) {
					retrivalCount.setText(bupai);
					retrivalCount.show();
				}else {
					retrivalCount.hide();
				}
				if (msgArrary!=null&&msgArrary.length()>0) {
					noticeLL.setVisibility(View.VISIBLE);
					// Only the first task in the array is reported, with its status turned into
					// text by Constant.taskStatus.
					JSONObject msg = msgArrary.getJSONObject(0); 
					notice.setText("您的投保单号："+msg.getString("tasknumbers")+"审核失败,状态为"+Constant.taskStatus(msg.getString("status")) +",请及时处理！");
				}else {
					noticeLL.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Server counts are fetched only when online, but the local count below is refreshed on
		// every resume.
		if (isNetworkAvailable()) {
			getCount();
		}
		getTemproryCount();
		
	}
	public void getTemproryCount() {
		NewDBDateModel dbModel = new NewDBDateModel(getActivity());
		// escape quotes so the stored value cannot break out of the SQL literal
		int count = dbModel.getCount("employeeno = '"+String.valueOf(sp.getAttribute("employeeno")).replace("'", "''")+"'");
		if (count>0) {
			temproryCount.setText(count+"");
			temproryCount.show();
		}else {
			temproryCount.hide();
		}
		
	}
	
	@Click
	void selectAffairLL() {
		Intent intent = new Intent(getActivity(), SelectTaskActivity_.class);
		// Three tiles open the same SelectTaskActivity_ and differ only in selectType: "3" here,
		// "1" and "2" below.
		intent.putExtra("selectType", "3");
		startActivity(intent);
	}
	
	@Click
	void imageRetrievalLL() {
		Intent intent = new Intent(getActivity(), SelectTaskActivity_.class);
		intent.putExtra("selectType", "1");
		startActivity(intent);
	}
	
	@Click
	void infoCollectionLL() {
		Intent intent = new Intent(getActivity(), SelectTaskActivity_.class);
		intent.putExtra("selectType", "2");
		startActivity(intent);
	}
	
	@Click
	void temporaryLL() {
		startActivity(new Intent(getActivity(), TemporaryTaskActivity_.class));
	}
	
}
