package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hook called for each view created during layout inflation.
 */
interface ViewInflaterHook {

  /**
   * Receives the created view and the original view. Returns the view to use in their place.
   */
  public View onViewCreated(View view, View originalView, String name, Context context,
      AttributeSet attrs);

}
