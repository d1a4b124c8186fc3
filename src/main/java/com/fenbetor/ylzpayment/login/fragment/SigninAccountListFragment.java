/*
 * Lets the user pick one of several linked accounts that arrive as a string, then bind it or ask
 * to add another. The string travels in the fragment arguments. setupViews has the presenter parse
 * it into wrapped entries, checks the first one and shows them all in the list. Item clicks keep
 * exactly one entry checked and store it in selectedUser, which the finish button passes to the
 * presenter.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.heaService.adapter.OnlineUserAdapter;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.WrapOnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.presenter.AccountLinkPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SigninAccountListFragment extends CommonSigninFragment implements View.OnClickListener,
                                                                               AdapterView.OnItemClickListener {

    /**
     * Argument key shared by newInstance and setDataSources.
     */
    private static final String DATA_SOURCES_KEY = "dataSources";

    @BindView(R.id.bt_add_account)
    Button mAddAccount;
    @BindView(R.id.lv_account_list)
    ListView mLv;
    @BindView(R.id.bt_finish)
    Button mFinish;

    private AccountLinkPresenter presenter2;
    private OnlineUserAdapter adapter;
    /**
     * The account currently checked in the list; it stays null when the parsed list is empty,
     * since no entry is checked then.
     */
    private OnlineUserLinkDTO selectedUser;

    public static SigninAccountListFragment newInstance(String dataStr){
        SigninAccountListFragment fragment = new SigninAccountListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_SOURCES_KEY,dataStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews() {
        // presenter must be an AccountLinkPresenter here, or this cast throws ClassCastException.
        presenter2 = (AccountLinkPresenter) presenter;
        mFinish.setOnClickListener(this);
        mAddAccount.setOnClickListener(this);
        Bundle arguments = getArguments();
        // Missing or empty data leaves both buttons wired but the list without an adapter.
        if(arguments == null || TextUtils.isEmpty(arguments.getString(DATA_SOURCES_KEY))){
            return;
        }

        String dataStr = arguments.getString(DATA_SOURCES_KEY);
        List<WrapOnlineUserLinkDTO> userLinks = presenter2.parseOnlineUserLinks(dataStr);
        //默认第一个选中
        if(userLinks.size() > 0){
            userLinks.get(0).setChecked(true);
            selectedUser = userLinks.get(0).getOnlineUserLink();
            adapter = new OnlineUserAdapter(getContext(),userLinks, R.layout.item_signin_account_list);
            mLv.setAdapter(adapter);
            // The item listener is registered only together with the adapter, so onItemClick
            // always has one.
            mLv.setOnItemClickListener(this);
        }
    }

    /**
     * An empty string is ignored and the previous arguments are kept; otherwise the whole
     * arguments bundle is replaced. It takes effect only if called before setupViews reads the
     * arguments.
     */
    public void setDataSources(String dataStr){
        if (!TextUtils.isEmpty(dataStr)) {
            Bundle bundle = new Bundle();
            bundle.putString(DATA_SOURCES_KEY,dataStr);
            setArguments(bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signin_account_list;
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_finish:
                presenter2.bindAccount(selectedUser);
                break;
            case R.id.bt_add_account:
                // Adding an account is not handled here; a MessageEvent with code 114 is posted on
                // the default EventBus for a subscriber to act on.
                EventBus.getDefault().post(new MessageEvent(114));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WrapOnlineUserLinkDTO wrapOnlineUserLink = (WrapOnlineUserLinkDTO) adapter.getItem(position);
        // Tapping the entry that is already checked does nothing, so the selection can never be
        // cleared.
        if(wrapOnlineUserLink.isChecked()){
            return;
        }

        // At most one entry is checked, so the loop stops at the first hit. Example: with A
        // checked, tapping C unchecks A, checks C and sets selectedUser to C's link.
        for(int i = 0;i < adapter.getCount();i++){
            WrapOnlineUserLinkDTO item = (WrapOnlineUserLinkDTO) adapter.getItem(i);
            if(item.isChecked()){
                item.setChecked(false);
                break;
            }
        }
        selectedUser = wrapOnlineUserLink.getOnlineUserLink();
        wrapOnlineUserLink.setChecked(true);
        // Redraws the rows so the changed check marks appear.
        adapter.notifyDataSetChanged();
    }
}
