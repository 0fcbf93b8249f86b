/*
 * Registration form view that wraps a generated layout. Its register button is enabled only while
 * both the name and password fields are non-empty. A click passes the trimmed values to
 * LoginModel.accountRegister. It is a LinearLayout rather than a Dialog, so some host has to add
 * it to a container.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.AccountRegisterLayout;
import com.a.sdk.ui.view.JJTextWatcher;

/**
 * 账号注册 对话框
 */
public class AccountRegisterDialog extends LinearLayout implements View.OnClickListener {
    EditText mEtName;//用户名
    EditText mEtPass;//密码
    View mBtGoRegister;//进入注册

    private Context mContext;
    private AccountRegisterLayout mContentView;
    LoginModel mLoginModel;

    public AccountRegisterDialog(Context context) {
        super(context);
        mContext = context;
        mContentView = new AccountRegisterLayout(context);
        addView(mContentView);

        mLoginModel = new LoginModel();//登录器

        mEtName = mContentView.usernameEditText;
        mEtPass = mContentView.passwordEditText;
        mBtGoRegister = mContentView.registerButton;
        mBtGoRegister.setOnClickListener(this);
        // One watcher serves both fields, so an edit to either one re-evaluates the button state.
        mEtName.addTextChangedListener(mPassTextWatcher);
        mEtPass.addTextChangedListener(mPassTextWatcher);
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when the
     * constructor registers it.
     */
    TextWatcher mPassTextWatcher = new JJTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            refreshUI();
        }
    };

    private void refreshUI() {
        mContentView.invalidate();
        // The check uses raw length, so a field holding only spaces enables the button, while
        // onClick then submits the trimmed, empty string.
        boolean enabled = mEtName.getText().length() >= 1 && mEtPass.getText().length() >= 1;
        mBtGoRegister.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBtGoRegister.getId()) {
            String name = mEtName.getText().toString().trim();
            String pass = mEtPass.getText().toString().trim();
            mLoginModel.accountRegister(mContext, name, pass);
        }
    }
}
