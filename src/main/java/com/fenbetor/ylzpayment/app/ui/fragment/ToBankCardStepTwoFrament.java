/*
 * Shows a screen for picking the bank card to transfer out from. On view creation it fills in the
 * controls and starts a background thread that requests the user's card list. The thread reports
 * back through sendMsg, which posts to a Handler built on this fragment. handleMessage then shows
 * a toast for what 1, or builds one row per card for what 2. Tapping a card row or the
 * other-savings-card row reports the choice to the host activity through TwoCallbacks.
 */
package com.fenbetor.ylzpayment.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bank.utils.BankInfoUtil;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.frament.CommonFrament;
import com.fenbetor.ylzpayment.app.util.BankListUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ToBankCardStepTwoFrament extends CommonFrament implements Handler.Callback,View.OnClickListener {

    private SharedPreferencesUtil sputil;

    /**
     * 下一步按钮
     */
    private Button step_two;

    private  LinearLayout bankcard_ll;

    private TextView xzzffs;

    private TextView card_type_name;

    private LinearLayout cxkzf_ll;

    /** 充值金额 */
    private EditText pay_amount;

    private ProgressDialog progress;

    /**
     * Created in initStepTwoFramentView; sendMsg posts through it, so it must exist before any
     * list thread runs.
     */
    private Handler handler = null;

    Dialog dialog;

    /**
     * Cards from the last successful response; a row's stored position indexes into this list, so
     * rows and list must keep the same order.
     */
    ArrayList<Map> bankList;

    /**
     * Bank type to name table from BankListUtil, used only to label each card row.
     */
    List<TreeMap<String, String>> bankMsgList;

    private TwoCallbacks twoCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.recharge_step_two, null);
        initStepTwoFramentView(view);
        // Started after initStepTwoFramentView so progress and handler are already set when run
        // uses them.
        new BankCardListThread().start();
        return view;
    }

    /**
     *初始化组件
     * @param v
     */
    public void initStepTwoFramentView(View v){

        progress=new ProgressDialog(getActivity());

        handler=new Handler(this);

        sputil=SharedPreferencesUtil.getInstance();

        step_two=(Button)v.findViewById(R.id.step_two);

        step_two.setOnClickListener(this);

        pay_amount=(EditText)v.findViewById(R.id.pay_amount);

        // Heading and default card type label are set in code, replacing whatever the layout
        // holds.
        xzzffs=(TextView)v.findViewById(R.id.xzzffs);xzzffs.setText("选择转出银行卡");

        card_type_name=(TextView)v.findViewById(R.id.card_type_name);card_type_name.setText("其他储蓄卡");

        bankcard_ll=(LinearLayout)v.findViewById(R.id.bankcard_ll);

        // This row's click goes to onClick below, which reports type "2" with no card.
        cxkzf_ll=(LinearLayout)v.findViewById(R.id.cxkzf_ll);cxkzf_ll.setOnClickListener(this);

        // A dialog holding the recharge_step_one layout is prepared here and cannot be dismissed
        // by tapping outside it.
        View cardview = View.inflate(getActivity(), R.layout.recharge_step_one, null);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(cardview);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with IllegalStateException unless the activity implements TwoCallbacks, so
        // both click handlers can call twoCallbacks without a null check.
        if(activity instanceof ToBankCardStepTwoFrament.TwoCallbacks){
            twoCallbacks = (ToBankCardStepTwoFrament.TwoCallbacks)activity;
        }else{
            throw new IllegalStateException("RechargeStepOneFrament所在的Activity必须实现TwoCallbacks接口!");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cxkzf_ll id is acted on; step_two also uses this listener but its clicks match
        // no branch.
        if(v.getId()==R.id.cxkzf_ll)
            twoCallbacks.twoButtonPress(null,"2");
    }

    /**
     * 查询银行卡列表
     */
    class BankCardListThread extends Thread{

        /**
         * Posts {"owned":"Y"} as JSON through HttpUtil and parses the reply into a Map. Only
         * errorcode "00" sends the "entity" list as message 2; any other code sends nothing. A
         * YlzHttpException's message, or a fixed failure text for other exceptions, becomes
         * message 1. The progress dialog is hidden after every path.
         */
        public void run(){
            progress.showProgressDialog();

            try {
                Map<String,String> parMap = new HashMap<String,String>();
                Gson gson = new Gson();
                String url = "https://api.payservice.example:10005/app/bankcardlist";

                parMap.put("owned","Y");
                String json = gson.toJson(parMap);

                String strResult = HttpUtil.sendHttpPost(json, url);

                // Parsing into a raw Map makes Gson return JSON arrays as ArrayList and objects as
                // maps, which the cast below relies on.
                Map<String,Object> resultMap = gson.fromJson(strResult, Map.class);
                if("00".equals((String) resultMap.get("errorcode"))){
                    ArrayList<Map> bankList =(ArrayList<Map>) resultMap.get("entity");
                    sendMsg(2, bankList);
                }
            }catch (YlzHttpException e){
                sendMsg(1, e.getMessage());
            }catch (Exception e){
                sendMsg(1, "请求失败");
            }
            progress.hideDialog();
        }
    }

    /**
     * Runs on the handler's thread. It inflates one bank_card_item per card and fills each field
     * only when its key is present. Rows are appended to bankcard_ll without clearing it, so a
     * second call adds the rows again.
     */
    public void addMsgView(ArrayList<Map> bankList){
        LayoutInflater li = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        BankCardClickListener cardClickListener = new BankCardClickListener();
        this.bankList = bankList;

        // This may also seed the bank table into preferences on its first use.
        bankMsgList = BankListUtil.getBankList(sputil);

        if(bankList!=null && bankList.size()>0){
            for (int i = 0; i < bankList.size(); i++) {
                Map<String,String> bank =bankList.get(i);

                View bankNameView = li.inflate(R.layout.bank_card_item, null);
                TextView bankName = (TextView)bankNameView.findViewById(R.id.bank_name);

                TextView cardTypeName = (TextView)bankNameView.findViewById(R.id.card_type_name);
                TextView cardNo = (TextView)bankNameView.findViewById(R.id.card_no);
                TextView cardNoSimple = (TextView)bankNameView.findViewById(R.id.card_no_simple);
                TextView accountName = (TextView)bankNameView.findViewById(R.id.account_name);
                TextView listIndex = (TextView)bankNameView.findViewById(R.id.bank_list_index);
                ImageView bankImage = (ImageView)bankNameView.findViewById(R.id.bank_image);

                if(bank.get("bankType") != null){
                    // Icon map values are resource ids held as strings, so they are parsed to int;
                    // an unknown type keeps the layout's image.
                    String resId = BankInfoUtil.getBankIconMap().get(bank.get("bankType"));
                    if(resId!=null){
                        bankImage.setImageResource(Integer.parseInt(resId));
                    }
                }
                if(bank.get("bankType")!=null){
                    // getBankName gives "" for a type missing from the table, leaving the label
                    // blank.
                    bankName.setText(BankListUtil.getBankName(bankMsgList, bank.get("bankType")));
                }
                if(bank.get("bankCardType")!=null){
                    cardTypeName.setText((CharSequence) BankInfoUtil.getBankTypeMap().get(bank.get("bankCardType")));
                }
                if(bank.get("accountNo")!=null){
                    cardNo.setText(bank.get("accountNo"));
                }
                if(bank.get("accountNo")!=null){
                    cardNoSimple.setText(CommonUtil.getSimpleBankCardNo(bank.get("accountNo")));
                }
                if(bank.get("accountName")!=null){
                    accountName.setText(bank.get("accountName"));
                }
                // The position is stored as text so the shared listener can map a row back to
                // bankList; for example, the third row gets "2".
                listIndex.setText(""+i);
                bankNameView.setOnClickListener(cardClickListener);
                bankcard_ll.addView(bankNameView);
            }
        }
    }

    class BankCardClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Reads the row's stored position, for example "2", and passes bankList.get(2), the
            // third card, with type "1".
            String index = ((TextView)v.findViewById(R.id.bank_list_index)).getText().toString();
            twoCallbacks.twoButtonPress(bankList.get(Integer.parseInt(index)),"1");
        }
    }
    public interface TwoCallbacks{
        public void twoButtonPress(Map bankMap,String type);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries toast text. what 2 carries the card list and is built only while the
        // fragment is still attached, since addMsgView needs getActivity(). Returning false marks
        // the message as unhandled.
        if(msg.what==1){
            showToast((String)msg.obj);
        }else if(msg.what==2 && getActivity()!=null){
            addMsgView((ArrayList<Map>)msg.obj);
        }
        return false;
    }

    @Override
    public void sendMsg(int id, Object obj){
        Message msg = new Message();
        msg.what = id;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
