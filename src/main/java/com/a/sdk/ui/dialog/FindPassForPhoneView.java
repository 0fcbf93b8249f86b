/*
 * Phone-number version of the email reset form. The send-code button uses the phone method, gets
 * the typed number on each edit and gets the country code whenever one is picked in the selector.
 * The confirm button is enabled only when the number, code and new password are all non-empty.
 * Clicking it calls APIModel.resetPassWord with the untrimmed fields and no retry step; success
 * closes all BaseDialogs and starts SDK login.
 */
package com.a.sdk.ui.dialog;

import a.a.sdk.io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.a.sdk.SDK;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.CountryCodeBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.mypageview.FindPassWordForPhoneLayout;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RxUtils;

public class FindPassForPhoneView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private FindPassWordForPhoneLayout mContentView;


    private SelectCountryCodeView mSelectCountryCodeView;
    private JJSendCodeButton jJSendCodeButton;
    EditText mEtphone;
    EditText mEtCode;
    EditText mEtPass;
    View mBtOk;

    public FindPassForPhoneView(Context context) {
        super(context);
        mContext = context;
        mContentView = new FindPassWordForPhoneLayout(context);
        addView(mContentView);
        initView(context);
    }



    private void initView(Context context) {
        mSelectCountryCodeView = mContentView.countryCodeView;
        mEtphone = mContentView.phoneEditText;
        mEtCode = mContentView.codeEditText;
        jJSendCodeButton = mContentView.sendCodeButton;
        jJSendCodeButton.setType("ret");
        // 0: 通过手机号发送验证码
        jJSendCodeButton.setButtonSendMethod(0);
        mEtPass = mContentView.newPassEditText;
        mBtOk = mContentView.button;
        mBtOk.setOnClickListener(this);
        mEtphone.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtPass.addTextChangedListener(textWatcher);
        //国家码选择后的触发事件
        mSelectCountryCodeView.setSelectListener(new PublicBean<CountryCodeBean>() {
            @Override
            public void onCallback(CountryCodeBean countryCodeBean) {
                jJSendCodeButton.setCountryCode(countryCodeBean.getCode());
            }
        });
    }
    //复用的
    TextWatcher textWatcher = new JJTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            updateUI();
        }
    };
    private void updateUI() {
        mContentView.invalidate();
        String phoneNum = mEtphone.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtPass.getText().toString();
        // Runs on edits to any of the three fields, so the code button always holds the latest
        // number.
        jJSendCodeButton.setPhoneNumberOrEmail(phoneNum);
        // Lengths are checked raw, so spaces count as content.
        if (phoneNum.length() >= 1 && code.length() >= 1 && password.length() >= 1) {
            mBtOk.setEnabled(true);
        } else {
            mBtOk.setEnabled(false);
        }





    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBtOk.getId()) {
            // Unlike the email form, nothing is trimmed here, so surrounding spaces reach the
            // request as typed.
            String phoneNumber = mEtphone.getText().toString();
            String verificationCode = mEtCode.getText().toString();
            String newPassword = mEtPass.getText().toString();

            // The arguments go in the order number, new password, code. No retryWhen is applied,
            // so a failed call goes straight to the observer's onError.
            APIModel.getInstance().resetPassWord(String.valueOf(phoneNumber), String.valueOf(newPassword), String.valueOf(verificationCode))

                    .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), null))
                    .subscribe(new MyObserver<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> loginDataBaseResponse) {
                            boolean success = loginDataBaseResponse.isSuccess();
                            JJToastUtils.show(loginDataBaseResponse.getMessage());
                            // Only a success closes the tracked dialogs and starts login;
                            // otherwise the form stays open after the toast.
                            if (success) {
                                BaseDialog.dismissAllDialog();
                                SDK.getInstance().login();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Registered with the SDK's shared container so that it can be
                            // disposed together with the SDK's other requests.
                            SDK.getInstance().getDisposable().add(d);
                        }
                    });
        }
    }
}
