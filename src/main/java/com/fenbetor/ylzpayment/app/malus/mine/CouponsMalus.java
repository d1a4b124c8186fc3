/*
 * Fetches coupon data through Malus's POST, parses the JSON reply into a CouponsPro with BeanUtil
 * and passes it to the caller's InflateListener from the task's main-thread completion hook.
 */
package com.fenbetor.ylzpayment.app.malus.mine;

import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.mine.CouponsPro;
import com.fenbetor.ylzpayment.app.http.ExecuteListener;
import com.fenbetor.ylzpayment.app.malus.InflateListener;
import com.fenbetor.ylzpayment.app.malus.Malus;

import java.util.Map;

public class CouponsMalus  extends  Malus {

    public void inflate(String url,Map<String,String> params,final InflateListener<CouponsPro> inflateListener ){
        execute(url, params, new ExecuteListener() {
            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs for every result, including the "" a failed request produces, so
                // afterInflate gets whatever BeanUtil yields for that input.
                CouponsPro couponsBean= BeanUtil.getBeanFromJson(result,CouponsPro.class);
                if(inflateListener!=null){
                    inflateListener.afterInflate(couponsBean);
                }
            }
        });

    }
}
