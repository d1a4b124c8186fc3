/*
 * Shows the bank card passed in through the intent and lets the user delete it, dial the bank or
 * open a map search for it. initView reads the card from the "BankCard" extra, fills the card
 * views and wires the title bar. The title bar's right button opens moreMenu, its delete action
 * shows deleteDialog, and confirming that dialog runs deleteBankCard. deleteBankCard posts the
 * card id to the server, and on success it flags the home screen for refresh, returns RESULT_OK
 * and finishes. With no card in the intent, the views stay empty, the call and navigation rows get
 * no listeners, and delete does nothing.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.MapUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.home.bean.BankCard;
import com.fenbetor.ylzpayment.home.bean.BankCardAddResult;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.DeleteConfirmDialog;
import com.fenbetor.ylzpayment.weight.textview.FormatTextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CardDetailActivity extends SlidingActivity {
    @BindView(R.id.card_detail_cardlayout)
    FrameLayout mCardLayout;
    @BindView(R.id.card_detail_icon)
    ImageView mCardIcon;
    @BindView(R.id.card_detail_cardno)
    FormatTextView mCardNo;
    @BindView(R.id.card_detail_title)
    TextView mCardTitle;
    @BindView(R.id.card_detail_name)
    TextView mCardName;
    @BindView(R.id.card_detail_call)
    LinearLayout mCardCall;
    @BindView(R.id.card_detail_navigation)
    LinearLayout mCardNavigation;
    @BindView(R.id.card_detail_quota)
    TextView mCardQuota;

    /**
     * Confirmation shown from the more menu's delete action; confirming it runs deleteBankCard. It
     * is built in initView, so its null check in the menu callbacks only matters before initView
     * has run.
     */
    ConfirmDialog deleteDialog;
    /**
     * Menu behind the title bar's right button. It is built in initView, and the click handler
     * rebuilds it with the same wiring only if it is still null.
     */
    DeleteConfirmDialog moreMenu;

    /**
     * Card shown on this screen, set only from an intent extra of type BankCard. If it stays null,
     * initView skips filling the views and wiring the call and navigation rows, and deleteBankCard
     * sends nothing.
     */
    BankCard bankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_card_detail);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setRightDrawable(R.drawable.icon_more_black)
                .setRightClickListener(new DoubleClickListener() {
                    // Reuses the existing menu when there is one; otherwise it builds one whose
                    // delete action opens deleteDialog, the same as in the setup below.
                    @Override
                    public void onSingleClick(View view) {
                        if(moreMenu != null) {
                            moreMenu.show();
                        }else {
                            moreMenu = new DeleteConfirmDialog(CardDetailActivity.this);
                            moreMenu.setListener(new DeleteConfirmDialog.DeleteListener() {
                                @Override
                                public void onDelete() {
                                    if(deleteDialog!=null) {
                                        deleteDialog.show();
                                    }
                                }
                            });
                            moreMenu.show();
                        }
                    }
                }).setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("银行卡详情", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                IntentUtil.finishActivity(CardDetailActivity.this);
            }
        }).build();

        // Any extra that is missing or is not a BankCard leaves bankCard null, and the rest of the
        // setup then skips every card-specific step.
        Serializable serializable = getIntent().getSerializableExtra("BankCard");
        if(serializable!=null && serializable instanceof BankCard) {
            bankCard = (BankCard)serializable;
        }

        deleteDialog = new ConfirmDialog(this);
        // The prompt text includes the account number, so it can only be set when a card is
        // present; without one, setContent is never called.
        if (bankCard != null) {
            deleteDialog.setContent("温馨提示", "是否删除银行卡("+ bankCard.getAccountNo() +")"
                    , "取消", "确定");
        }
        deleteDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                deleteBankCard();
            }
        });
        // Built here so the first tap on the right title button shows the menu at once, instead of
        // building it inside the click handler.
        moreMenu = new DeleteConfirmDialog(CardDetailActivity.this);
        moreMenu.setListener(new DeleteConfirmDialog.DeleteListener() {
            @Override
            public void onDelete() {
                if(deleteDialog!=null) {
                    deleteDialog.show();
                }
            }
        });
        if(bankCard!=null) {
            // getBankCardColor holds comma-separated hex colours without the leading '#'. For
            // example, "3A7BD5,00D2FF" becomes two parsed colours, and only the first, #3A7BD5, is
            // used as the card background. A null or empty value leaves the layout's own
            // background.
            if(bankCard.getBankCardColor() != null && bankCard.getBankCardColor().length()>0) {
                String[] colors = bankCard.getBankCardColor().split(",");
                int[] cs = new int[colors.length];
                for (int i=0;i<colors.length;i++) {
                    cs[i] = Color.parseColor("#"+colors[i]);
                }
                // Only cs[0] is used; any colours after it are parsed but not applied.
                if(cs.length>0) {
                    mCardLayout.setBackgroundColor(cs[0]);
                }
            }
            mCardTitle.setText(bankCard.getBankName());
            mCardName.setText(bankCard.getAccountName());
            mCardNo.setBankFormat(bankCard.getAccountNo());
            mCardQuota.setText(bankCard.getBankIntro());
            // The logo URL is the fixed server prefix joined with the card's circle-logo path. If
            // the load fails or is cancelled, the icon falls back to the default round bank logo,
            // while a successful load leaves the loaded bitmap in place.
            mImageLoader.displayImage("https://pay.example:10005" + bankCard.getCircleLogo(), mCardIcon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mCardIcon.setImageResource(R.drawable.default_bank_logo_circle);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mCardIcon.setImageResource(R.drawable.default_bank_logo_circle);
                }
            });
            mCardCall.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // ACTION_DIAL opens the dialer with the bank's number filled in but does not
                    // place the call, so no call permission is needed. The number is read when the
                    // row is tapped, not when the listener is set.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+bankCard.getBankPhone()));
                    // 开启系统拨号器
                    startActivity(intent);
                }
            });
            mCardNavigation.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Passes empty strings for the first two arguments and the bank name as the
                    // place to look up in the map popup.
                    MapUtil.popupMap(getRootView(), CardDetailActivity.this, "", "", bankCard.getBankName());
                }
            });
        }
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    /**
     * Posts bankCardId to the remove endpoint and reports the outcome with showError. Only
     * errorcode "00" counts as success; a network error, a null response or any other code shows
     * the delete-failed message and keeps the screen open.
     */
    public void deleteBankCard() {
        if(bankCard!=null) {
            Map<String, String> params = new HashMap<>();
            params.put("bankCardId",bankCard.getBankCardId());
            // The progress dialog opens before the request, and every callback path below hides it
            // first, before any message is shown.
            progress.showProgressDialog();
            new HttpRequester().send(HttpRequester.buildRequest("https://pay.example:10005/app/removeBankCard", params),
                    new GenericsCallback<BankCardAddResult>(new ResponseParser()) {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            progress.hideDialog();
                            showError(null,"删除失败");
                        }

                        @Override
                        public void onResponse(BankCardAddResult response, int id) {
                            progress.hideDialog();
                            if (response != null) {
                                if ("00".equals(response.errorcode)) {
                                    // Flags the home screen so it reloads its data and stops
                                    // listing the removed card.
                                    UserInfosManager.setNeedRefreshHomeOther(true);
                                    showError(response, "删除成功");
                                    // The result is set before finishing so the caller receives
                                    // RESULT_OK.
                                    setResult(RESULT_OK);
                                    IntentUtil.finishActivity(CardDetailActivity.this);
                                } else {
                                    showError(response,"删除失败");
                                }
                            }else {
                                showError(response,"删除失败");
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
