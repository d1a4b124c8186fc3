/*
 * Shows the user's medical insurance account. initData starts a background query, and the parsed
 * reply comes back through handleMessage as message 2, which fills five text views from fixed map
 * keys. Server errors and exceptions arrive as message 3 and are shown as a toast. The title bar's
 * back arrow calls doAfterBack.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.Map;

public class MedicalInsuranActivity extends CommonSecActivity {

    @BindView(R.id.mi_name_tv)
    TextView mi_name_tv;//姓名
    @BindView(R.id.mi_ssid_tv)
    TextView mi_ssid_tv;
    @BindView(R.id.mi_ssid_type_tv)
    TextView mi_ssid_type_tv;
    @BindView(R.id.mi_ssid_balance_tv)
    TextView mi_ssid_balance_tv;
    @BindView(R.id.mi_date_tv)
    TextView mi_date_tv;
    /**
     * The last entity map received in message 2.
     */
    private Map insuranMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.medical_insurance_main_activity);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("医保信息",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();
    }

    @Override
    public void initData() {
        querAccount();
    }

    /**
     * A null map leaves the views unchanged. Values are read by fixed keys and cast to String, and
     * only the type value is replaced with "" when null and then trimmed.
     */
    public void setInsuranMsg(Map map) {
        if (map != null) {
            mi_name_tv.setText((String) map.get("aac003"));
            mi_ssid_tv.setText((String)map.get("aaz500"));
            String type = (String) map.get("aaz502");
            if (type == null) {
                type = "";
            }
            mi_ssid_type_tv.setText(type.trim());
            mi_ssid_balance_tv.setText((String) map.get("aae240"));
            mi_date_tv.setText((String) map.get("aae037"));



        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 and 3 both show msg.obj as toast text, and what 2 stores the entity map and
        // displays it. False is returned for every message.
        switch (msg.what) {
            case 1:
            case 3:
                showToast((String) msg.obj);
                break;
            case 2:
                insuranMap = (Map) msg.obj;
                setInsuranMsg(insuranMap);
                break;
        }
        return false;
    }

    /**
     * 查询医保账户信息
     */
    public void querAccount() {

        // The request runs on the shared pool thread, and the result goes back to the UI through
        // sendMsg.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    progress.showProgressDialog();
                    String str = HttpUtil.sendHttpPost("{}", "https://www.payment-service.example:10005/normal/queryHealthInsAccount.html");
                    Gson gson = new Gson();
                    // Parsed into a raw Map. errorcode "00" passes the entity map on as message 2.
                    // Any other code, or an exception, sends message 3 with the text, shown as a toast.
                    Map map = gson.fromJson(str, Map.class);
                    String errcode = (String) map.get("errorcode");
                    if ("00".equals(errcode)) {
                        Map mapInfo = (Map) map.get("entity");
                        sendMsg(2, mapInfo);
                    } else {
                        sendMsg(3, (String) map.get("message"));
                    }
                } catch (YlzHttpException e) {
                    // YlzHttpException gets the same handling as any other exception, since both
                    // send message 3 with the exception text.
                    sendMsg(3, e.getMessage());
                } catch (Exception e) {
                    sendMsg(3, e.getMessage());
                }
                // Placed after the try/catch, so the progress dialog closes after success, a
                // server error or a caught exception.
                progress.hideDialog();
            }
        });

    }
}
