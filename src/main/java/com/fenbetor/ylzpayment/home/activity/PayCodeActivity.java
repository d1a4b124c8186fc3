/*
 * Shows a payment code as digits, a barcode and a QR code, keeps it fresh, and waits for a
 * merchant to charge it. PayCodeHandler drives the flow. Message 5 requests a payment signature
 * every 60 seconds through getPaySign, which hands the signed JSON and the handler to
 * PayManager.requestPayCode. Message 0 shows a code and starts order queries (message 4), and
 * message 2 repeats a query after 2 seconds. Message 3 with a trade bill sets mGetOrder, which
 * stops the refresh loop and makes late signature responses ignored, then opens the payment
 * screen.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.xys.libzxing.zxing.utils.CodeBitmapUtils;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.home.bean.PayCode;
import com.fenbetor.ylzpayment.home.bean.PaySignPro;
import com.fenbetor.ylzpayment.sdk.ActivityLauncher;
import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.pay.PayManager;
import com.fenbetor.ylzpayment.sdk.pay.bean.OrderBillPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeActivity extends SlidingActivity {
    @BindView(R.id.pay_code_code)
    public TextView mCode;
    @BindView(R.id.pay_code_income)
    public TextView mPayCodeIncome;
    @BindView(R.id.pay_code_qrcode)
    public ImageView mQrCode;
    @BindView(R.id.pay_code_barcode)
    public ImageView mBarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay_code);
    }

    /**
     * Created by the field initializer, before onCreate runs, so it already exists when initView
     * posts the first message 5.
     */
    public PayCodeHandler myHandler = new PayCodeHandler(this);

    //判断下单成功，停止获取
    public boolean mGetOrder = false;

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_white_back)
                .setBackgroundColor(R.color.paymenttheme)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("向商家付款", R.color.white))
                .hidenTitleLine()
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        doAfterBack();
                    }
                })
                .build();
        // Starts the signature refresh loop: the first request goes out now, and another follows
        // every 60 seconds while mGetOrder is false.
        myHandler.sendEmptyMessage(5);
    }

    @Override
    public void doInitEvent() {
        mPayCodeIncome.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the receive-money QR screen only when autoCheckLogin returns 1.
                if(LoginUtil.autoCheckLogin(PayCodeActivity.this)==1) {
                    IntentUtil.startActivity(PayCodeActivity.this, MyQrcodeActivity.class);
                }
            }
        });
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    /**
     * Sends the device, user, token and version details to the signing endpoint. On errorcode "00"
     * with an entity, it converts that entity to JSON with fastjson and then to an org.json
     * object. If that conversion fails, an empty object is passed to PayManager.requestPayCode
     * together with myHandler.
     */
    public void getPaySign() {
        progress.showProgressDialog("正在获取签名");
        Map<String, String> params = new HashMap<>();
        params.put("service", "userOpenId");
        params.put("channel", "android");
        params.put("signType", "RSA");
        params.put("userId", LoginUtil.getUserId());
        params.put("system", DeviceUtil.getSystemInfo());
        params.put("ol", LoginUtil.getTn());
        params.put("version", ActivityLauncher.getVersion());
        params.put("mId", "APP0A");
        new HttpRequester().send(HttpRequester.buildRequest("https://pay.example:10005/app/getRSASign", params),
                new GenericsCallback<PaySignPro>(new ResponseParser()) {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        progress.hideDialog();
                        showError(null, "签名失败");
                    }

                    @Override
                    public void onResponse(PaySignPro response, int id) {
                        // A response that arrives after an order has been found is ignored
                        // completely, including hiding the progress dialog.
                        if(!mGetOrder) {
                            progress.hideDialog();
                            if (response != null) {
                                if ("00".equals(response.getErrorcode()) && response.getEntity() != null) {
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(com.alibaba.fastjson.JSON.toJSONString(response.getEntity()));
                                    } catch (JSONException e) {
                                        json = new JSONObject();
                                        e.printStackTrace();
                                    }
                                    PayManager.requestPayCode(PayCodeActivity.this, json,myHandler);
                                } else {
                                    showError(null, "签名失败");
                                }
                            } else {
                                showError(null, "签名失败");
                            }
                        }
                    }
                });
    }

    public void getPayCode() {
        progress.showProgressDialog("正在获取付款码");
        new HttpRequester().send(HttpRequester.buildRequest("https://pay.example:10005/app/paymentCode", null),
                new GenericsCallback<PayCode>(new ResponseParser()) {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        progress.hideDialog();
                        showError(null, "获取付款码失败");
                    }

                    @Override
                    public void onResponse(PayCode response, int id) {
                        progress.hideDialog();
                        if(response!=null) {
                            if("00".equals(response.getErrorcode()) && response.getEntity()!=null
                                    && !StringUtils.isEmpty(response.getEntity().getCode())) {
                                setCode(response.getEntity().getCode());
                            }else {
                                showError(null, "获取付款码失败");
                            }
                        }else {
                            showError(null, "获取付款码失败");
                        }
                    }
                });
    }

    /**
     * Shows c three ways: as text split by getSpaceCode, as a 600×160 barcode, and as a QR code
     * with the launcher icon passed along.
     */
    public void setCode(String c) {
        mCode.setText(StringUtils.getSpaceCode(c));

        Bitmap bc = CodeBitmapUtils.createBarCode(PayCodeActivity.this, c, 600, 160, false);
        mBarCode.setImageBitmap(bc);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap bitmap = CodeBitmapUtils.createDefaultQrCode( c, b );
        mQrCode.setImageBitmap(bitmap);
    }

    @OnClick(R.id.pay_code_behind)
    public void goSesClick(){
        IntentUtil.startActivity(PayCodeActivity.this, SesActivity.class);
    }



    /**
     * Manual refresh requests a new signature at once, alongside the 60-second loop.
     */
    @OnClick(R.id.pay_code_refresh)
    public void refreshCode(){
        getPaySign();
    }

    /* 静态Handler类：目的：避免内存泄漏
     * 1)Tip1:若Handler类是非静态的，它会导致 匿名变量 、内部类 、局部内部类 持有对外部类Activity 的隐式引用：
     * 2)Tip2:导致：当Activity需要销毁时，由于Handler 为非静态的 & 隐式持有外部类Activity的引用，从而导致 Activity无法回收从而引起内存泄露
     * */
    private static class PayCodeHandler extends Handler {
        /**
         * Kept in sorted key order and reused across queries. Each message 0 with a code
         * overwrites authCode, so the next query uses the newest code.
         */
        private TreeMap<String, String> queryParams = new TreeMap<>();
        /**
         * Makes sure only the first message 0 schedules the initial query 5 seconds later. Later
         * codes from the 60-second refresh only update queryParams, and the query loop then keeps
         * going through message 2.
         */
        private boolean queryStarted = false;

        // 弱引用Activity，防止由于Handler 隐式持有外部类Activity的引用、导致Activity引用 无法回收 从而导致内存泄露
        private final WeakReference<PayCodeActivity> activityRef;

        public PayCodeHandler(PayCodeActivity activity) {
            activityRef = new WeakReference<PayCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayCodeActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or finishing are dropped, and
            // this also ends the delayed loops for 5, 4 and 2.
            if ((activity != null) && !activity.isFinishing()) {
                Object obj = msg.obj;

                switch (msg.what) {
                    case 0:
                        if(obj!=null) {
                            activity.setCode((String) obj);
                            queryParams.put("authCode", (String) obj);
                            queryParams.put("service", "queryUserOrder");
                            queryParams.put("payType", "JKT_BAR");
                        }
                        if (!queryStarted) {
                            queryStarted = true;
                            sendEmptyMessageDelayed(4, 5000);
                        }
                        break;
                    case 4:
                        // The handler itself is passed along so that results of the order query
                        // can come back to it.
                        PayManager.queryOrderBill(activity, queryParams, PayCodeHandler.this);
                        break;
                    case 1:
                        showToast("获取二维码失败");
                        break;
                    case 3:
                        if(obj!=null) {
                            // Set first so that the pending message 5 stops the refresh loop and
                            // any signature response still in flight is ignored.
                            activity.mGetOrder = true;
                            final OrderBillPro.TradeBill tradeBill = (OrderBillPro.TradeBill)obj;
                            // Stores the bill's operator id in the shared PayConfig before
                            // PayActivity starts.
                            PayConfig.merchantId = tradeBill.getOperId();
                            Intent intent = new Intent(activity, PayActivity.class);
                            intent.putExtra("mOrderEneity", com.alibaba.fastjson.JSON.toJSONString(tradeBill));
                            activity.startActivity(intent);
                            // Replaces PayManager's handler. A RespBean delivered to it opens
                            // PayResultActivity with the same bill, and the activity is finished
                            // after a delay. Messages whose obj is not a RespBean are ignored.
                            PayManager.setHandler(new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Object object = msg.obj;
                                    if (object != null && object instanceof RespBean) {
                                        RespBean respBean = (RespBean)object;
                                        Intent intent = new Intent(activity, PayResultActivity.class);
                                        intent.putExtra("RespBean", respBean);
                                        intent.putExtra("tradeBill", com.alibaba.fastjson.JSON.toJSONString(tradeBill));
                                        IntentUtil.startActivityWithDelayFinish(activity, intent);
                                    }
                                }
                            });
                        }else {
                            // A message 3 without a bill counts as failure, and the screen goes
                            // back.
                            showToast("支付失败");
                            activity.doAfterBack();
                        }
                        break;
                    case 2:
                        // keep query
                        sendEmptyMessageDelayed(4, 2000);
                        break;
                    case 5:
                        if(!activity.mGetOrder) {
                            activity.getPaySign();
                            // Reschedules only while no order has arrived. For example, signature
                            // requests go out at 0 s, 60 s and 120 s until message 3 sets
                            // mGetOrder.
                            sendEmptyMessageDelayed(5, 60*1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Looks up the activity again on its own, so a toast is skipped once the activity has been
         * collected.
         */
        private void showToast(String message) {
            PayCodeActivity activity = activityRef.get();
            if (activity != null) {
                ToastHelper.show(activity, message);
            }
        }
    }

}
