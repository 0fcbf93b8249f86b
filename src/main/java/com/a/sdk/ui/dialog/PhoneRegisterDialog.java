/*
 * Builds the phone-number registration form as a LinearLayout that wraps a PhoneRegisterLayout, so
 * it is embedded in another container rather than shown as its own window. The constructor creates
 * the model and the content view, then initView takes the phone, password and code fields, the
 * send-code button and the country picker out of that layout and wires their listeners. Every text
 * change in any of the three fields re-runs updateGoLoginButtonState. That method passes the phone
 * to the send-code button and enables the register button only when all three fields are
 * non-empty. A click then passes the trimmed values to LoginModel.phoneRegiter.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.a.sdk.bean.CountryCodeBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.PhoneRegisterLayout;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.Logs;

import java.util.Locale;

/**
 * 手机注册
 */
public class PhoneRegisterDialog extends LinearLayout implements View.OnClickListener {
  private Context mContext;
  private PhoneRegisterLayout mContentView;

  public PhoneRegisterDialog(Context context) {
    super(context);
    mContext = context;
    mLoginModel = new LoginModel();
    // mContentView must exist before initView runs, because initView reads every child view from
    // it and would otherwise throw a NullPointerException.
    mContentView = new PhoneRegisterLayout(mContext);
    addView(mContentView);
    initView(context);
    Logs.i(Locale.getDefault().getCountry());
  }

  private void initView(Context context) {
    mBtGoRegister = mContentView.registerButton;
    jJSendCodeButton = mContentView.sendCodeButton;
    jJSendCodeButton.setType("reg");
    jJSendCodeButton.setButtonSendMethod(0);
    mEtphone = mContentView.phoneEditText;
    mEtPass = mContentView.passwordEditText;
    mEtCode = mContentView.codeEditText;
    mSelectCountryCodeView = mContentView.countryCodeView;
    // Picking a country only updates the country code that the send-code button uses; the phone
    // field text is left unchanged.
    mSelectCountryCodeView.setSelectListener(new PublicBean<CountryCodeBean>() {
      @Override
      public void onCallback(CountryCodeBean countryCodeBean) {
        jJSendCodeButton.setCountryCode(countryCodeBean.getCode());
      }
    });
    mBtGoRegister.setOnClickListener(this);
    mEtphone.addTextChangedListener(textWatcher);
    mEtPass.addTextChangedListener(textWatcher);
    mEtCode.addTextChangedListener(textWatcher);
  }

  LoginModel mLoginModel;

  SelectCountryCodeView mSelectCountryCodeView;

  EditText mEtphone;
  View mBtGoRegister;
  private JJSendCodeButton jJSendCodeButton;
  EditText mEtPass;
  EditText mEtCode;

  /**
   * Instance initializers run before the constructor body, so this watcher is already set when
   * initView registers it on the three fields.
   */
  TextWatcher textWatcher = new JJTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      mContentView.invalidate();
      updateGoLoginButtonState();
    }

  };

  private void updateGoLoginButtonState() {
    String phone = mEtphone.getText().toString();
    String code = mEtCode.getText().toString();
    String pass = mEtPass.getText().toString();
    jJSendCodeButton.setPhoneNumberOrEmail(phone);
    // Lengths are checked before trimming, so a field holding only spaces counts as filled; for
    // example, phone "5", code "" and pass "x" give enabled=false.
    mBtGoRegister.setEnabled(!(phone.length() < 1 || code.length() < 1 || pass.length() < 1));
  }


  @Override
  public void onClick(View v) {
    // Only the register button is handled here; any other view routed to this listener does
    // nothing.
    if (v.getId() == mBtGoRegister.getId()) {
      String phone = mEtphone.getText().toString().trim();
      String password = mEtPass.getText().toString().trim();
      String code = mEtCode.getText().toString().trim();
      mLoginModel.phoneRegiter(mContext, phone, password, code);
    }
  }

}
