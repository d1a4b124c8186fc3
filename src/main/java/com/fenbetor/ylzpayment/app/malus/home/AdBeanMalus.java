/*
 * Fetches ad data through Malus's POST, parses the JSON reply into an AdBeanPro with BeanUtil and
 * passes it to the caller's InflateListener from the task's main-thread completion hook.
 */
package com.fenbetor.ylzpayment.app.malus.home;

import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.AdBeanPro;
import com.fenbetor.ylzpayment.app.http.ExecuteListener;
import com.fenbetor.ylzpayment.app.malus.InflateListener;
import com.fenbetor.ylzpayment.app.malus.Malus;

import java.util.Map;

public class AdBeanMalus  extends Malus {

    public void inflate(String url, Map<String,String> params, final InflateListener<AdBeanPro>  inflateListener ){
        execute(url, params, new ExecuteListener() {
            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs for every result, including the "" a failed request produces, so
                // afterInflate gets whatever BeanUtil yields for that input.
                AdBeanPro  beanFromJson = BeanUtil.getBeanFromJson(result,AdBeanPro.class);
                if(inflateListener!=null){
                    inflateListener.afterInflate(beanFromJson);
                }
            }
        });
    }
}
