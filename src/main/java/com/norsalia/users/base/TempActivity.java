/*
 * Base activity that subclasses extend to get a fixed startup sequence, status bar styling,
 * navigation shortcuts, loading and notice dialogs, and a clipboard check that runs whenever a
 * screen resumes. onCreate registers the activity with CommonApplication and then calls the
 * abstract hooks in order: initParms, getLayout, initView, doBusiness. Most notice-dialog helpers
 * reuse one NoticeDialog per activity, so settings from an earlier call stay in place unless a
 * later call overwrites them. On each resume the clipboard text is read after a short delay; if it
 * passes a local filter, a server query decides whether to offer a search dialog, and confirming
 * that dialog sends a second query that opens a detail or search screen.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.norsalia.users.R;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.TbGoodsDetailAct;
import com.norsalia.users.beans.IsTbkLinkResult;
import com.norsalia.users.beans.SheetItemBean;
import com.norsalia.users.beans.TbwdToUrlResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.interfaces.PermissionListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.receivers.NetBroadcastReceiver;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ActionSheetDialog;
import com.norsalia.users.ui.ChooseHeadDialog;
import com.norsalia.users.ui.LoadingUtils;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.NoticeDialog.DialogBtnClickListener;
import com.norsalia.users.ui.PhoneNoticeDialog;
import com.norsalia.users.ui.SharePopupWindow;
import com.norsalia.users.ui.ShareTcPopupWindow;
import com.norsalia.users.ui.TaobaoLinkSearchDialog;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

import qiu.niorgai.StatusBarCompat;

/**
 * Implements View.OnClickListener so subclasses can pass this activity as the listener for their
 * widgets, with the click filtering done in onClick. Also implements NetEvent so it can be stored
 * in the static event field.
 */
public abstract class TempActivity extends SupportActivity implements View.OnClickListener,NetBroadcastReceiver.NetEvent {

	public Context mContext;

	public LayoutInflater mInflater;

	/**
	 * Static, and overwritten in every onCreate, so it points at the most recently created
	 * TempActivity, not at the one currently in front.
	 */
	public static NetBroadcastReceiver.NetEvent event;  

	/**
	 * Created lazily by showLoading and reused for the life of the activity; onDestroy dismisses
	 * it.
	 */
	private Dialog loadingDialog;
	/**
	 * Shared by most showNoticeDialog variants. Gravity, button visibility, labels and listener
	 * set by one call remain for the next call unless that call sets them again.
	 */
	private NoticeDialog noticeDialog;
	private Toast toast;

	/**
	 * Static, so the two-press exit window in exit() is shared by every activity built on this
	 * class, not tracked per screen.
	 */
	private static long lastClickTime;
	
	private View mContextView;

	/**
	 * Read only once in onCreate, after initParms. The default true locks the screen to portrait;
	 * false locks it to landscape.
	 */
	private boolean isAllowScreenRoate = true;// 是否允许屏幕旋转

	public CommonApplication application;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The order below matters: initParms runs before the layout exists, ButterKnife.bind must
		// follow setContentView so the bound views can be found, and initView and doBusiness run
		// last so they see bound views and parsed parameters.
		super.onCreate(savedInstanceState);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		// Each new activity replaces the static listener.
		event = this;
		if (application == null)
			// 得到Application对象
			application = (CommonApplication) getApplication();
		// Registers this activity in the application's list; onDestroy removes it, so the list
		// holds only activities that have not been destroyed.
		application.addOneActivity(this);// 添加到集合
		// Subclasses always get a non-null Bundle; when the intent has no extras they receive an
		// empty one.
		initParms(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());

		// Inflated with a null parent, so layout parameters on the root element of the layout are
		// not resolved against a container before setContentView.
		this.mContextView = LayoutInflater.from(this).inflate(getLayout(), null);
		setContentView(mContextView);

		ButterKnife.bind(this);
		// 设置是否允许设置当前页面屏幕旋转
		if (!isAllowScreenRoate)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initView(this.mContextView);

		doBusiness(this);
	}

	/**
	 * 设置白色状态栏及深色图标(6.0及以上)
	 */
	public void setSheetStatusBar() {
		// Does nothing below API 23. setSystemUiVisibility replaces the whole flag set, so any
		// earlier system UI flags on the decor view are cleared and only the light status bar flag
		// remains.
		if (Build.VERSION.SDK_INT >= 23) {
			StatusBarCompat.setStatusBarColor(this,
					ContextCompat.getColor(mContext, R.color.color_ffffff));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	/**
	 * 设置指定颜色的状态栏及深色图标(6.0及以上)
	 * 
	 * @param bgColor
	 *            状态栏颜色
	 */
	public void setSheetStatusBar(@ColorRes int bgColor) {
		// Same as the no-argument version, but the colour comes from the given resource id, which
		// ContextCompat resolves to an ARGB value.
		if (Build.VERSION.SDK_INT >= 23) {
			StatusBarCompat.setStatusBarColor(this,
					ContextCompat.getColor(mContext, bgColor));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**
	 * 折叠布局页面设置白色状态栏及深色图标(6.0及以上)
	 * 
	 * @param mAppbar
	 *            Appbar
	 * @param collapsingToolbarLayout
	 *            CollapsingToolbarLayout
	 * @param mToolbar
	 *            Toolbar
	 */
	public void setCollapsingStatusBar(AppBarLayout mAppbar, CollapsingToolbarLayout collapsingToolbarLayout, Toolbar mToolbar) {
		// Uses the collapsing-toolbar variant so the status bar colour follows the AppBarLayout
		// while it collapses. Like the others it applies only on API 23 and above and replaces all
		// existing system UI flags.
		if (Build.VERSION.SDK_INT >= 23) {
			StatusBarCompat.setStatusBarColorForCollapsingToolbar(this,
					mAppbar, collapsingToolbarLayout, mToolbar,
					ContextCompat.getColor(mContext, R.color.color_ffffff));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
	/**
	 * ImmersionBar sets a black status bar with light icons and fits content inside the system
	 * windows, so the layout is not drawn under the bar.
	 */
	public void setDarkBar() {
		ImmersionBar.with(this)
		.statusBarColor(R.color.color_000000)
		.fitsSystemWindows(true)
		.statusBarDarkFont(false)
		.init();
	}
	
	/**
	 * The opposite of setDarkBar: a white bar with dark icons, still fitting system windows.
	 */
	public void setWhiteBar() {
		ImmersionBar.with(this)
		.statusBarColor(R.color.color_ffffff)
		.fitsSystemWindows(true)
		.statusBarDarkFont(true)
		.init();
	}

	/**
	 * Unlike setDarkBar and setWhiteBar, this does not call fitsSystemWindows, so that setting is
	 * left as ImmersionBar already has it. Icons are always light.
	 */
	public void setBarColor(@ColorRes int resId) {
		ImmersionBar.with(this)
		.statusBarColor(resId)
		.statusBarDarkFont(false)
		.init();
	}

	/**
	 * 
	 * @param resId 状态栏颜色
	 * @param isDarkFont 是否使用深色图标
	 */
	public void setBarColor(@ColorRes int resId, boolean isDarkFont) {
		ImmersionBar.with(this)
		.statusBarColor(resId)
		.statusBarDarkFont(isDarkFont)
		.init();
	}
	/**
	 * 
	 * @param resId 状态栏颜色
	 * @param isDarkFont 是否使用深色图标
	 * @param isFitViewRect 是否适应系统窗口
	 */
	public void setBarColor(@ColorRes int resId, boolean isDarkFont, boolean isFitViewRect) {
		// The most general form: the caller chooses colour, icon darkness and whether content fits
		// inside the system windows.
		ImmersionBar.with(this)
		.statusBarColor(resId)
		.fitsSystemWindows(isFitViewRect)
		.statusBarDarkFont(isDarkFont)
		.init();
	}

	public void setTransBar() {
		// A transparent status bar without changing icon colour; the overload below also sets icon
		// darkness.
		ImmersionBar.with(this).transparentStatusBar().init();
	}

	public void setTransBar(boolean isDarkFont) {
		ImmersionBar.with(this).transparentStatusBar()
		.statusBarDarkFont(isDarkFont).init();
	}


	/**
	 * First hook called in onCreate, before any view exists. It is the only hook that runs early
	 * enough for setScreenRoate to take effect.
	 */
	public abstract void initParms(Bundle parms);

	/**
	 * 布局layout
	 */
	public abstract int getLayout();

	/**
	 * 控件初始化
	 */
	public abstract void initView(View mView);

	/**
	 * 编写代码
	 */
	public abstract void doBusiness(Context mContext);

	/**
	 * 控件点击事件回调
	 * @param v
	 */
	public abstract void widgetClick(View v);

	/**
	 * 设置页面的屏幕旋转
	 * 
	 * @param isAllow
	 *            是否允许
	 */
	public void setScreenRoate(boolean isAllow) {
		// Takes effect only when called before onCreate applies the orientation, which in practice
		// means from initParms. A later call changes the field but not the current orientation.
		this.isAllowScreenRoate = isAllow;
	}

	/**
	 * Empty by default; subclasses override it to react to network changes.
	 */
	@Override
	public void onNetChange(int netMobile) {
	}

	@Override
	public void onClick(View v) {
		// widgetClick runs only when Tools.fastClick returns true; otherwise the click is dropped.
		if (Tools.fastClick())
			widgetClick(v);
	}

	public void startActivity(Class<?> mClass) {
		// Passing null means no extras are attached; see the two-argument version.
		startActivity(mClass, null);
	}

	public void startActivityFinishThis(Class<?> mClass) {
		// The new activity is started before this one finishes, so there is no gap with no
		// activity in front.
		startActivity(mClass, null);
		this.finish();
	}

	public void startActivityFinishThis(Class<?> mClass, Bundle bundle) {
		startActivity(mClass, bundle);
		this.finish();
	}

	public void startActivity(Class<?> mClass, Bundle bundle) {
		Intent intent = new Intent();
		// Explicit intent aimed at the given class; extras are copied only when a bundle is
		// supplied.
		intent.setClass(this, mClass);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> mClass, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, mClass);
		// Same as the Bundle overload, but without extras; results come back to onActivityResult
		// with requestCode.
		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResult(Class<?> mClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, mClass);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	public void startActivityIfLogined(Class<?> mClass, Bundle bundle) {
		// Treats an empty key or the string "0" as logged out. In that case the login screen opens
		// for result with request code 6 and the target class and bundle are dropped, so the
		// caller must retry after login.
		if (TextUtils.isEmpty(ContactUtils.USERKEY) || ContactUtils.USERKEY.equals("0")) {
			startActivityForResult(LoginByCodeAct.class, 6);
		} else {
			startActivity(mClass, bundle);
		}
	}

	public void removeFragment() {
		// Pops the top fragment only while more than one entry is on the back stack. With one or
		// zero entries the whole activity finishes instead of leaving an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1)
			getSupportFragmentManager().popBackStack();
		else 
			finish();
	}

	/**
	 * 设置状态栏透明
	 */
	public void steepStatusBar() {
		// On API 19 and above both status and navigation bars are made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// On API 21 and above the translucent status flag is removed again and replaced by a fully
		// transparent, system-drawn status bar with content laid out under it. The translucent
		// navigation flag set above stays on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	public void exit() {
		// Two-press exit. Example: lastClickTime is 0, a press at 10000 ms gives a difference over
		// 2000, so the toast shows and 10000 is stored. A second press at 11500 ms gives 1500, so
		// the activity finishes. A press at 12500 ms would instead show the toast again.
		if ((System.currentTimeMillis() - lastClickTime) > 2000) {
			toast(getString(R.string.exit_notice_str) + getResources().getString(R.string.app_name));
			lastClickTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}

	public void TLog(String con){
		// Logs only when CommonApplication.isDebug is set, using APP_NAME as the tag.
		if (CommonApplication.isDebug) {
			Log.d(CommonApplication.APP_NAME, con);
		}
	}

	/** 添加activity */
	public void addActivity() {
		// onCreate already registers the activity, so calling this again adds it a second time
		// unless the application's list ignores duplicates.
		application.addOneActivity(this);
	}

	/** 移除activity */
	public void removeActivity() {
		application.removeOneActivity(this);
	}

	public void removeActivity(Class<?> clazz) {
		// Delegates to the application, which finishes the tracked activity of the given class.
		application.finishSingleActivityByClass(clazz);
	}

	/** 移除全部activity */
	public void removeALLActivity() {
		application.removeALLActivity();
	}

	/** 移除全部activity */
	public void removeALLActivityWithoutMain() {
		application.removeALLActivityWithOutMain();
	}
	
	/** 移除全部activity */
	public void removeALLActivityWithoutWeb() {
		application.removeALLActivityWithWebView();
	}

	/** 判断某个类是否存在 */
	public boolean isClassExist(Class clazz){
		return application.isClassExist(clazz);
	}
	
	public void removeALLActivityWithOutSpecial(Class<?> ...clazzs){
		application.removeALLActivityWithOutSpecial(clazzs);
	}

	/**
	 * 弹出消息提示
	 */
	public void toast(String msg) {
		// Goes through the ToastUtils singleton rather than the unused toast field.
		ToastUtils.getInstance(this).showMessage(msg);
	}
	
	/**
	 * 弹出消息提示
	 */
	public void toast(@StringRes int msg) {
		ToastUtils.getInstance(this).showMessage(msg);
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoading() {
		// The dialog is built once and reused. Nothing is shown while the activity is finishing,
		// and a second call while it is visible does nothing.
		if (loadingDialog == null)
			loadingDialog = LoadingUtils.LoadingDialog(this);
		if (!isFinishing() && !loadingDialog.isShowing())
			loadingDialog.show();
	}

	/**
	 * 隐藏加载对话框
	 */
	public void hideLoading() {
		// Skipped while finishing; onDestroy dismisses the dialog in that case.
		if (!isFinishing()) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		// Shuts down the loading dialog, cancels the count down held by Tools, and unregisters
		// this activity from the application list.
		super.onDestroy();
		if (loadingDialog != null)
			loadingDialog.dismiss();// 关闭页面时 hideLoading 不再处理，在此关掉加载框
		Tools.cancelCountDown();
		application.removeOneActivity(this);// 移除当前页面
	}

	/** 显示ActionSheet Dialog */
	public void showActionSheet(String title, ActionSheetDialog.OnSheetItemClickListener mOnSheetItemClickListener, SheetItemBean... sheetItems) {
		Tools.showActionSheet(this, title, mOnSheetItemClickListener, sheetItems);
	}

	/** 显示分享的ActionSheet Dialog */
	public void showShareActionSheet(Activity mContext, boolean isShowTimeline, boolean isShowAvatar, SharePopupWindow.OnShareClickListener mOnShareClickListener) {
		// The mContext argument is not used; this activity is always passed to Tools.
		Tools.showActionSheet(this, isShowTimeline, isShowAvatar, mOnShareClickListener);
	}

	/** 显示分享的ActionSheet Dialog */
	public void showShareActionSheetWithQQ(Activity mContext, SharePopupWindow.OnShareClickListener mOnShareClickListener) {
		// Always shows both the timeline and avatar options.
		Tools.showActionSheet(this, true, true, mOnShareClickListener);
	}

	/** 显示分享的ActionSheet Dialog */
	public void showShareActionSheetWithQQ(Activity mContext, boolean isShowAvatar, SharePopupWindow.OnShareClickListener mOnShareClickListener) {
		Tools.showActionSheet(this, true, isShowAvatar, mOnShareClickListener);
	}

	/** 显示分享的ActionSheet Dialog */
	public void showTcShareActionSheetWithQQ(Activity mContext, boolean isShowAvatar, ShareTcPopupWindow.OnShareClickListener mOnShareClickListener) {
		// The third argument to showTcActionSheet is fixed at false.
		Tools.showTcActionSheet(this, isShowAvatar, false, mOnShareClickListener);
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@StringRes int leftStr, @ColorRes int leftColor, @StringRes int rightStr, @ColorRes int rightColor, @NonNull String title, @ColorRes int titleColor, @NonNull String content, @ColorRes int contentColor, @NonNull DialogBtnClickListener listener) {
		// Only this and the next two overloads return early when the activity is finishing; the
		// other dialog helpers do not check.
		if (isFinishing())
			return;
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setBtnTv(leftStr, leftColor, rightStr, rightColor);
		noticeDialog.setTitleContent(title, titleColor, content, contentColor);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@StringRes int leftStr, @ColorRes int leftColor, @StringRes int rightStr, @ColorRes int rightColor, @NonNull String title, @ColorRes int titleColor, @NonNull String content, @ColorRes int contentColor, int gravity, @NonNull DialogBtnClickListener listener) {
		if (isFinishing())
			return;
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// Sets gravity before the texts, so a gravity left over from an earlier call is replaced.
		// The overload above does not set gravity.
		noticeDialog.setGravity(gravity);
		noticeDialog.setBtnTv(leftStr, leftColor, rightStr, rightColor);
		noticeDialog.setTitleContent(title, titleColor, content, contentColor);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@StringRes int leftStr, @ColorRes int leftColor, @StringRes int rightStr, @ColorRes int rightColor, int gravity, @NonNull String title, @ColorRes int titleColor, @NonNull String content, @ColorRes int contentColor, @NonNull DialogBtnClickListener listener) {
		// Same as the previous overload, with gravity moved to the fifth parameter so the two
		// signatures do not clash.
		if (isFinishing())
			return;
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setGravity(gravity);
		noticeDialog.setBtnTv(leftStr, leftColor, rightStr, rightColor);
		noticeDialog.setTitleContent(title, titleColor, content, contentColor);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}


	/** 显示提示Dialog */
	public void showNoticeDialog(String title, boolean isShowLeftBtn, boolean isShowRightBtn, DialogBtnClickListener listener) {
		// Does not set gravity, titles or labels, so those keep whatever an earlier call on the
		// shared dialog left. A null listener keeps the earlier listener.
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setContentStr(title);
		noticeDialog.setBtnVisiable(isShowLeftBtn, isShowRightBtn);
		if (listener != null)
			noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	public void showNoticeDialog(String title, String message, boolean isShowLeftBtn, boolean isShowRightBtn, @NonNull DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// The title colour argument is 0 here; how NoticeDialog reads 0 is decided inside that
		// class.
		noticeDialog.setTitleStr(title, 0);
		noticeDialog.setContentStr(message);
		noticeDialog.setBtnVisiable(isShowLeftBtn, isShowRightBtn);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showEditNoticeDialog(@NonNull String message, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// The setters chain because setCancelTxtColor returns the dialog.
		noticeDialog.setCancelTxtColor(R.string.cancel_edit, R.color.color_34AEFF).setSureTxtColor(R.string.go_edit, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.CENTER);
		// An empty title with the message as content, both with colour 0, and centred text.
		noticeDialog.setTitleContent("", 0, message, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示提示Dialog */
	public void showAddressOutNoticeDialog(@NonNull String message, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// Same layout as showEditNoticeDialog, with different button labels.
		noticeDialog.setCancelTxtColor(R.string.go_save, R.color.color_34AEFF).setSureTxtColor(R.string.go_choose, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent("", 0, message, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示选择头像Dialog */
	public void showChooseHeadDialog(ChooseHeadDialog.OnShareClickListener listener) {
		// A new dialog is built on each call, so no listener or state carries over from earlier
		// calls.
		ChooseHeadDialog chooseHeadDialog = new ChooseHeadDialog(this);
		// 设置点击事件
		chooseHeadDialog.setOnShareClickListener(listener);
		chooseHeadDialog.show();
	}
	
	/** 显示提示Dialog */
	public void showAddressOutNumDialog(@NonNull String message, DialogBtnClickListener listener) {
			// Uses a fresh local NoticeDialog instead of the shared field, so it leaves the shared
			// dialog's settings untouched. Gravity and button visibility are left at
			// NoticeDialog's defaults.
			NoticeDialog noticeDialog  = new NoticeDialog(this, R.style.CommonDialogStyle).setCancelTxtColor(R.string.not_deal, R.color.color_34AEFF).setSureTxtColor(R.string.go_manage_address, R.color.color_34AEFF);
		noticeDialog.setContentStr(message);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}


	/**
	 * 显示提示Dialog
	 * @param title 标题
	 * @param content 内容
	 * @param titleColor 标题颜色
	 * @param contentColor 内容颜色
	 * @param isShowCancelBtn 是否显示取消按钮
	 * @param isShowSureBtn 是否显示确定按钮
	 * @param listener 监听
	 */
	public void showNoticeDialog(String title, String content, @ColorRes int titleColor, @ColorRes int contentColor, boolean isShowCancelBtn, boolean isShowSureBtn, @NonNull DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// The cancel button gets R.string.empty as its label. setContentStr is followed by
		// setTitleContent with the same content, so the second call sets the content last, along
		// with its colour.
		noticeDialog.setBtnTv(R.string.empty, R.color.color_34AEFF, R.string.good, R.color.color_34AEFF);
		noticeDialog.setContentStr(content);
		noticeDialog.setTitleContent(title, titleColor, content, contentColor);
		noticeDialog.setBtnVisiable(isShowCancelBtn, isShowSureBtn);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(String content,  @StringRes int sureStr, @ColorRes int sureColor, @NonNull DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setContentStr(content);
		// Only the confirm button is visible, with the caller's label and colour.
		noticeDialog.setBtnVisiable(false, true);
		noticeDialog.setSureTxtColor(sureStr, sureColor);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}


	/** 显示提示Dialog */
	public void showNoticeDialog(SpannableString content,  @StringRes int sureStr, @ColorRes int sureColor, @NonNull DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// Like the String version, but setSpanContentStr takes spanned text so styling in the
		// SpannableString is passed to the dialog.
		noticeDialog.setSpanContentStr(content);
		noticeDialog.setBtnVisiable(false, true);
		noticeDialog.setSureTxtColor(sureStr, sureColor);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@NonNull String content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// A two-button prompt with default cancel and confirm labels, empty title and centred
		// content.
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent("", 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示提示Dialog */
	public void showNoticeDialog(@NonNull SpannableString content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// SpannableString twin of the previous overload; setTitleContent is given the spanned
		// content.
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent("", 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@NonNull String content,String sureTxt, String cancelTxt, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// The default resource labels are set first and the caller's strings are applied after
		// them by setSureTxt and setCancelTxt below, so the caller's strings are set last.
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF)
				.setSureTxtColor(R.string.sure_str,
						R.color.color_34AEFF);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent("", 0, content, 0);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setSureTxt(sureTxt);
		noticeDialog.setCancelTxt(cancelTxt);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示提交Dialog */
	public void showCommitDialog(@NonNull String content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// A cancel label is set, but setBtnVisiable(false, true) shows only the confirm button.
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.ok, R.color.color_34AEFF);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setBtnVisiable(false, true);
		noticeDialog.setTitleContent("", 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@StringRes int title, @StringRes  int content, @StringRes int sureStr, @NonNull DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// All three texts are resource ids; the colour arguments of 0 are left for NoticeDialog to
		// handle, while the confirm colour is fixed.
		noticeDialog.setContentStr(content, 0);
		noticeDialog.setBtnVisiable(false, true);
		noticeDialog.setTitleStr(title, 0);
		noticeDialog.setSureTxtColor(sureStr, R.color.color_34AEFF);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showNoticeDialog(@NonNull String title, @NonNull String content, DialogBtnClickListener listener) {
		// Builds its own dialog rather than the shared one, like showAddressOutNumDialog.
		NoticeDialog noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle).setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
		noticeDialog.setTitleContent(title, 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}

	/** 显示提示Dialog */
	public void showAgreeNoticeDialog(@NonNull String title, @NonNull String content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.agree_cancel, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent(title, 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示协议Dialog */
	public void showXieyiDialog(@NonNull String title, @NonNull SpannableString content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		// Left-aligned content and a greyer first button, with the agree label on the confirm
		// button.
		noticeDialog.setCancelTxtColor(R.string.see_str, R.color.color_606060).setSureTxtColor(R.string.agree, R.color.color_34AEFF);
		noticeDialog.setBtnVisiable(true, true);
		noticeDialog.setGravity(Gravity.LEFT);
		noticeDialog.setTitleContent(title, 0, content, 0);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示时间长提示Dialog */
	public void showTimeNoticeDialog(@NonNull String title, @NonNull String content, DialogBtnClickListener listener) {
		if (noticeDialog == null)
			noticeDialog = new NoticeDialog(this, R.style.CommonDialogStyle);
		noticeDialog.setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
		noticeDialog.setGravity(Gravity.CENTER);
		noticeDialog.setTitleContent(title, 0, content, 0);
		// Only the confirm button is shown, although a cancel label is also set.
		noticeDialog.setBtnVisiable(false, true);
		noticeDialog.setDialogBtnClick(listener);
		noticeDialog.show();
	}
	
	/** 显示电话提示Dialog */
	public void showPhoneNoticeDialog(int strResId, @NonNull  String content, PhoneNoticeDialog.DialogBtnClickListener listener) {
		// A PhoneNoticeDialog is built on each call with the ActionSheetDialogStyle theme; the
		// confirm text is then replaced by strResId after the default label is set.
		PhoneNoticeDialog phoneNoticeDialog = new PhoneNoticeDialog(this, R.style.ActionSheetDialogStyle).setCancelTxtColor(R.string.cancel_str, R.color.color_34AEFF).setSureTxtColor(R.string.sure_str, R.color.color_34AEFF);
		phoneNoticeDialog.setTitleContent("", 0, content, 0);
		phoneNoticeDialog.setDialogBtnClick(listener);
		phoneNoticeDialog.setSureTxt(strResId);
		phoneNoticeDialog.show();
	}

	/** 权限请求 */
	public void requestPermissions(PermissionListener listener, String... permissions) {
		// Requests go through Tools, and onRequestPermissionsResult below hands the outcome back
		// to Tools.
		Tools.requestPermission(this, listener, permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Called after super so the framework and fragments handle the result first; Tools then
		// gets the raw permissions and grant codes.
		Tools.onPermissionsResult(permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 监听剪贴板
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showSearchDialog();
			}
		},500);
	}

	// 显示淘宝关联屏蔽搜索的弹窗
	private void showSearchDialog() {
		// Skipped until ContactUtils.isStartCompleted is set.
		if (ContactUtils.isStartCompleted) {
			String searchValue = getClipboardContent(); // 剪切板复制的值

			// The last text for which the server said to show the dialog, stored in preferences
			// under "search_value" by queryIsTbkPopup.
			String lastSearchValue = (String)SPreUtils.getParam(this, "search_value", "");

			boolean isCode = true;
			// Local filter before any network call. Example: "abc1234" has length 7 and no Chinese
			// characters, so isCode becomes false and nothing is sent. Text of any other length,
			// or a 7-character text with Chinese, keeps isCode true.
			if (searchValue.length() == 7 && !Tools.isContainChinese(searchValue))
				isCode = false;

			// 判断是否合法
			if (isCode && !searchValue.equals(lastSearchValue)) {
				queryIsTbkPopup(searchValue);
			}
		}
	}

	private String getClipboardContent() {
		if (mContext != null) {
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = cmb.getPrimaryClip();
			if (clipData != null) {
				// Only the first item of the primary clip is read, and only its text. Non-text
				// clips, an empty clipboard or a null mContext give an empty string.
				ClipData.Item item = clipData.getItemAt(0);
				if (item.getText() != null) {
					return item.getText().toString();
				}
			}
		}
		return "";
	}

	private void clearClipboard() {
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			try {
				ClipData clipData = clipboard.getPrimaryClip();
				// Writes the current clip back and then calls setText(null); any exception is
				// printed and ignored.
				clipboard.setPrimaryClip(clipData);
				clipboard.setText(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 查询淘口令接口
	private void queryTpwdToUrl(final String keyWord) {
		// Sends the clipboard keyword as the only parameter; the callbacks below decide which
		// screen opens.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("keyWord", keyWord);
		OkHttpUtils.getInstance().doPost("https://read.example/read_interface/cmd/", "readTbk", "queryTpwdToUrl", params, new OkHttpListener() {
			@Override
			public void start() {
				// start shows the loading dialog and end hides it, bracketing the request.
				showLoading();
			}

			@Override
			public void logout() {
				toast(R.string.logout_str);
			}

			@Override
			public void success(String responese) {
				final TbwdToUrlResult result = JSON.parseObject(responese, TbwdToUrlResult.class);
				// Nothing opens when the response cannot be parsed into a result with a body.
				if (result != null && result.getResult() != null) {
					TbwdToUrlResult.TpwdToUrlBean tpwdToUrlBean = result.getResult();
					// A non-empty num_iid opens the goods detail screen with that id. Otherwise
					// the search screen opens with the returned keyword and type 6.
					if (!TextUtils.isEmpty(tpwdToUrlBean.getNum_iid())) { // 普通淘宝商品
						Bundle bundle = new Bundle();
						bundle.putString("num_iid", tpwdToUrlBean.getNum_iid());
						startActivity(TbGoodsDetailAct.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("keywords", tpwdToUrlBean.getKeyWord());
						bundle.putInt("type", 6);
						startActivity(HomeSearchAct1.class, bundle);
					}
				}
			}

			@Override
			public void fail(String code, String msg) {
				toast(msg);
			}

			@Override
			public void connectFail(String info) {
				toast(info);
			}

			@Override
			public void end() {
				hideLoading();
			}
		});
	}

	// 是否需要显示淘宝关联屏蔽搜索的弹窗
	private void queryIsTbkPopup(final String keyword) {
		// First of two requests: asks the server whether the clipboard text should trigger the
		// search dialog.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("keyWord", keyword);
		OkHttpUtils.getInstance().doPost("https://read.example/read_interface/cmd/", "readTbk", "queryIsTbkPopup", params, new OkHttpListener() {
			@Override
			public void start() {
				showLoading();
			}

			@Override
			public void logout() {
				toast(R.string.logout_str);
			}

			@Override
			public void success(String responese) {
				IsTbkLinkResult result = JSON.parseObject(responese, IsTbkLinkResult.class);
				// The dialog appears only when isTbkPopup equals "1" and the activity is not
				// finishing. Any other answer stores nothing, so the same text is sent again on
				// the next resume.
				if (result != null && result.getResult() != null && "1".equals(result.getResult().getIsTbkPopup()) && !isFinishing()) {
					// Storing the keyword here, before the dialog shows, is what lets
					// showSearchDialog skip the same text on later resumes.
					SPreUtils.setParam(mContext, "search_value", keyword);
					TaobaoLinkSearchDialog mDialog = new TaobaoLinkSearchDialog(TempActivity.this, R.style.custom_dialog2);
					mDialog.setSearchValue(keyword);
					mDialog.setSearchBtnClickListener(new TaobaoLinkSearchDialog.SearchBtnClickListener() {
						@Override
						public void sureBtn(String searchValue) {
							// Sends the second request with the keyword captured by this method,
							// not the searchValue passed back by the dialog.
							queryTpwdToUrl(keyword);
						}
					});
					mDialog.show();
					SPreUtils.setParam(mContext, "search_value", keyword);
				}
			}

			@Override
			public void fail(String code, String msg) {
				// Server failures and connection failures both show their message as a toast and
				// do not open a dialog.
				toast(msg);
			}

			@Override
			public void connectFail(String info) {
				toast(info);
			}

			@Override
			public void end() {
				hideLoading();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the extras of the new intent but does not act on them; getIntent() is not updated
		// here, so it still returns the original intent.
		if(intent != null){
			intent.getExtras();
			System.out.println("1");
		}
	}
}
