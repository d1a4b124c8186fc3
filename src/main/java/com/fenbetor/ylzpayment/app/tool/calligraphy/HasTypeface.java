package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.graphics.Typeface;

/**
 * An interface to implement for custom views to indicate that they have typefaces we can set for the
 * user.
 */
public interface HasTypeface {
  /**
   * Only called with a typeface that is not null, taken from the view's font attributes or from
   * the configured default.
   */
  public void setTypeface(Typeface typeface);
}
