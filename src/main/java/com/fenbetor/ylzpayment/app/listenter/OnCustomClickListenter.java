/*
 * Single-method callback that receives a View and returns nothing.
 */
package com.fenbetor.ylzpayment.app.listenter;

import android.view.View;

public interface OnCustomClickListenter {
    public void onClick(View v);
}
