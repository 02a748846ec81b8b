/*
 * Base activity that places a subclass's layout inside a shared toolbar layout, wires the back
 * button to close the activity, and lazily owns a spots-style loading dialog that it dismisses on
 * destroy. Subclasses call setContentView(int) first, because the toolbar fields stay null until
 * then.
 */
package com.welletia.test_notebook.base_class;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.test_notebook.R;

import dmax.dialog.SpotsDialog;

public class BaseActivity extends AppCompatActivity  {
	
	public Toolbar toolbar;
	public TextView toolbarTitle;
	public ImageView backButton;
	/**
	 * Created on the first getLoadingDialog call and released in onDestroy.
	 */
	private AlertDialog loadingDialog;
	private FrameLayout contentFrame;

	public BaseActivity() {
	}

	/**
	 * Skips the toolbar wrapping, so toolbar, toolbarTitle and backButton stay null when only this
	 * is used.
	 */
	public void setRawContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public AlertDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new SpotsDialog(this,R.style.Custom);
		}
		return loadingDialog;
	}

	/**
	 * Has an effect only after setContentView(int) has found the button.
	 */
	public void showBackButton(){
		if(backButton!=null)
			backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed and cleared so that a later getLoadingDialog call would build a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 用一个通用的根布局包含子view的内容，使得toolbar固定不动,同时使得自定义的childView作为一个框架
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_bar);
		toolbar = findViewById(R.id.my_toolbar);
		toolbarTitle = findViewById(R.id.toolbar_title);
		backButton = findViewById(R.id.backButton);
		if(backButton!=null)
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		contentFrame = findViewById(R.id.rootViewContent);
		contentFrame.setClipToPadding(true);
		// Inflated with no parent, so the layout_ attributes on the child's root are not applied
		// when it is added to the frame.
		View v = LayoutInflater.from(this).inflate(layoutResID,null);//获取子View 
		contentFrame.addView(v);	//显示
}
}
