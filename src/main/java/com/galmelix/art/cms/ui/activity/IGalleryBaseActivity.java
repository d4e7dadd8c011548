/*
 * Base for screens that share one frame layout: a status bar strip, an action bar with a title,
 * left and right buttons and a search field, and a content area that receives the subclass layout
 * through IGalleryPublicLoadLayout. onCreate runs preInit, sets the common frame, then
 * initActionBar binds the bar views and calls the hooks in a fixed order (getLayoutId,
 * onViewsBound, initContentView, afterInit) before the status bar placeholder is set up.
 * Subclasses can therefore use the protected bar fields from initContentView onward, but not in
 * preInit. It also checks camera permission before opening the scanner, styles the bar black or
 * white, and redirects to login when no token is stored.
 */
package com.galmelix.art.cms.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;
import com.galmelix.art.cms.ui.activity.scan.ScanActivity;
import com.galmelix.art.cms.ui.custom.IGalleryPublicLoadLayout;
import com.galmelix.client.thirdparty.view.StatusBarUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;

import unnamed.DurationFormatter;
import unnamed.KeyboardHelper;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.StatusBarHelper2;
import unnamed.UserSession2;

public abstract class IGalleryBaseActivity extends CommonBaseActivity {


	protected View statusView;

	protected ViewGroup topLayout;

	protected TextView titleView;

	protected Button leftTextButton;

	protected Button rightTextButton;

	protected ImageView leftIcon;

	protected ImageView rightButton;

	protected IGalleryPublicLoadLayout publicLoadLayout;

	protected LinearLayout contentLayout;

	protected View actionBarLine;

	protected EditText searchEdit;

	protected ImageView rightIcon;

	protected ViewGroup rootView;

	/**
	 * Set at construction from the runtime class, so it holds the concrete subclass name.
	 */
	protected String tag = getClass().getSimpleName();


	private void openScanner() {
		ScanActivity.launch(this);
	}

	private void initActionBar() {
		// findCachedView depends on the cache that super.onCreate creates, which has already run
		// by the time this method is called.
		statusView = findCachedView(R.id.statusView);
		topLayout = findCachedView(R.id.top_layout);
		rootView = findCachedView(R.id.root_view);

		contentLayout = findCachedView(R.id.content_layout);

		actionBarLine = topLayout.findViewById(R.id.action_bar_line);
		titleView = topLayout.findViewById(R.id.action_bar_title);
		// Starts with the activity title; subclasses can overwrite it later in initContentView.
		titleView.setText(getTitle());

		leftIcon = topLayout.findViewById(R.id.action_bar_left_btn);

		leftTextButton = topLayout.findViewById(R.id.action_bar_left_btn_text);

		rightButton = topLayout.findViewById(R.id.right_btn);

		rightTextButton = topLayout.findViewById(R.id.action_bar_right_btn_text);

		searchEdit = topLayout.findViewById(R.id.action_bar_et_search);

		rightIcon = topLayout.findViewById(R.id.iv_right_btn_icon);


		publicLoadLayout = new IGalleryPublicLoadLayout(this);



		// The load layout fills contentLayout, and the subclass layout is then inflated inside it
		// at full size.
		contentLayout.addView(publicLoadLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int layoutId = getLayoutId();
		publicLoadLayout.inflateContent(layoutId, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		onViewsBound();

		initContentView();

		afterInit();
	}

	/**
	 * A negative id such as -1 yields null; zero and positive ids go straight to getString.
	 */
	protected String getStringOrNull(int id) {
		if (id < 0) {
			return null;
		} else {
			return getString(id);
		}
	}

	protected abstract void initContentView();


	public void setupStatusBarPlaceholder() {

		// Before KitKat nothing is added.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}

		// When the action bar is hidden, no placeholder is added.
		if (topLayout.getVisibility() != View.VISIBLE) {
			return;
		}

		// inject a view
		final View statusPlaceholderView = new View(activity);

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity));
		lp.gravity = Gravity.TOP;
		// The placeholder is sized to the status bar height but starts GONE, so adding it to the
		// decor view takes no space unless it is later made visible.
		statusPlaceholderView.setVisibility(View.GONE);

		// getStatusBarColor returns a color resource id; the default of 0 leaves the window's
		// status bar color unchanged.
		if (getStatusBarColor() > 0) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(getResources().getColor(getStatusBarColor()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		statusPlaceholderView.setLayoutParams(lp);
		Window window = activity.getWindow();
		ViewGroup top = (ViewGroup) window.getDecorView();
		top.addView(statusPlaceholderView);
	}

	protected int getStatusBarColor() {
		return 0;
	}

	protected abstract int getLayoutId();

	/**
	 * Hook that runs after the bar views are bound and the subclass layout is inflated, but before
	 * initContentView.
	 */
	protected void onViewsBound() {
	}

	protected abstract void afterInit();

	/**
	 * On Android M and above, an ungranted camera permission either shows the settings dialog,
	 * when a rationale should be shown, or requests the permission with code 0x08. Both paths
	 * return without opening the scanner; it opens only when the permission is already granted or
	 * the device is below M.
	 */
	public void checkCameraPermission() {
		int i = 0;

		Logger.getInstance().d("Build.VERSION.SDK_INT=", Build.VERSION.SDK_INT + "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			i = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
			Logger.getInstance().d("i =" + i, " 授权返回值为： " + PackageManager.PERMISSION_GRANTED);
			if (i != PackageManager.PERMISSION_GRANTED) {
				boolean b1 = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
				Logger.getInstance().d("b1 ", " " + b1);
				if (b1) {
					showCameraPermissionDialog();
				} else {
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 0x08);// 自定义的code
				}
				return;
			}

			openScanner();
		} else {
			openScanner();
		}

	}

	protected void initBlackActionBar() {
		StatusBarHelper2.init(this);
		StatusBarHelper2.setDarkStyle(this);

		setActionBarColor(R.color.black, true);
	}

	protected void initWhiteActionBar() {
		StatusBarHelper2.init(this);
		StatusBarHelper2.setLightStyle(this);

		setActionBarColor(R.color.white, true);
	}

	/**
	 * color is a resource id resolved through ContextCompat. The strip's height is set to the
	 * status bar height so it covers exactly the system bar; with enable false it is hidden, but
	 * the color and height are still applied.
	 */
	protected void setActionBarColor(int color, boolean enable) {
		statusView.setVisibility(enable ? View.VISIBLE : View.GONE);

		statusView.setBackgroundColor(ContextCompat.getColor(this, color));
		ViewGroup.LayoutParams lp = statusView.getLayoutParams();
		lp.height = ScreenUtils.getStatusBarHeight(this);
		statusView.setLayoutParams(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so no frame views are bound yet at this point.
		preInit();

		DurationFormatter.init(this);

		// The frame layout must contain every id that initActionBar looks up, or the binding there
		// fails.
		setContentView(R.layout.activity_base_igallery_layout);

		initActionBar();

		setupStatusBarPlaceholder();

		Log.i("currentClass ", this.getClass().getName());


	}

	protected void preInit() {

	}

	/**
	 * The positive button opens this app's details page in system settings, where the user can
	 * grant the camera permission.
	 */
	private void showCameraPermissionDialog() {

		new AlertDialog.Builder(this).
				setMessage(R.string.check_carmer_permission_failed_txt).
				setPositiveButton(R.string.jpush_ok_txt, (dialog, which) -> {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(intent);
					BoeDataAutoTrackHelper.trackDialog(dialog, which);
				}).
				setNegativeButton(R.string.jpush_cancel_txt, null).create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides any open soft keyboard whenever the screen loses focus.
		KeyboardHelper.getInstance().hideSoftInput(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Logger.getInstance().d(tag, getTitle() + ":" + this.getClass().getName());
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty token starts the login screen and returns true so the caller can stop; this
	 * activity itself is not finished.
	 */
	public boolean redirectIfNotLoggedIn() {
		String token = UserSession2.getInstance().getToken();
		if (TextUtils.isEmpty(token)) {
			Intent it = new Intent(activity, CmsLoginAct.class);
			startActivity(it);
			return true;
		}
		return false;
	}

}
