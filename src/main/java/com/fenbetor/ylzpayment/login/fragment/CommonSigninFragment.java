/*
 * Base class for the sign-in step fragments. It inflates the layout a subclass names and binds
 * that subclass's views with ButterKnife. Once the activity exists, it builds the progress dialog
 * and hands off to the subclass's setupViews. The presenter must be passed in through setPresenter
 * before onActivityCreated, because subclasses cast it inside setupViews. It also gives every
 * subclass shared helpers for loading, the keyboard and toasts.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.app.frament.CustomFrament;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.presenter.Presenter;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;

public abstract class CommonSigninFragment extends CustomFrament implements BaseLoginView{

    /**
     * Set from outside through setPresenter; each subclass casts it to its own presenter type in
     * setupViews.
     */
    protected Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // Binding here fills the subclass's @BindView fields, so they are ready before setupViews
        // runs from onActivityCreated.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews(){
        // showLoading and hideLoading use this dialog, so they may only be called after
        // onActivityCreated has run.
        progress = new ProgressDialog(getContext());
        setupViews();
    }

    public void setPresenter(Presenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The isShowing checks turn a repeated show or hide call into a no-op.
        if (!progress.isShowing()) {
            progress.showProgressDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    public void hideSoftInput(EditText inputEditText) {
        FragmentActivity activity = getActivity();
        // Skips the call when the fragment is detached or its activity is finishing, since there
        // is no activity to get the input service from then.
        if(activity != null && !activity.isFinishing()){
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void showToast(String message) {
        FragmentActivity activity = getActivity();
        // Uses the same guard as hideSoftInput, so no toast is shown for a detached fragment or a
        // closing activity.
        if(activity != null && !activity.isFinishing()){
            ToastHelper.show(activity,message);
        }
    }

    public abstract void setupViews();
    public abstract int getLayoutId();
}
