/*
 * Email password-reset form. The send-code button uses the email method and receives the typed
 * address on every edit. The confirm button is enabled only while the address, code and new
 * password are all non-empty, and clicking it sends the reset through APIModel. A successful
 * response closes every BaseDialog and starts SDK login; any response's message is shown as a
 * toast.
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
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.mypageview.FindPassWordForEmailLayout;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

public class FindPassForEMailView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    EditText mEtMail;
    EditText mEtCode;
    EditText mEtPass;
    View mBtOk;
    private JJSendCodeButton jjSendCodeButton;
    private FindPassWordForEmailLayout mContentView;

    public FindPassForEMailView(Context context) {
        super(context);
        mContext = context;
        mContentView = new FindPassWordForEmailLayout(context);
        addView(mContentView);
        initView(context);
    }

    private void initView(Context context) {
        mEtMail = mContentView.emailEditText;
        mEtCode = mContentView.codeEditText;
        jjSendCodeButton = mContentView.sendCodeButton;
        jjSendCodeButton.setType("ret");
        // 1: 通过邮箱发送验证码
        jjSendCodeButton.setButtonSendMethod(1);
        mEtPass = mContentView.newPassEditText;
        mBtOk = mContentView.button;
        initOnClick();
    }

    private void initOnClick() {
        mBtOk.setOnClickListener(this);
        // One watcher covers all three fields, so any edit re-runs updateUI.
        mEtMail.addTextChangedListener(mCodeTextWatcher);
        mEtCode.addTextChangedListener(mCodeTextWatcher);
        mEtPass.addTextChangedListener(mCodeTextWatcher);
    }

    /**
     * This is initialized before the constructor body runs, so it is non-null when initOnClick
     * registers it.
     */
    TextWatcher mCodeTextWatcher = new JJTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            updateUI();
        }
    };

    private void updateUI() {
        mContentView.invalidate();
        String emailNum = mEtMail.getText().toString();
        // Every keystroke in any of the three fields passes the current address to the code
        // button, not only edits to the email field.
        jjSendCodeButton.setPhoneNumberOrEmail(emailNum);

        String code = mEtCode.getText().toString();
        String password = mEtPass.getText().toString();

        // Raw lengths are checked, so whitespace counts as content; onClick later trims the
        // address and code but sends the password untrimmed.
        if (emailNum.length() >= 1 && code.length() >= 1 && password.length() >= 1) {
            mBtOk.setEnabled(true);
        } else {
            mBtOk.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBtOk.getId()) {
            String emailAddress = mEtMail.getText().toString().trim();
            String verificationCode = mEtCode.getText().toString().trim();
            String newPassword = mEtPass.getText().toString();

            // String.valueOf returns these non-null strings unchanged. The arguments go in the
            // order address, new password, code.
            APIModel.getInstance().eResetPassWord(String.valueOf(emailAddress ), String.valueOf(newPassword), String.valueOf(verificationCode))
                    .retryWhen(new RetryWithDelay(2L, 200L))
                    .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), MultilingualManager.getMultilingualManager().getCharacters(1)))
                    .subscribe(new MyObserver<BaseResponse<Object>>() {
                        @Override
                        public void onNext(BaseResponse<Object> loginDataBaseResponse) {
                            boolean success = loginDataBaseResponse.isSuccess();
                            JJToastUtils.show(loginDataBaseResponse.getMessage());
                            // On failure only the toast appears, and the form stays open for
                            // another try.
                            if (success) {
                                // Success closes every tracked dialog, including the tab dialog
                                // that hosts this view, before login starts again.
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
                            // Adding d to the SDK-wide container lets that container cancel the
                            // pending request along with the SDK's other subscriptions.
                            SDK.getInstance().getDisposable().add(d);
                        }
                    });
        }
    }
}
