/*
 * Lets a click through to onSingleClick only when at least 800 ms have passed since the last
 * accepted click; clicks inside that window are dropped.
 */
package com.fenbetor.ylzpayment.weight.click;

import android.view.View;

import com.fenbetor.ylzpayment.app.util.Logs;

public abstract class DoubleClickListener implements View.OnClickListener {
  /**
   * Static, so the timestamp is shared by every listener: an accepted click on one view blocks
   * clicks on all others for 800 ms.
   */
  private static long lastClickTime;
  private static final int MIN_CLICK_INTERVAL=800;

  @Override
  public void onClick(View v) {
    try {
      long currentTime= System.currentTimeMillis();
      Logs.d("doubleClick",""+currentTime);
      if(currentTime -lastClickTime >=MIN_CLICK_INTERVAL ){
        Logs.d("doubleClick","click");
        lastClickTime=currentTime;
        onSingleClick(v);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public abstract void onSingleClick(View v);

}
