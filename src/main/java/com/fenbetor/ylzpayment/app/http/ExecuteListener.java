/*
 * Base for request callbacks: each hook is empty, so subclasses override only what they need.
 */
package com.fenbetor.ylzpayment.app.http;

public abstract class ExecuteListener {

    public  void onPreExecute(){

    }

    public  void onPostExecute(String result){

    }

    public  void onProgressUpdate(int progress){

    }
}
