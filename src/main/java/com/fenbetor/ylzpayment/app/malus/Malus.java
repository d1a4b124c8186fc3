/*
 * Sends a POST request on an AsyncTask. The params map is turned into JSON by Gson and sent with
 * the url through HttpUtil.sendHttpPost in the background. The response string goes to the shared
 * executeListener through AsyncTask's main-thread hooks. The listener field is read when each hook
 * fires, not when execute is called, so a later three-argument call replaces the listener that
 * earlier, still running tasks report to. A failed request is printed and reported as the empty
 * string.
 */
package com.fenbetor.ylzpayment.app.malus;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.http.ExecuteListener;
import com.fenbetor.ylzpayment.app.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  这里为AsyncTask工具类，用于快速实现异步请求
 * 异步任务处理程序，实现不同的业务处理
 */
public  class Malus {
    /**
     * Read at every hook; while it is null, all callbacks are skipped silently.
     */
    public ExecuteListener    executeListener;

    /**
     * 网络请求实际操作
     * @param url                      网络请求接口路径
     */
    public void execute(String url ){
       // The two-argument forms leave executeListener untouched, so a listener set by an earlier
       // call also receives this request's callbacks.
       execute(url,null);
    }

    /**

     * @param url                      网络请求接口路径
     * @param params                 参数
     */
    public void execute(String url ,Map<String,String> params){
        // A null map is replaced by an empty one, so gson.toJson always receives a map.
        if (params==null){
           params  = new HashMap<>();
        }
        Gson gson=new  Gson();
        // Arguments are positional: index 0 is the url and index 1 the JSON body, and
        // doInBackground relies on this order.
        new ExecuteAsyncTask().execute(url,gson.toJson(params));

    }

    public void execute(String url ,Map<String,String> params, ExecuteListener listener){
        // Assigned before the task starts, so onPreExecute already sees this listener.
        executeListener=listener;
        if (params==null){
            params  = new HashMap<>();
        }
        Gson gson=new  Gson();
        new ExecuteAsyncTask().execute(url,gson.toJson(params));

    }

    /**
     * 异步请求工具类
     */
    public class ExecuteAsyncTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(executeListener==null)
                return ;
            // Only the first published value is forwarded, as an int.
            executeListener.onProgressUpdate(values[0].intValue());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(executeListener==null)
                return ;
            executeListener.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Starts empty so that a thrown exception yields "" rather than null for
            // onPostExecute.
            String jsonData="";
            try {
                // HttpUtil takes the body first and the url second, the reverse of the order given
                // to execute.
                jsonData = HttpUtil.sendHttpPost(params[1], params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(executeListener==null)
                return ;
             executeListener.onPostExecute(result);
        }
    }
}
