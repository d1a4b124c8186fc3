/*
 * Shows the payment-method picker: a title bar, an account-balance row, the user's bank cards and
 * a final row of type 3. onCreate starts getBankList, which fetches the cards on a background
 * thread and posts message codes back. handleMessage builds the layout on code 1, closes the
 * screen on 2 and shows msg.obj as a toast on 98. The content view is set only after a successful
 * load, so a failed load leaves only a toast.
 */
package com.fenbetor.ylzpayment.sdk.pay.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.drawable.shape.BackgroundDrawable;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.ui.BaseActivity;
import com.fenbetor.ylzpayment.sdk.view.CardListView;
import com.fenbetor.ylzpayment.sdk.view.CardTypeItemView;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PayMethodActivity extends BaseActivity {
    //Title
    BackTitleBar titleView;
    // 滚动容器
    ScrollView scrollView;
    LinearLayout contentLayout;
    /**
     * This stays null when CardListView construction throws on the first build, and the card list
     * is then left out of the layout.
     */
    CardListView bankCardListView;
    CardTypeItemView balanceItemView;
    CardTypeItemView otherPayItemView;
    // 银行卡列表
    private List<HashMap<String,String>> bankCardList;


    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case  1:
                setContentView(getLayout());
                break;
            case  2:
                finish();
                break;
	        case  98:
			    showToast((String) msg.obj);
			    break;
            default:break;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh instance the list is null, so the load always runs at creation.
        if(this.bankCardList == null) {
	        getBankList();
        }
    }

    /**
     * Builds the whole view tree in code and replaces the view fields each time it is called. It
     * reads bankCardList, so it must run after getBankList has filled the list, which
     * handleMessage case 1 ensures.
     */
    public View getLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
        LinearLayout root = new LinearLayout(this);
        lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height=LinearLayout.LayoutParams.MATCH_PARENT;
        root.setLayoutParams(lp);

        // 滚动
        scrollView = new ScrollView(this);
        lp = new LinearLayout.LayoutParams(0,0);
        lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height=LinearLayout.LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundDrawable(new BackgroundDrawable(this));
        scrollView.setLayoutParams(lp);

        contentLayout = new LinearLayout(this);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(lp);
        contentLayout.setBackgroundDrawable(new BackgroundDrawable(this));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

	    try{
		    // If this throws, the field keeps its earlier value (null on the first build), and the
		    // bank rows are skipped below.
		    bankCardListView = new CardListView(this,bankCardList,null);
	    }catch (Exception e){
		    Log.e("error", e.toString());
		    e.printStackTrace();
	    }

        // Title
        HashMap<String,Object> titleItem1 = new HashMap<String, Object>();
        titleItem1.put("title","选择付款方式");
        titleView = new BackTitleBar(PayMethodActivity.this, titleItem1);
        contentLayout.addView(titleView);

        titleView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        HashMap<String,Object> titleItem2 = new HashMap<String, Object>();
        // The title map and the card map configure the row; type 1 is used for the balance row and
        // type 3 for the last row.
        titleItem2.put("show","1");
        titleItem2.put("cardTypeName","账户余额付款");
        HashMap<String,String> cardItem2 = new HashMap<String, String>();
        cardItem2.put("type","1");
        balanceItemView = new CardTypeItemView(PayMethodActivity.this, (Map) titleItem2,cardItem2);
        contentLayout.addView(balanceItemView);
        // A one-pixel grey divider sits under the balance row.
        View dividingLine = new View(this);
        lp = new LinearLayout.LayoutParams(0,0);
        lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height=1;
        dividingLine.setLayoutParams(lp);
        dividingLine.setBackgroundColor(Color.parseColor("#bfbfbf"));
        contentLayout.addView(dividingLine);

	    // 银行卡
        if(bankCardListView!=null){
		    contentLayout.addView(bankCardListView);
        }

        // The last row gets an empty title map, unlike the balance row.
        HashMap<String,Object> titleItem3 = new HashMap<String, Object>();
        HashMap<String,String> cardItem3 = new HashMap<String, String>();
        cardItem3.put("type", "3");
        otherPayItemView = new CardTypeItemView(PayMethodActivity.this, (Map) titleItem3, cardItem3);
        contentLayout.addView(otherPayItemView);
        View dividingLine3 = new View(this);
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = 1;
        dividingLine3.setLayoutParams(lp);
        dividingLine3.setBackgroundColor(Color.parseColor("#bfbfbf"));
        contentLayout.addView(dividingLine3);

        // The content sits inside the scroll view so that a long card list can scroll within the
        // full-screen root.
        scrollView.addView(contentLayout);
        root.addView(scrollView);
        return root;
    }

    public void getBankList() {
        new Thread() {
            @Override
            public void run() {
                loadingDialog.showMessage("请稍后");
                try{
                    Gson gson = new Gson();
                    int pageSize = Config.PAGE_SIZE;
                    // The key length comes from Config.PAGE_SIZE, and the same key is used both to
                    // build and to send the request.
                    String func_key = RandomUtil.randomString(pageSize);
                    // Only the service name is put into the parameters here.
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("service", "queryBankCard");

                    String text = RequestBuilder.buildSignedRequest(params, func_key);
                    String resultJson = HttpRequest.postJson(text, func_key);

                    Map resultMapUser = gson.fromJson(resultJson, Map.class);
                    // A response without the success code shows its message through case 98 and
                    // leaves bankCardList unchanged.
                    if (Config.CODE_SUCCESS.equals(resultMapUser.get("errorcode"))) {
                        Map resultMapEntityUser = null;
                        resultMapEntityUser = (Map) resultMapUser.get("entity");
                        // A new list replaces the old one, so a repeated load cannot duplicate
                        // cards. Each Gson-parsed card is copied into the HashMap that the rows read.
                        bankCardList = new ArrayList<HashMap<String, String>>();
                        // A missing entity or bankcard entry throws NullPointerException, which
                        // the generic catch turns into the 获取银行卡列表失败 toast; by then bankCardList
                        // has already been replaced by an empty list.
                        List cardList = (List) resultMapEntityUser.get("bankcard");

                        for (Object card : cardList) bankCardList.add(new HashMap<String, String>((Map) card));

                        // Code 1 makes handleMessage build the layout from the list just filled.
                        sendMessage(1, "");

                    } else {
                        sendMessage(98, resultMapUser.get("message"));
                    }
                } catch(YlzHttpException e) {
	                // The exception's own message is shown as the toast.
	                sendMessage(98, e.getMessage());

                } catch(Exception e){
                    Log.e("error", e.toString());
                    sendMessage(98, "获取银行卡列表失败");
                }

                // Reached on every path because both catches consume all exceptions. Any other
                // exception is shown through case 98 as a toast.
                loadingDialog.dismiss();

            }
        }.start();
    }

}
