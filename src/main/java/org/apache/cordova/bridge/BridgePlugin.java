/*
 * Receives JavaScript postMessage calls, reads a JSON message whose action field picks one of a
 * fixed set of page operations, and carries that operation out on the host activity. initialize
 * stores the activity. execute validates the message, then runs the chosen case. Most cases post a
 * Runnable to the UI thread, which answers the callback context with success or error once it has
 * run. The latest callback context is kept in a field so that onActivityResult can answer it when
 * a started activity returns.
 */
package org.apache.cordova.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velbera.yfhyd.activity.ImgPreviewActivity;
import com.velbera.yfhyd.activity.YfHydActivity;
import com.velbera.yfhyd.base.BaseWebViewActivity;
import com.velbera.yfhyd.base.ParcelMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生与js桥接
 * <pre>
 *      1、h5与原生通过BridgePlugin 实现指定功能
 *      <code>
 *          Bridge.postMessage({
 *              action: 'back',         // 动作
 *          });
 *      </code>
 * </pre>
 */
public class BridgePlugin extends CordovaPlugin {

    /**
     * Host activity, captured in initialize. setTitle, the three right-button actions and
     * addCloseConfirmUrl cast it to BaseWebViewActivity.
     */
    private Activity activity;

    /**
     * Overwritten by every execute call, so onActivityResult answers whichever callback was stored
     * last.
     */
    private CallbackContext callbackContext;

    //当前动作
    private enum Action {
        /**
         * Names must match the action string exactly, because Action.valueOf is case-sensitive;
         * 'Back' or an unknown name makes execute log and return false.
         */
        back, close, setTitle, openNewPage, hideKeyboard, hideRightBtn,showRightBtn,clickRightBtn,imagePreview,refreshToken, addCloseConfirmUrl
    }

    /**
     * Used only to check the optional type field; its value never changes which case runs.
     */
    private enum Type {
        ACTIVITY, FRAGEMENT
    }

    /**
     * Only the activity is kept; the back action uses the plugin's inherited webView field, not
     * this parameter.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        activity = cordova.getActivity();
    }

    /**
     * Returns true once a known action has been dispatched. It returns false for any other entry
     * name, for an unknown action or type, and for an exception thrown while dispatching. For
     * actions posted to the UI thread, true means only that the work was queued; the success or
     * error comes later through the callback.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        boolean ret = false;
        if (!action.equalsIgnoreCase("postMessage"))
            return ret;
        String actionType, type;
        Action curAction;
        JSONObject data;
        try {
            // A missing argument or action field throws JSONException, which leaves execute
            // because only IllegalArgumentException is caught here.
            JSONObject message = args.getJSONObject(0);
            actionType = message.getString("action");
            // Example: {action:'setTitle', data:{title:'Home'}} has no type, so type becomes
            // ACTIVITY.
            type = message.has("type") ? message.getString("type") : Type.ACTIVITY.toString();
            curAction = Action.valueOf(actionType);
            // 仅校验type是否合法
            Type.valueOf(type);
            // A missing data field becomes an empty object, so a required key such as url fails
            // later inside that case's own try block and is reported as an error.
            if (message.has("data")) {
                data = message.getJSONObject("data");
            } else {
                data = new JSONObject();
            }
        } catch (IllegalArgumentException ex){
            Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", ex);
            return ret;
        }
        try {
            switch (curAction) {
                case back: {// 退出页面
                    // WebView navigation has to happen on the UI thread. If the page history has
                    // an entry the page steps back; otherwise the whole activity finishes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView.canGoBack()) {
                                webView.getEngine().goBack();
                            }else{
                                activity.finish();
                            }
                            callbackContext.success();
                        }
                    });
                    ret = true;
                    break;
                }
                case close: {// 退出页面
                    final JSONObject dataJson = data;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With params, RESULT_OK and a ParcelMap under the RESULT extra
                                // are set before finishing; without params the activity finishes
                                // and no result is set.
                                if (dataJson.has("params")) {
                                    ParcelMap params = new ParcelMap().putJSONObject(dataJson.getJSONObject("params"));
                                    Intent intent = new Intent();
                                    intent.putExtra("RESULT", params);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                }
                                activity.finish();
                                callbackContext.success();
                            } catch (JSONException e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                    break;
                }
                case setTitle: { // 设置页面标题栏
                    final JSONObject dataJson = data;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cast throws if the host is not a BaseWebViewActivity, and a
                            // missing title throws JSONException; either one is reported as an
                            // error.
                            try {
                                ((BaseWebViewActivity) activity).getTitleBarView().setTitleText(dataJson.getString("title"));
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                    break;
                }
                case openNewPage: {// 打开新页面
                    final JSONObject dataJson = data;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // url is required; title, params and cookies are optional and are
                                // passed as null when absent.
                                String targetUrl = dataJson.getString("url");
                                String title = dataJson.has("title") ? dataJson.getString("title") : null;
                                ParcelMap paramsMap = dataJson.has("params") ? new ParcelMap().putJSONObject(dataJson.getJSONObject("params")) : null;
                                ParcelMap cookieMap = dataJson.has("cookies") ? new ParcelMap().putJSONObject(dataJson.getJSONObject("cookies")) : null;
                                // Only isClose equal to 1 finishes this page after starting the
                                // new one; 0, the default, or any other number keeps it open.
                                int isClose = dataJson.has("isClose") ? dataJson.getInt("isClose") : 0;

                                Intent intent = YfHydActivity.getIntent(activity, targetUrl, title, paramsMap, cookieMap);
                                activity.startActivity(intent);
                                if (isClose == 1) {
                                    activity.finish();
                                }
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                    break;
                }
                case hideKeyboard: // 关闭键盘
                {
                    // Runs directly on the thread that called execute, not through runOnUiThread.
                    // If no InputMethodManager is returned, the callback is never answered, yet
                    // execute still returns true.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isDestroyed = false;
                    // From API 18 the destroyed state is checked; older releases use isFinishing
                    // instead.
                    if (Build.VERSION.SDK_INT >= 18)
                        isDestroyed = activity.isDestroyed();
                    else
                        isDestroyed = activity.isFinishing();
                    if (imm != null) {
                        try {
                            // The keyboard is hidden only when the input method is active, the
                            // activity is alive and a focused view with a window token exists; in
                            // every other case success is still reported.
                            if (imm.isActive() && !isDestroyed && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                                View focusView = activity.getCurrentFocus();
                                focusView.clearFocus();
                                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                            }
                            callbackContext.success();
                        } catch (Exception e) {
                            Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                            callbackContext.error("BridgePlugin Execute Error");
                        }
                    }
                    ret = true;
                    break;
                }
                case hideRightBtn:{
                    // GONE removes the right button from the layout; showRightBtn restores it with
                    // VISIBLE.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((BaseWebViewActivity) activity).getTitleBarView().getRightBtnImgView().setVisibility(View.GONE);
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                }
                break;
                case showRightBtn:{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((BaseWebViewActivity) activity).getTitleBarView().getRightBtnImgView().setVisibility(View.VISIBLE);
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                }
                break;
                case clickRightBtn:{
                    // callOnClick runs the button's click listener as if it had been tapped, with
                    // no touch event.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((BaseWebViewActivity) activity).getTitleBarView().getRightBtnImgView().callOnClick();
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                }
                break;
                case imagePreview:{
                    final JSONObject dataJson = data;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String targetUrl = dataJson.getString("url");
                                ImgPreviewActivity.showImagePrivew(activity, targetUrl);
                                callbackContext.success();
                            } catch (Exception e) {
                                Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                                callbackContext.error("BridgePlugin Execute Error");
                            }
                        }
                    });
                    ret = true;
                    break;
                }
                case refreshToken:{
                    // Answers success at once on the calling thread and does nothing else.
                    callbackContext.success();
                    ret = true;
                    break;
                }
                case addCloseConfirmUrl:{
                    try {
                        // Runs synchronously. getString throws when url or closeTip is missing, so
                        // both keys are required in effect, and the catch reports the error.
                        String targetUrl = data.getString("url");
                        if (targetUrl != null) {
                            String closeTip = data.getString("closeTip");
                            ((BaseWebViewActivity) activity).addCloseConfirmUrl(targetUrl, closeTip);
                            callbackContext.success();
                        }else{
                            callbackContext.error("url is null");
                        }
                    } catch (Exception e) {
                        Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
                        callbackContext.error("BridgePlugin Execute Error");
                    }
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown during dispatch arrive here, not those inside posted
            // Runnables; they make the result false and leave the callback unanswered.
            Log.e(BridgePlugin.class.getSimpleName(), "BridgePlugin Unexpected Error", e);
            ret = false;
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Whenever a started activity returns, success goes to the last stored callback, whatever the
     * requestCode or resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        callbackContext.success();
    }
}
