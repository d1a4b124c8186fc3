/*
 * Collects a name and an ID number. Each field's icon and underline turn blue once it has text,
 * and the next button is enabled only while both fields are non-empty after trimming. On click it
 * hides the keyboard and has the presenter validate the ID number, querying the card only if that
 * check passes.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.login.presenter.SiCardPresenter;

public class SigninIdNoFragment extends CommonSigninFragment implements View.OnClickListener {

    @BindView(R.id.iv_user_icon)
    ImageView mUserIcon;
    @BindView(R.id.et_input_name)
    EditText mInputUserName;
    @BindView(R.id.splite_user_name)
    View mUserNameSplite;
    @BindView(R.id.iv_id_no_icon)
    ImageView mIdNoIcon;
    @BindView(R.id.et_input_id_no)
    EditText mInputIdNo;
    @BindView(R.id.splite_id_no)
    View mIdNoSplite;
    @BindView(R.id.bt_next)
    Button mNext;

    /**
     * The shared presenter, cast to SiCardPresenter in setupViews.
     */
    private SiCardPresenter presenter3;

    /**
     * Hides the soft keyboard through the name field's window token; onClick calls it before
     * submitting.
     */
    @Override
    public void onNetworkError() {
        super.hideSoftInput(mInputUserName);
    }

    @Override
    public void setupViews() {
        presenter3 = (SiCardPresenter) this.presenter;
        mNext.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it; the button
        // starts disabled until both fields have text.
        mNext.setClickable(false);

        mInputUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString().trim();
                // Both fields are read fresh instead of s, so the button reflects the pair;
                // whitespace-only input counts as empty because of trim.
                updateNextButton(mInputUserName.getText().toString().trim(),mInputIdNo.getText().toString().trim());

                boolean nameValid = !TextUtils.isEmpty(inputText);
                // Only the edited field's icon and underline change here.
                updateUserNameIcon(nameValid);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputIdNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString().trim();
                // Mirrors the name watcher: the button follows both fields, while the icon changes
                // for the ID field only.
                updateNextButton(mInputUserName.getText().toString().trim(),mInputIdNo.getText().toString().trim());

                boolean idValid = !TextUtils.isEmpty(inputText);
                updateIdNoIcon(idValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新身份证图标和下划线
     */
    private void updateIdNoIcon(boolean idValid){
        mIdNoIcon.setBackgroundResource(idValid ? R.drawable.id_no_icon_checked : R.drawable.id_no_icon_normal);
        mIdNoSplite.setBackgroundColor(getResources().getColor(idValid ? R.color.color_2D75FF : R.color.color_D4D4D4));
    }

    /**
     * 更新用户名图标和下滑线
     */
    private void updateUserNameIcon(boolean nameValid){
        mUserIcon.setBackgroundResource(nameValid ? R.drawable.user_icon_checked : R.drawable.user_icon_normal);
        mUserNameSplite.setBackgroundColor(getResources().getColor(nameValid ? R.color.color_2D75FF : R.color.color_D4D4D4));
    }

    /**
     * 只有用户和身份证号都有值，下一步按钮才可以点击
     */
    private void updateNextButton(String userName,String idNo){
        // State changes only on transitions, detected through isClickable. Example: name "Li" with
        // an empty ID keeps it grey; typing "1" into the ID makes it clickable with blue text;
        // clearing the name greys it again.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(idNo)){
            if(mNext.isClickable()){
                mNext.setClickable(false);
                mNext.setTextColor(getResources().getColor(R.color.color_D4D4D4));
            }
        }else if(!mNext.isClickable()){
            mNext.setClickable(true);
            mNext.setTextColor(getResources().getColor(R.color.color_2D75FF));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signin_id_no;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before validation and the query run.
        onNetworkError();

        String myName = mInputUserName.getText().toString().trim();
        String myIdNo = mInputIdNo.getText().toString().trim();
        // An ID rejected by validateIdCard ends the click without a query.
        if(presenter3.validateIdCard(myIdNo)){
            presenter3.querySiCard(myName,myIdNo);
        }
    }
}
