/*
 * Fragment for the user's profile page. On view creation it fills name and department from
 * SharedPreferences, shows the app's version name and loads a local header image through Universal
 * Image Loader with a rounded displayer. Its two actions open the password change screen and,
 * after confirmation, log out by marking islogin as "no", blanking the stored password and
 * finishing the host activity.
 */
package com.teldeto.dualrecord.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseFragment;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_info)
public class MyInfoActivity extends NewBaseFragment {
	
	@ViewById TextView userName;
	@ViewById TextView userDeptName;
	@ViewById RelativeLayout modifyPWRL;
	@ViewById RelativeLayout clearCacheRL;
	@ViewById TextView cacheTX;
	@ViewById RelativeLayout versionUpdateRL;
	@ViewById TextView versionTX;
	@ViewById Button exitLoginBtn;
	@ViewById ImageView headImg;
	DisplayImageOptions options;
	SharedPreferencesUtil sp ;
	@AfterViews
	protected void init() {
		// sp is created here and reused by the logout callback, so logout assumes init has already
		// run.
		sp = new SharedPreferencesUtil(getActivity());
		userName.setText(sp.getAttribute("name"));
		userDeptName.setText(sp.getAttribute("deptname"));
		
		// Stays empty if the package lookup fails, so the label then reads just "V ".
		String versionName = "";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
		versionTX.setText("V "+versionName);
		initImage();
	}
	public void initImage() {
		  // Options are rebuilt on each init and used only for the header image below.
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
		// The loader is given a default configuration for this activity before any display call,
		// since displayImage needs an initialised ImageLoader.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.my_top, headImg, options);

	}
	
	@Click void modifyPWRL() {
		// Opens the generated ModifyPassWordActivity_ subclass, which is the class that carries
		// the annotation wiring.
		startActivity(new Intent(getActivity(), ModifyPassWordActivity_.class));
	}
	
	/**
	 * Nothing changes until the user confirms. The password entry is overwritten with an empty
	 * string rather than removed, and the whole host activity is finished, not just this fragment.
	 */
	@Click void exitLoginBtn() {
		new NewMessageDialog(getActivity(), R.style.dialog,
				new NewMessageDialog.SubmitOnClick() {
					@Override
					public void onSubmitOnClick() {
							sp.addAttribute("islogin", "no");
							sp.addAttribute("password", "");
							getActivity().finish();
					}
				}, "提示", "确定退出系统？", "确定", "取消").show();
	}
	
	@Override
	protected void loginResut(String result) {
		
	}
}
