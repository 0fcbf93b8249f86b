/*
 * Email registration panel built from a MailRegisterLayout. Each edit to the email, code or
 * password field passes the current email to the send-code button and re-checks whether
 * registration may go ahead. A register click sends the email, password and code to
 * LoginModel.emailReg.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.MailRegisterLayout;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.widget.JJSendCodeButton;

public class MailRegisterDialog extends LinearLayout implements View.OnClickListener{

    EditText mEtMail;
    EditText mEtCode;
    private JJSendCodeButton jJSendCodeButton;
    EditText mEtPass;
    LoginModel mLoginModel;
    View mRegister;
    private Context mContext;
    private MailRegisterLayout mContentView;
    public MailRegisterDialog(Context context) {
        super(context);
        this.mContext=context;
        mLoginModel = new LoginModel();
        mContentView = new MailRegisterLayout(mContext);
        addView(mContentView);
        initView(context);
    }

    private void initOnClick(){
        mRegister.setOnClickListener(this);
        mEtMail.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtPass.addTextChangedListener(textWatcher);
    }

    private void initView(Context context) {
        mEtMail = mContentView.emailEditText;
        mEtCode = mContentView.codeEditText;
        jJSendCodeButton=mContentView.sendCodeButton;
        // Sets the send-code button to type "reg" with send method 1; the phone login panel uses
        // "login" and 0 instead.
        jJSendCodeButton.setType("reg");
        jJSendCodeButton.setButtonSendMethod(1);
        mEtPass = mContentView.passwordEditText;
        mRegister = mContentView.registerButton;

        // Listeners are attached only after every field is assigned, because the watcher reads all
        // three fields.
        initOnClick();
    }

    TextWatcher textWatcher=new JJTextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            mContentView.invalidate();
            updateGoLoginButtonState();
        }
    };

    private void updateGoLoginButtonState(){
        String email = mEtMail.getText().toString();
        jJSendCodeButton.setPhoneNumberOrEmail(email);
        // Register is enabled for any non-empty email and code together with a password of at
        // least 6 characters. For example, "a", "1" and "abcdef" enable it, while a 5-character
        // password does not.
        boolean isEnable=email.length()>=1&&mEtCode.getText().toString().length()>=1&&mEtPass.getText().length() >= 6;
        mRegister.setEnabled(isEnable);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==mRegister.getId()){
            String email = mEtMail.getText().toString();
            String pass = mEtPass.getText().toString();
            String code = mEtCode.getText().toString();
            // Values are sent as typed, without trimming.
            mLoginModel.emailReg(mContext,email,pass,code);
        }
    }
}
