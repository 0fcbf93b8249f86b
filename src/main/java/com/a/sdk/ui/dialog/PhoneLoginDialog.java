/*
 * Phone-number login panel built from a PhoneLoginLayout. The country picker passes the selected
 * code to the send-code button. Every edit to the phone or code field passes the number to that
 * button and re-checks whether login is enabled. A login click sends the trimmed phone and code to
 * LoginModel.phoneLogin, and the register and forgot-password links open their tab dialogs.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.bean.CountryCodeBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.PhoneLoginLayout;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;

public class PhoneLoginDialog extends LinearLayout implements View.OnClickListener {
    SelectCountryCodeView mSelectCountryCodeView;
    EditText mEtphone;
    EditText mEtCode;
    JJSendCodeButton jjSendCodeButton;
    LoginModel mLoginModel;
    private Context mContext;
    private JJButton mBtGoLogin;
    TextView mFindPass;
    View mRegister;
    private PhoneLoginLayout phoneLoginLayout;

    public PhoneLoginDialog(Context context) {
        super(context);
        this.mContext=context;
        mLoginModel = new LoginModel();
        phoneLoginLayout = new PhoneLoginLayout(mContext);
        addView(phoneLoginLayout);
        initView(context);
    }


    private void initOnClick(){
        mBtGoLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mFindPass.setOnClickListener(this);
        mEtphone.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
    }

    private void initView(Context context) {
        jjSendCodeButton = phoneLoginLayout.sendCodeButton;
        // Sets the send-code button to type "login" with send method 0, unlike the "reg" and 1
        // setup in the email registration panel.
        jjSendCodeButton.setType("login");
        jjSendCodeButton.setButtonSendMethod(0);
        mSelectCountryCodeView = phoneLoginLayout.selectCountryCodeView;
        // Each country pick replaces the country code held by the send-code button.
        mSelectCountryCodeView.setSelectListener(new PublicBean<CountryCodeBean>() {
            @Override
            public void onCallback(CountryCodeBean data) {
                jjSendCodeButton.setCountryCode(data.getCode());
            }
        });
        mEtphone = phoneLoginLayout.editTextPhone;
        mEtCode = phoneLoginLayout.editTextCode;
        mBtGoLogin = phoneLoginLayout.button;
        mFindPass = phoneLoginLayout.forgotPasswordTextView;
        mRegister = phoneLoginLayout.registerTextView;

        initOnClick();
    }

    TextWatcher textWatcher=new JJTextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            refreshUI();
        }
    };

    private void refreshUI(){
        invalidate();
        // Login needs a phone of at least 4 characters and a non-empty code. For example, "1234"
        // with "5" enables it, while "123" with "5" does not.
        boolean isPhoneOk = mEtphone.getText().length() >= 4;
        jjSendCodeButton.setPhoneNumberOrEmail(mEtphone.getText().toString());
        boolean isCodeOk= mEtCode.getText().toString().length()>=1;
        mBtGoLogin.setEnabled(isPhoneOk&&isCodeOk);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        if (view.getId() == mBtGoLogin.getId()) {
            // The enable check counts untrimmed text but the submitted values are trimmed, so
            // "1234 " counts as 5 characters for enabling yet is sent as "1234".
            String phone = mEtphone.getText().toString().trim();
            String code = mEtCode.getText().toString().trim();
            mLoginModel.phoneLogin(mContext,phone,code);
        }else {
            // Register and find-password each open a new dialog on every click, and any other view
            // is ignored.
            BaseDialog baseDialog;
            if (view.getId() == mRegister.getId()) {
                baseDialog= new RegisterTabDialog(mContext);
            }else  if (view.getId() == mFindPass.getId()) {
                baseDialog= new FindPassTabDialog(mContext);
            }else {
                return;
            }
            baseDialog.show();
        }
    }
}
