/*
 * Home screen with four tabs backed by fragments. Storage permissions are requested on create and
 * again on restart. The tabs are built only after the permissions are granted, and a static flag
 * makes sure this happens once per created activity. Each tab is tagged with its title, and that
 * tag is matched against the label text to swap selected and normal icons. When UserSession
 * reports a host of "0", tapping the settings tab checks the stored session first. Without a
 * session it offers a login dialog instead of switching tabs.
 */
package com.welletia.test_notebook;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welletia.test_notebook.base_class.MyFragmentTabHost;
import com.welletia.test_notebook.utils.HintDialog;
import com.welletia.test_notebook.utils.PermissionHelper;
import com.welletia.test_notebook.my_app.MyApp;
import com.welletia.test_notebook.total_fragment.NewsFragment;
import com.welletia.test_notebook.total_fragment.NotebookFragment;
import com.welletia.test_notebook.total_fragment.SettingFragment;
import com.welletia.test_notebook.total_fragment.UsFragment;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.util.ArrayList;

public class MainActivity extends com.welletia.test_notebook.base_class.BaseActivity {

	/**
	 * fragmentClasses, tabTitles, selectedIcons and normalIcons are parallel arrays, so index i in
	 * each describes the same tab, and all four must keep the same length and order.
	 */
	Class[] fragmentClasses = new Class[] {
            NotebookFragment.class, NewsFragment.class,  UsFragment.class, SettingFragment.class
	};

	String[] tabTitles = new String[] {
            "手册", "资讯", "我们", "设置"
	};

	int[] selectedIcons = new int[] {
            R.mipmap.t01_1, R.mipmap.t02_1, R.mipmap.t03_1, R.mipmap.t04_1
	};

	int[] normalIcons = new int[] {
            R.mipmap.t01,   R.mipmap.t02,   R.mipmap.t03,   R.mipmap.t04
	};

	@Inject(id = R.id.myTabHost)
	private MyFragmentTabHost tabHost;

	/**
	 * Static, so all instances share it. onCreate resets it, and initTabs sets it. This stops a
	 * second permission grant after onRestart from adding the tabs again.
	 */
	private static boolean initialized;


	ArrayList<TabViewHolder> tabViews = null;

	static class TabViewHolder {
		View view;
		ImageView icon;
		TextView label;
	}

	/**
	 * Inflates one tab button and starts it with the unselected icon. onTabChanged switches the
	 * icon later.
	 */
	private TabViewHolder createTabView(int index) {
		TabViewHolder holder = new TabViewHolder();
		holder.view = View.inflate(this, R.layout.tobar_button, null);
		holder.icon = holder.view.findViewById(R.id.image);
		holder.label = holder.view.findViewById(R.id.table);
		holder.icon.setImageResource(normalIcons[index]);
		holder.label.setText(tabTitles[index]);
		return holder;
	}

	/**
	 * Asks with request code 1. READ_EXTERNAL_STORAGE is added only on API 16 and later. A grant
	 * builds the tabs, and a denial is passed to PermissionHelper.handleDenied.
	 */
	private void requestStoragePermissions() {
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		PermissionHelper.requestPermissions(
				this,
				1,
				permissions.toArray(new String[permissions.size()]),
				new PermissionHelper.PermissionCallback() {

					@Override
					public void onGranted() {
						initTabs();
					}

					@Override
					public void onDenied() {
						PermissionHelper.handleDenied(MainActivity.this);
					}
				});
	}

	private void initTabs() {
		if (initialized) {
			return;
		}
		initialized = true;
		tabViews = new ArrayList<TabViewHolder>();
		setupTabHost();
	}

	private void setupTabHost() {
		// Looks the tab host up again by id, even though injection already set it, before setup
		// attaches the fragment manager and mainFrame container.
		tabHost = findViewById(R.id.myTabHost);
		tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.mainFrame);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabTitle) {
				// Tab changes can arrive before any holder has been added, so the loop is skipped
				// until the list has entries.
				if (tabViews == null || tabViews.size() == 0) {
					return;
				}
				for (int i = 0; i < tabViews.size(); ++i) {
					TabViewHolder holder = tabViews.get(i);
					// Works because each tab's tag is its title, the same text as its label. For
					// example, moving to the tab tagged "资讯" gives index 1 selectedIcons[1] and
					// every other tab its normal icon.
					holder.icon.setImageResource(Strings.nullToEmpty(tabTitle).equals(holder.label.getText().toString()) ? selectedIcons[i] : normalIcons[i]);
				}
			}
		});
		int count = fragmentClasses.length;
		for (int i = 0; i < count; ++i) {
			TabViewHolder holder = createTabView(i);
			tabViews.add(holder);
			Class fragmentClass = fragmentClasses[i];
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(holder.view);
			Bundle bundle = null;
            // A null bundle means each fragment is created without arguments.
            tabHost.addTab(spec, fragmentClass, bundle);
		}
		//未登陆时候选中设置页自动弹出对话框
		if ( UserSession.getInstance().getHost().equals("0")) {
			//在该标签上设置监听
			tabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
				// Replaces the default click handling of the settings tab, at index 3, so that the
				// tab only opens through this code.
				@Override
				public void onClick(View v) {
					// Both the session key and the uid must be non-null. Then the last tab (index
					// 3) is selected and focus is requested on tab 2.
					if (MyApp.getInstance().registration.getSession_key() != null && MyApp.getInstance().registration.getUid() != null) {
						tabHost.setCurrentTab((fragmentClasses).length - 1);
						tabHost.getTabWidget().requestFocus(2);
					} else {
						HintDialog.showHint(MainActivity.this, "请先登录", "前往登录", "取消", new HintDialog.HintListener() {
							@Override
							public void onConfirm() {
								// Logs out and closes the home screen so the user can sign in.
								MyApp.getInstance().logout();
								finish();
							}

							@Override
							public void onCancel() {
							}
						});
					}
				}
			});
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs after the layout is set so the @Inject field can find its view.
		setRawContentView(R.layout.main_activity_view);
        ViewHelper.inject(this);
		// Cleared on each create, so a new instance builds its tabs even if an earlier instance
		// set the shared flag.
		initialized = false;

		requestStoragePermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Gives the result to PermissionHelper so the callback registered in
		// requestStoragePermissions can run.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Asks again after a restart in case a permission was taken away. The initialized guard
		// keeps a grant here from duplicating the tabs.
		requestStoragePermissions();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
