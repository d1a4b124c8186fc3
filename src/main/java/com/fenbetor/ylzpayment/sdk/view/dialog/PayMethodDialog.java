/*
 * Lets the user pick a payment method and reports the choice to a ParamsCallback as a string map.
 * The choices are the account balance (type "1"), an entry carrying a bank card id (type "2"), or
 * the type "3" path, which hands over to an SmsCodeDialog. The window starts with an empty content
 * view. open starts loadBankCards on a worker thread, and when the cards arrive, handleMessage
 * calls resetContent to build the title bar, balance item, card list and card-type item. Clicks go
 * to PayTypeClickListener, which stores the chosen map in payParams and closes through
 * finishWithCallback. Worker threads report back only through postMessage and handleMessage.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;
import com.fenbetor.ylzpayment.sdk.view.CardListView;
import com.fenbetor.ylzpayment.sdk.view.CardTypeItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PayMethodDialog extends BaseDialog implements Handler.Callback {
    LinearLayout contentLayout;
    ScrollView scrollView;
    private int widthMargin = 0;
    BackTitleBar titleBar;
    CardTypeItemView balanceItem;
    CardTypeItemView cardItem;
    CardListView bankCardList;
    private Handler handler = new Handler(this);
    private SmsCodeDialog smsDialog;
    /**
     * Stays null until loadBankCards gets a success code, so open retries the load after an error
     * response or a failed request.
     */
    private List<HashMap<String, String>> bankCards;
    private Map<String, String> extraParams;
    /**
     * The map delivered to the callback on a normal close. It starts as type "1" and is replaced
     * by the clicked item's map for types "1" and "2".
     */
    private HashMap<String, String> payParams;
    /**
     * Becomes the "change" value sent by finishWithCallback: true gives "Y" and false gives "N".
     * sendSmsCode sets it to true on success and to false on an error code.
     */
    public boolean changeFlag = true;
    private ParamsCallback callback;

    public PayMethodDialog(Context context) {
        this(context, null, 0);
    }

    /**
     * setupWindow already set the width to the full screen width while widthMargin was 0, so the
     * margin is subtracted here. For example, 1080 pixels with margin 40 gives 1040.
     */
    public PayMethodDialog(Context context, int defStyleRes, int margin) {
        this(context, null, defStyleRes);
        widthMargin = margin;
        getWindow().getAttributes().width -= widthMargin;
    }

    public PayMethodDialog(Context context, ParamsCallback callback) {
        this(context, callback, 0);
    }


    public PayMethodDialog(Context context, ParamsCallback callback, int themeResId) {
        super(context, themeResId);
        this.callback = callback;
        setupWindow();
    }

    /**
     * Seeds payParams with the balance type, so a close before any click still reports type "1".
     * The content view is an empty placeholder until resetContent replaces it. The window is sized
     * to the full screen height and to the screen width minus widthMargin.
     */
    public void setupWindow() {
        payParams = new HashMap<String, String>();
        payParams.put("type", "1");
        payParams.put("from", "s");
        payParams.put("change", "Y");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFeatureDrawableAlpha(0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        LinearLayout contentView = new LinearLayout(getContext());
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        contentView.setLayoutParams(params);
        setContentView(contentView);

        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(back);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        wl.width = dm.widthPixels - widthMargin;
        wl.height = dm.heightPixels;

        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and treated as a cancel: finishWithCallback(true) sends null to
                // the callback. Other keys are left unhandled.
                boolean handled = true;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        finishWithCallback(true);
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }
        });

    }

    public void resetContent() {
        setContentView(createContentView());
    }


    /**
     * selectPayType returns early before the first resetContent because scrollView is still null.
     * A selection passed while the cards are loading is not applied afterwards.
     */
    public void open(Map<String, String> params) {
        if (params != null)
            selectPayType(params);
        if (bankCards == null) {
            loadBankCards();
        }
        show();
    }

    public void closeDialog() {
        finishWithCallback(false);
    }

    /**
     * A true flag means cancel and reports null. A false flag reports payParams after setting
     * "from" to "s" and setting "change" from changeFlag. Without a callback the dialog only
     * hides. It hides rather than dismisses, so the views and cards stay for the next open.
     */
    public void finishWithCallback(boolean flag) {
        if (callback != null) {
            payParams.put("from", "s");
            if(changeFlag){
                payParams.put("change", "Y");
            }
            else
                payParams.put("change", "N");

            if (!flag) {
                callback.onParamsChanged(payParams);
            } else {
                callback.onParamsChanged(null);
            }
        }
        hide();
    }

    /**
     * Shows the balance item's icon for type "1" and the card-type item's icon for type "3", then
     * asks the card list to select the given bankCardId. For any other type, neither item icon is
     * shown.
     */
    public void selectPayType(Map<String, String> param) {
        if (param == null || scrollView == null)
            return;
        balanceItem.setIconVisible("1".equals(param.get("type")));
        cardItem.setIconVisible("3".equals(param.get("type")));
        if (bankCardList != null) {
            bankCardList.setSelect(param.get("bankCardId"));
        }
    }

    public void setExtraParams(Map<String, String> params) {
        this.extraParams = params;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public View createContentView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        LinearLayout contentView = new LinearLayout(getContext());
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(params);

        scrollView = new ScrollView(getContext());
        params = new LinearLayout.LayoutParams(0, 0);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        scrollView.setLayoutParams(params);

        contentLayout = new LinearLayout(getContext());
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(params);
        contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        PayTypeClickListener clickListener = new PayTypeClickListener();
        // If the card list cannot be built, the error is only logged and the rest of the layout is
        // shown without it.
        try {
            bankCardList = new CardListView(getContext(), bankCards, clickListener);
        } catch (Exception e) {
            Log.e("error", e.toString());
            e.printStackTrace();
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "选择付款方式");
        titleBar = new BackTitleBar(getContext(), map);
        contentLayout.addView(titleBar);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCallback(true);
            }
        });

        HashMap<String, Object> balanceTypeParams = new HashMap<String, Object>();
        balanceTypeParams.put("show", "1");
        balanceTypeParams.put("cardTypeName", "账户余额付款");
        HashMap<String, String> balanceType = new HashMap<String, String>();
        balanceType.put("type", "1");

        // Each CardTypeItemView carries the map that PayTypeClickListener reads back through
        // getMap, and its "type" value decides the path taken on click.
        balanceItem = new CardTypeItemView(getContext(), balanceTypeParams, balanceType);
        balanceItem.setItemOnclick(clickListener);
        contentLayout.addView(balanceItem);

        View firstDivider = new View(getContext());
        params = new LinearLayout.LayoutParams(0, 0);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = 1;
        firstDivider.setLayoutParams(params);
        firstDivider.setBackgroundColor(Color.parseColor("#bfbfbf"));

        contentLayout.addView(firstDivider);
        if (bankCardList != null)
            contentLayout.addView(bankCardList);

        HashMap<String, Object> cardTypeParams = new HashMap<String, Object>();
        HashMap<String, String> cardType = new HashMap<String, String>();
        cardType.put("type", "3");

        cardItem = new CardTypeItemView(getContext(), cardTypeParams, cardType);
        cardItem.setItemOnclick(clickListener);
        contentLayout.addView(cardItem);

        View secondDivider = new View(getContext());
        params = new LinearLayout.LayoutParams(0, 0);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = 1;
        secondDivider.setLayoutParams(params);
        secondDivider.setBackgroundColor(Color.parseColor("#bfbfbf"));

        contentLayout.addView(secondDivider);

        scrollView.addView(contentLayout);
        contentView.addView(scrollView);
        return contentView;
    }

    public void postMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Message codes: 1 after the cards load, 2 after a successful SMS request, and 98 with an
     * error text. Returning false leaves the message marked as not handled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // bank cards loaded: rebuild the content
            case 1:
                resetContent();
                break;
            // Closing here reports payParams, which now holds the bankOrderFormNo stored by
            // sendSmsCode.
            case 2:
                closeDialog();
                break;
            // error message to show
            case 98:
                showToast((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Calls dismissAll on the SMS dialog before dismissing it, then dismisses the loading dialog.
     */
    public void releaseDialogs() {
        if (smsDialog != null) {
            smsDialog.dismissAll();
            smsDialog.dismiss();
        }
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void loadBankCards() {
        new Thread() {
            @Override
            public void run() {
                loadingDialog.showMessage("请稍后");
                try {
                    Gson gson = new Gson();
                    String token = RandomUtil.getToken(Config.PAGE_SIZE);
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("service", "queryBankCard");
                    String json = HttpRequest.postJson(RequestBuilder.buildSignedRequest(params, token), token);
                    // The reply is parsed into a raw Map. On success, each card in the "bankcard"
                    // list under "entity" is copied into a new HashMap, because Gson builds nested
                    // objects as its own map type rather than HashMap.
                    Map result = gson.fromJson(json, Map.class);

                    if (Config.CODE_SUCCESS.equals(result.get("errorcode"))) {
                        Map entityMap = (Map) result.get("entity");
                        bankCards = new ArrayList<HashMap<String, String>>();
                        List<HashMap<String, String>> bankList = (List<HashMap<String, String>>) entityMap
                                .get("bankcard");
                        if (bankList != null)
                            for (Object card : bankList) bankCards.add(new HashMap<String, String>((Map) card));
                        postMessage(1, "");

                    } else {
                        // An error code posts the server message for a toast, and a
                        // YlzHttpException posts its own message. Any other exception posts
                        // nothing. The loading dialog is dismissed in every case.
                        postMessage(98, result.get("message"));
                    }
                } catch (YlzHttpException e) {
                    postMessage(98, e.getMessage());
                } catch (Exception ex) {
                }
                loadingDialog.dismissDialog();
            }
        }.start();
    }

    /**
     * extraParams must already be set through setExtraParams, since the card id is written into
     * it. On success the returned orderFormNo is stored in payParams and the dialog closes through
     * message 2. On an error code the message is shown as a toast and changeFlag is set to false.
     */
    public void sendSmsCode(final String bankCardId) {
        loadingDialog.showMessage("请稍后");
        new Thread() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    extraParams.put("bankCardId", bankCardId);

                    String token = RandomUtil.getToken(Config.PAGE_SIZE);

                    Map<String, Object> requestParams = PayUtil.buildPayParams(extraParams, "quickPayTradeSMS",
                            token);
                    String json = HttpRequest.connect(gson.toJson(requestParams), Config.PUBLIC_REQUEST_URL, token);

                    Map parseMap = gson.fromJson(json, Map.class);

                    if (Config.CODE_SUCCESS.equals(parseMap.get("errorcode"))) {
                        Map tradeResult = (Map) parseMap.get("entity");
                        payParams.put("bankOrderFormNo", (String) tradeResult.get("orderFormNo"));
                        changeFlag = true;
                        postMessage(2, "");
                    } else {
                        postMessage(98, parseMap.get("message"));
                        changeFlag = false;
                    }

                } catch (YlzHttpException e) {
                    postMessage(98, e.getMessage());
                } catch (Exception ex) {

                }
                loadingDialog.dismissDialog();
            }
        }.start();

    }

    /**
     * Each view this listener is attached to must be a CardTypeItemView, because the clicked view
     * is cast and its map is read.
     */
    class PayTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CardTypeItemView tempView = (CardTypeItemView) v;
            HashMap<String, String> param = tempView.getMap();
            if ("1".equals(param.get("type"))) {
                payParams = param;
                closeDialog();
            } else if ("2".equals(param.get("type"))) {
                payParams = param;
                // Type "2" also copies the card id stored under Config.KEY_BANK_CARD_ID into
                // extraParams, so extraParams must already be set.
                extraParams.put("bankCardId", payParams.get(Config.KEY_BANK_CARD_ID));
                closeDialog();
            } else if ("3".equals(param.get("type"))) {
                // Reports and hides this dialog. A fresh SmsCodeDialog replaces any earlier one
                // on every click.
                closeDialog();
                // For type "3", payParams is not replaced, so closeDialog has just reported the
                // selection held before this click. The new SMS dialog receives the same callback
                // and extraParams.
                if (smsDialog != null) {
                    smsDialog.dismissAll();
                    smsDialog.dismiss();
                }
                smsDialog = new SmsCodeDialog(getContext(), callback);
                smsDialog.setOrderParams(extraParams);
                smsDialog.showPayment(null);
            }
        }
    }
}
