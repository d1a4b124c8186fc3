/*
 * Second step of account opening. The argument string is split into a name, an ID number and an
 * optional card JSON, which the presenter turns into cards; the screen then lists them with the
 * first one selected, or leaves only manual entry. Picking a row or typing fills a single input,
 * and the finish button validates its trimmed text and sends it with the name and ID to
 * openAccount. bindData needs presenter5 and the bound views, so it runs from setupViews, or from
 * setSiCardNo once both exist. The presenter reports back through onNetworkError and onDismiss.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.heaService.adapter.SiCardAdapter;
import com.fenbetor.ylzpayment.login.bean.SiCardInfo;
import com.fenbetor.ylzpayment.login.presenter.OpenAccountPresenter;
import com.fenbetor.ylzpayment.login.view.ProgressView;

import java.util.List;

/**
 * 开户第二步：选择或输入社保卡号后开户。参数为事件 115 的 "姓名/身份证号[/社保卡JSON数组]"。
 */
public class SigninSiCardFragment extends CommonSigninFragment implements ProgressView, View.OnClickListener,
                                                                          AdapterView.OnItemClickListener {

    /**
     * The Bundle key shared by newInstance, setSiCardNo and bindData.
     */
    private static final String SI_CARD_KEY = "siCardNo";

    @BindView(R.id.iv_si_card_icon)
    ImageView mSiCardIcon;
    @BindView(R.id.et_input_si_card)
    EditText mInputSiCard;
    @BindView(R.id.si_card_splite)
    View mSiCardSplite;
    @BindView(R.id.ll_si_card_list)
    LinearLayout mSiCardView;
    @BindView(R.id.lv_si_card_list)
    ListView mLv;
    @BindView(R.id.bt_finish)
    Button mFinish;

    /**
     * The inherited presenter, cast once in setupViews. It is null before that, which setSiCardNo
     * checks.
     */
    private OpenAccountPresenter presenter5;
    private SiCardAdapter adapter;
    /**
     * The same list object is handed to the adapter, so onItemClick positions index it directly
     * and flags set here show on redraw.
     */
    private List<SiCardInfo> siCards;
    private String name;
    private String idNo;

    public static SigninSiCardFragment newInstance(String siCardNo) {
        SigninSiCardFragment fragment = new SigninSiCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SI_CARD_KEY, siCardNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 再次进入这一步时更新参数，视图已建好则马上刷新
     */
    public void setSiCardNo(String siCardNo) {
        Bundle bundle = new Bundle();
        bundle.putString(SI_CARD_KEY, siCardNo);
        // setArguments can throw on an active fragment, so once the fragment is added the existing
        // bundle is changed in place. The new bundle is used only before attachment.
        if (isAdded()) {
            getArguments().putString(SI_CARD_KEY, siCardNo);
            // Refreshes only when the views are bound and setupViews has run; otherwise setupViews
            // calls bindData later with the updated argument.
            if (mLv != null && presenter5 != null) {
                bindData();
            }
        } else {
            setArguments(bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signin_si_card;
    }

    @Override
    public void setupViews() {
        // Must come before the bindData call below, which uses presenter5.
        presenter5 = (OpenAccountPresenter) presenter;
        mFinish.setOnClickListener(this);
        mInputSiCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, and the icon reflects non-blank text, not
                // a valid number. The setText calls in bindData and onItemClick also pass through
                // here.
                updateSiCardIcon(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bindData();
    }

    /**
     * 解析参数：有有效社保卡时列出并默认选中第一张，否则只能手动输入
     */
    private void bindData() {
        String data = getArguments() == null ? null : getArguments().getString(SI_CARD_KEY);
        // Both are reset on each call, so values from an earlier, longer argument never survive a
        // shorter one.
        name = "";
        idNo = "";
        String cardsJson = null;
        if (!TextUtils.isEmpty(data)) {
            // The limit of 3 keeps any '/' inside the card JSON: "A/B/[x/y]" gives "A", "B" and
            // "[x/y]". "A/B" leaves cardsJson null, and "A" leaves idNo empty.
            String[] parts = data.split("/", 3);
            name = parts[0];
            if (parts.length > 1) {
                idNo = parts[1];
            }
            if (parts.length > 2) {
                cardsJson = parts[2];
            }
        }
        // size() is called on the result without a null check, so parseSiCards must return a
        // non-null list, empty when there are no cards.
        siCards = presenter5.parseSiCards(cardsJson);
        if (siCards.size() > 0) {
            // Only the first card is marked. The setText below fills the input and, through the
            // watcher, lights the icon.
            siCards.get(0).setChecked(true);
            mInputSiCard.setText(siCards.get(0).getCardNo());
            adapter = new SiCardAdapter(getContext(), siCards, R.layout.item_signin_si_card_list);
            mLv.setAdapter(adapter);
            mLv.setOnItemClickListener(this);
            mSiCardView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the input resets the icon through the watcher, and the list is hidden with
            // its adapter removed.
            mInputSiCard.setText("");
            mLv.setAdapter(null);
            mSiCardView.setVisibility(View.GONE);
        }
    }

    private void updateSiCardIcon(boolean valid) {
        mSiCardIcon.setBackgroundResource(valid ? R.drawable.si_card_icon_checked : R.drawable.si_card_icon_normal);
        mSiCardSplite.setBackgroundColor(getResources().getColor(valid ? R.color.color_2D75FF : R.color.color_D4D4D4));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every flag first keeps exactly one card checked.
        for (SiCardInfo info : siCards) {
            info.setChecked(false);
        }
        SiCardInfo info = siCards.get(position);
        info.setChecked(true);
        mInputSiCard.setText(info.getCardNo());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        hideSoftInput(mInputSiCard);
        // The input decides the card number, not the list selection, so a manually edited number
        // is what gets submitted.
        String cardNo = mInputSiCard.getText().toString().trim();
        // openAccount runs only when validation passes; name and idNo come from the most recent
        // bindData.
        if (presenter5.validateSiCardNo(cardNo)) {
            presenter5.openAccount(name, idNo, cardNo);
        }
    }

    @Override
    public void onNetworkError() {
        hideSoftInput(mInputSiCard);
    }

    /**
     * 开户返回 15(身份证已开通账户)：提示后回到登录
     */
    @Override
    public void onDismiss() {
        final FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached or the activity is finishing, since the dialog
        // needs a live activity window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EnterAndCanelDialog dialog = new EnterAndCanelDialog(activity);
        dialog.setContent("该身份证已开通账户，请直接登录。");
        dialog.setEnterText("去登录");
        dialog.setCancelText("取消");
        dialog.setEnterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the whole hosting activity, not just this fragment.
                activity.finish();
            }
        });
        dialog.setCanelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }
}
