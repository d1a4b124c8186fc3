/*
 * Runs a multi-step sign-in and registration flow inside one activity by swapping step fragments
 * in a single container. The first step comes from the launching intent's "step" code. Later steps
 * come from EventBus MessageEvent codes handled on the main thread. Each step is a fragment paired
 * with a presenter; both are created on first use and kept in fields, so returning to a step
 * reuses them with fresh data. Every back action, whether from the back key, the title bar or
 * doAfterBack, goes through goBack, which uses the fragment back stack depth to choose between
 * popping, opening MainActivity or finishing.
 */
package com.fenbetor.ylzpayment.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.presenter.AccountLinkPresenter;
import com.fenbetor.ylzpayment.login.presenter.OpenAccountPresenter;
import com.fenbetor.ylzpayment.login.presenter.PasswordRegisterPresenter;
import com.fenbetor.ylzpayment.login.presenter.Presenter;
import com.fenbetor.ylzpayment.login.presenter.SiCardPresenter;
import com.fenbetor.ylzpayment.login.presenter.SmsCodePresenter;
import com.fenbetor.ylzpayment.login.fragment.CommonSigninFragment;
import com.fenbetor.ylzpayment.login.fragment.SigninAccountListFragment;
import com.fenbetor.ylzpayment.login.fragment.SigninIdNoFragment;
import com.fenbetor.ylzpayment.login.fragment.SigninPhoneNumFragment;
import com.fenbetor.ylzpayment.login.fragment.SigninPswFragment;
import com.fenbetor.ylzpayment.login.fragment.SigninSiCardFragment;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新登录注册流程
 */

public class NewSigninActivity extends SlidingActivity {

    private FragmentManager fragmentManager;
    /**
     * Back stack depth at which back opens MainActivity instead of popping. For example, after the
     * phone number, password and account list steps are added, a back press opens MainActivity
     * rather than returning to the password step.
     */
    private static final int STEP_COUNT = 3;
    /**
     * Tags that showFragment uses to find and hide every step. The show methods fix the index
     * order: 0 id number, 1 phone number, 2 password, 3 SiCard, 4 account list.
     */
    private static final String[] STEP_TAGS = new String[] {
            "SigninIdNoFragment", "SigninPhoneNumFragment", "SigninPswFragment",
            "SigninSiCardFragment", "SigninAccountListFragment"
    };
    private SiCardPresenter idNoPresenter;
    private SigninIdNoFragment idNoFragment;
    private SigninPhoneNumFragment phoneNumFragment;
    private SmsCodePresenter phoneNumPresenter;
    private SigninPswFragment pswFragment;
    private PasswordRegisterPresenter pswPresenter;
    private SigninSiCardFragment siCardFragment;
    private OpenAccountPresenter siCardPresenter;
    private SigninAccountListFragment accountListFragment;
    private AccountLinkPresenter accountListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_new_signin);
    }

    @Override
    public void doInitEvent() {
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
        // Defaults to 110, the phone number step, so a missing intent and a missing "step" extra
        // both end at showPhoneNumStep.
        int step = 110;
        String phone = "";
        Intent intent = getIntent();
        if (intent != null) {
            step = intent.getIntExtra("step", 110);
            // getStringExtra returns null when the extra is absent, so phone can be null here
            // rather than the empty default.
            phone = intent.getStringExtra("phone");
        }
        // Only 114 and 112 choose another first step, and every other value falls through to the
        // phone number step. Code 112 can only come from a non-null intent, because a null intent
        // keeps 110, so reading "accountMsg" there never touches a null intent.
        if (114 == step) {
            showIdNoStep();
        } else if (112 == step) {
            showAccountListStep(intent.getStringExtra("accountMsg"));
        } else {
            showPhoneNumStep(phone);
        }
    }

    /**
     * First attaches the presenter to the fragment, then hides every visible step fragment, then
     * shows the target if it is already added or adds it under its tag otherwise. Only the add
     * path goes on the back stack, so the depth counts steps added, not screens visited. The
     * presenter is re-attached on every call.
     */
    private void showFragment(Presenter presenter, CommonSigninFragment newfFragment, String newfTag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        presenter.attachView(newfFragment);
        newfFragment.setPresenter(presenter);
        for (int i = 0; i < STEP_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(STEP_TAGS[i]);
            // If the target itself is visible it is hidden here too, and the show later in the
            // same transaction makes it visible again.
            if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (newfFragment.isAdded()) {
            transaction.show(newfFragment);
        } else {
            transaction.add(R.id.fl_content, newfFragment, newfTag);
            // Popping later reverses this whole transaction: it removes the added fragment and
            // re-shows the fragments hidden above.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void doForRefresh() {

    }

    /**
     * Clears every step fragment and presenter reference; a later show call would build a new
     * pair.
     */
    @Override
    public void doForDestory() {
        idNoFragment = null;
        idNoPresenter = null;
        phoneNumFragment = null;
        phoneNumPresenter = null;
        pswFragment = null;
        pswPresenter = null;
        siCardFragment = null;
        siCardPresenter = null;
        accountListFragment = null;
        accountListPresenter = null;
    }

    @Override
    public void initView() {
        // The left title icon runs goBack, the same path as the back key and doAfterBack.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        goBack();
                    }
                })
                .build();
    }

    private void goBack() {
        // Worked cases: depth 3 starts MainActivity and finishes this activity; depth 2, 4 or 5
        // pops one step; depth 1 or 0 finishes the activity.
        if (fragmentManager.getBackStackEntryCount() == STEP_COUNT) {
            IntentUtil.startActivityWithFinish(this, MainActivity.class);
        } else if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            IntentUtil.finishActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void doAfterBack() {
        goBack();
    }

    /**
     * Maps MessageEvent codes to steps: 110 phone number, 111 password, 112 account list, 113
     * finish, 114 id number, 115 SiCard. The message text carries each step's data, and any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNexStep(MessageEvent event) {
        switch (event.getCode()) {
            case 110:
                showPhoneNumStep(event.getMessage());
                break;
            case 111:
                showPswStep(event.getMessage());
                break;
            case 112:
                showAccountListStep(event.getMessage());
                break;
            case 113:
                finishWithResult();
                break;
            case 114:
                showIdNoStep();
                break;
            case 115:
                showSiCardStep(event.getMessage());
                break;
        }
    }

    private void finishWithResult() {
        // Code 108 is posted before the isFinishing check, so subscribers receive it even when the
        // activity is already finishing, while result 211 and the MainActivity start are skipped.
        EventBus.getDefault().post(new MessageEvent(108));
        if (!isFinishing()) {
            setResult(211);
            IntentUtil.startActivity(NewSigninActivity.this, MainActivity.class);
        }
    }

    private void showIdNoStep() {
        // The fragment and presenter are created together, so a non-null fragment means its
        // presenter exists as well.
        if (idNoFragment == null) {
            idNoFragment = new SigninIdNoFragment();
            idNoPresenter = new SiCardPresenter();
        }
        showFragment(idNoPresenter, idNoFragment, STEP_TAGS[0]);
    }

    private void showPhoneNumStep(String phone) {
        if (phoneNumFragment == null) {
            phoneNumFragment = SigninPhoneNumFragment.newInstance(phone);
            phoneNumPresenter = new SmsCodePresenter();
        } else {
            // A reused fragment receives the new phone instead of being recreated.
            phoneNumFragment.setPhone(phone);
        }
        showFragment(phoneNumPresenter, phoneNumFragment, STEP_TAGS[1]);
    }

    private void showPswStep(String phone) {
        if (pswFragment == null) {
            pswFragment = new SigninPswFragment();
            pswPresenter = new PasswordRegisterPresenter(phone);
        } else {
            // In the password step the phone goes to the presenter, not the fragment, both on
            // creation and on reuse.
            pswPresenter.setPhoneAndCode(phone);
        }
        showFragment(pswPresenter, pswFragment, STEP_TAGS[2]);
    }

    private void showSiCardStep(String siCardNo) {
        if (siCardFragment == null) {
            siCardFragment = SigninSiCardFragment.newInstance(siCardNo);
            siCardPresenter = new OpenAccountPresenter();
        } else {
            siCardFragment.setSiCardNo(siCardNo);
        }
        showFragment(siCardPresenter, siCardFragment, STEP_TAGS[3]);
    }

    private void showAccountListStep(String accountMsg) {
        if (accountListFragment == null) {
            accountListFragment = SigninAccountListFragment.newInstance(accountMsg);
            accountListPresenter = new AccountLinkPresenter();
        } else {
            accountListFragment.setDataSources(accountMsg);
        }
        showFragment(accountListPresenter, accountListFragment, STEP_TAGS[4]);
    }
}
