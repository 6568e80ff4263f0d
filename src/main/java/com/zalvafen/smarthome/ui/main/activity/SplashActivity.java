/*
 * Shows a launch image, then routes the user when an animator set ends. One branch opens the guide
 * screen, asking for confirmation first when PermissonUtil.getRootAhth() is true. The other asks
 * for storage permission, then phone-state permission, and only then starts a login with the token
 * and expiry kept in SPUtil. The activity is its own LoginView, so LoginManager's callbacks choose
 * MainActivity or LoginActivity, and each of those outcomes finishes the splash.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.main.login.LoginManager;
import com.zalvafen.smarthome.ui.main.login.LoginView;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.widget.CustomDialog;

public class SplashActivity extends BaseActivity implements LoginView{
	private SplashActivity mContext;
	private LoginManager loginManager;
	private CustomDialog	dlg;


	@Override
	protected void initViews() {
		// The content is a bare View carrying the launch drawable; mContext must be set before
		// startAnimation because the animator listener and the permission callbacks use it.
		View v=new View(this);
		v.setBackgroundResource(R.drawable.startpage);
		this.setContentView(v);//先展示启动图
		mContext=this;
		startAnimation();//用于判断是否权限判定或跳转页面

	}

	@Override
	protected void clickEvents() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}


	private void doStoragePermission(){
		// Each permission step retries itself from onFail, so the chain storage, then phone state,
		// then startLoad moves forward only once a step reports success; the hasPermission flag is
		// not read.
		PermissonUtil.doStoragePermission(new PermissonUtil.CallBack() {

			@Override
			public void onSuccess(boolean hasPermission) {
				doReadPhoneState();
			}

			@Override
			public void onFail() {
				doStoragePermission();
			}
		},mContext);
	}

	private void doReadPhoneState(){
		PermissonUtil.doReadPhoneState(new PermissonUtil.CallBack() {
			@Override
			public void onSuccess(boolean hasPermission) {
				startLoad();//登录接口启动
			}

			@Override
			public void onFail() {
				doReadPhoneState();
			}
		},mContext);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 启动登陆流程
	 */
	private void startLoad() {
		// Passing this as the view routes the login result to onSuccess or onFaild below; the
		// field lets onDestroy release the manager and stays null if the permission path never
		// ran.
		loginManager = LoginManager.getInstance(mContext, this);
		loginManager.onCreate();
		String userToken=SPUtil.getInstance().getUserToken();//在设置里设置用户token封装
		String atExpiresIn=SPUtil.getInstance().getAtExpiresIn();//在设置里设置用户过期时间封装
		loginManager.login(userToken,atExpiresIn,false);//刷新token
	}

	private void startAnimation() {
		// No child animators are added to the set; its end callback is where the routing happens.
		AnimatorSet as = new AnimatorSet();
		as.setInterpolator(new AccelerateInterpolator());
		as.setDuration(2000);
		as.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				// When isFirstLoad returns false the guide path runs, otherwise the permission
				// chain, and through it the login, starts.
				if (!SpUtils.getInstance(mContext).isFirstLoad("firstload")) {
					if(PermissonUtil.getRootAhth()){//设备已越狱
						showTip();
					}else {
						toPage(mContext, GuideActivity.class);//正常引导页
						finish();
					}
				} else {//非第一次启动
					doStoragePermission();
				}
			}
			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		as.start();

	}
	private void showTip(){
		// The first listener finishes the activity, while the second opens the guide screen and
		// then finishes.
		dlg=DialogUtil.showDoubleConfirmDialog("由于当前设备已越狱，可能造成个人敏感数据泄露，是否继续？", "继续", "退出",mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {//退出
				finish();
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPage(mContext, GuideActivity.class);//正常引导页
				finish();
			}
		});
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onFaild(String faildMsg) {
		mContext.toPage(mContext, LoginActivity.class);

		finish();
	}

	@Override
	public void onSuccess(Object obj) {
		mContext.toPage(mContext, MainActivity.class);
		finish();
	}


	@Override
	public void onThreePartSuccess(String account_id, String access_token) {

	}

	@Override
	public void onThreePartFailed() {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginManager != null) {
			loginManager.onDestroy();
		}
	}


	@Override
	public boolean ifNeedCheckOnOff() {
		return false;
	}

}
