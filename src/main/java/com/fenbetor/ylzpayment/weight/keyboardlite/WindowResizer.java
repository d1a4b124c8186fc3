/*
 * Same resizing as KeyboardResizer, but uses the raw visible frame height with no offset added.
 * attach hooks a global layout listener onto the content frame's first child. When the visible
 * height changes, the child gets that height if the gap to the root height exceeds a quarter of
 * it, otherwise the root height. Example: root 1920 with frame 75..1000 gives 925 and gap 995 >
 * 480, so the height becomes 925; frame 75..1920 gives gap 75 and the full 1920.
 */
package com.fenbetor.ylzpayment.weight.keyboardlite;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘弹出和收起时，根据可见区域重新设置Activity内容view的高度（不加状态栏偏移）
 */

public class WindowResizer {

  private View contentView;    //Activity的根部的view
  private int lastVisibleHeight;
  private FrameLayout.LayoutParams contentParams;

  public static void attach(Activity activity) {
    new WindowResizer(activity);
  }

  private WindowResizer(Activity activity) {
    //找到Activity的根部的view
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    contentView = content.getChildAt(0);
    //布局变化时（如键盘弹出和收起）回调
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        resizeContent();
      }
    });
    // Requires FrameLayout.LayoutParams on the child; the same object is changed in resizeContent.
    contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  /**
   * 重新设置view的高度
   */
  private void resizeContent() {
    int nowVisibleHeight = computeVisibleHeight();
    //判断高度是否发生了变化
    if (nowVisibleHeight != lastVisibleHeight) {
      int contentHeight = contentView.getRootView().getHeight();
      int keyboardHeight = contentHeight - nowVisibleHeight;    //键盘高度
      // Integer division: a 1920 px root gives a threshold of 480.
      if (keyboardHeight > (contentHeight / 4)) {    //如果键盘高度大于1/4的根view的高度则认为键盘是弹出的
        contentParams.height = contentHeight - keyboardHeight;   //重新设置高度，跟随键盘来变

      } else {
        contentParams.height = contentHeight;
      }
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
    return visibleDisplayFrame.bottom - visibleDisplayFrame.top;
  }
}
