/*
 * Dialog whose content is a view inflated from a layout in the constructor, with window placement
 * applied in onCreate from fields set beforehand. onCreate runs when the dialog is first shown, so
 * setGravity has to be called before show to take effect. The type parameter only types
 * getContentView's result, because the inflated view is cast unchecked.
 */
package com.welletia.test_notebook.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welletia.test_notebook.R;

/** 以布局为内容的弹窗。 */
public class ViewDialog<T extends View> extends Dialog {
  private T contentView;
  private int windowAnimation;
  //默认显示在屏幕正上方，设置成Gravity.CENTER 表示显示在屏幕正中间
  private int gravity = Gravity.TOP;
  //弹窗的宽度，高度
  private int width;
  private int height;
  //弹窗的x轴位置和y轴位置
  private int posX;
  private int posY;

  /**
   * true selects WRAP_CONTENT width in onCreate and false selects MATCH_PARENT.
   */
  private Boolean fullWidth = false;
  public ViewDialog(Context context, int layoutId) {
    super(context, R.style.activity_dialog);
    inflate(context, layoutId);
  }

  /** 实例化布局。 */
  @SuppressWarnings({"unchecked", "RestrictTo"})
  private void inflate(Context context, int layoutId) {
	  // Inflated with no parent, so the layout root's own width and height attributes are dropped
	  // and the window params in onCreate decide the size.
	  T view = (T) LayoutInflater.from(context).inflate(layoutId, null);
	  bindView(view);
  }

  /** 把布局绑定到新的ViewDialog。 */
  private void bindView(T view) {
    // Standard platform dialog enter/exit animation, applied to the window in onCreate.
    windowAnimation = android.R.style.Animation_Dialog;
    this.contentView = view;
  }

  public T getContentView() {
    return contentView;
  }

  public void setGravity(int gravity){
    this.gravity = gravity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view is attached here, not in the constructor, so it only becomes part of the
    // window once the dialog is created.
    setContentView(contentView);
    WindowManager.LayoutParams params;
    Window win = getWindow();
    params = getWindow().getAttributes();
    // 弹窗的对齐方式
    params.gravity = gravity;
    // 显示的座标
    if (posX != 0 && posY != 0){
      params.x = posX;
      params.y = posY;
    }
    // 宽高
    if (fullWidth){
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    // 默认高度为WRAP_CONTENT
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // A nonzero width or height overrides the size chosen above.
    if (width != 0){
      params.width = width;
    }
    if (height != 0){
      params.height = height;
    }
    win.setWindowAnimations(windowAnimation);
    win.setAttributes(params);

  }
}
