/*
 * attach installs a global layout listener on the first child of the Activity's content frame, and
 * that listener keeps the instance alive. On each layout pass whose visible height, with 25dp
 * added, differs from the last one, the child's height becomes that visible height if the gap to
 * the root height is more than a quarter of it, otherwise the full root height. Example: root
 * 1920, frame 0..1000, offset 75 gives visible 1075 and gap 845 > 480, so the height becomes 1075.
 */
package com.fenbetor.ylzpayment.weight.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenbetor.ylzpayment.app.util.DensityUtil;

/**
 * 键盘弹出和收起时，根据可见区域重新设置Activity内容view的高度
 */

public class KeyboardResizer {

  private View contentView;    //Activity的根部的view
  private int statusBarOffset;

  private int lastVisibleHeight;
  private FrameLayout.LayoutParams contentParams;

  public static void attach(Activity activity) {
    new KeyboardResizer(activity);
  }

  private KeyboardResizer(Activity activity) {
    //找到Activity的根部的view
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    statusBarOffset = DensityUtil.dip2px(activity, 25);
    contentView = content.getChildAt(0);
    //布局变化时（如键盘弹出和收起）回调
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        resizeContent();
      }
    });
    // The cast needs the child to have FrameLayout.LayoutParams; this same object is changed
    // later, and requestLayout applies it.
    contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  /** 重新设置view的高度*/
  private void resizeContent() {
    int nowVisibleHeight = computeVisibleHeight();
    //判断高度是否发生了变化
    if (nowVisibleHeight != lastVisibleHeight) {
      int contentHeight = contentView.getRootView().getHeight();
      int keyboardHeight = contentHeight - nowVisibleHeight;    //键盘高度
      if (keyboardHeight > (contentHeight / 4)) {    //如果键盘高度大于1/4的根view的高度则认为键盘是弹出的
        contentParams.height = contentHeight - keyboardHeight;   //重新设置高度，跟随键盘来变

      } else {
        contentParams.height = contentHeight;
      }
      // The resize triggers another layout pass, but the visible height is unchanged by then, so
      // the check stops a loop.
      contentView.requestLayout();
      lastVisibleHeight = nowVisibleHeight;
    }
  }

  /**
   * 计算可见区域的高度
   */
  private int computeVisibleHeight() {
    Rect visibleDisplayFrame = new Rect();
    contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame); //获取窗口的可见区域
    //可见区域的高度加上状态栏的偏移
    return visibleDisplayFrame.bottom - visibleDisplayFrame.top + statusBarOffset;
  }
}
