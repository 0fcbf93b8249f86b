/*
 * Account-and-password login panel, embedded as a plain view rather than shown as a dialog. The
 * constructor builds a LoginLayout, wires its buttons and fields, and prefills the last stored
 * user. Every text change re-checks whether the login button is enabled. A click either sends the
 * credentials to LoginModel, opens the register or find-password dialog, or shows a dropdown of
 * stored accounts that fills both fields when one is picked.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.a.sdk.bean.PublicBean;
import com.a.sdk.bean.User;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.LoginLayout;
import com.a.sdk.ui.popupwindow.UserManagerPopupWindow;
import com.a.sdk.ui.view.JJTextWatcher;
import com.a.sdk.utils.EnDeHelp;

import java.util.List;

public class LoginDialog extends LinearLayout implements View.OnClickListener {

    private final LoginModel mLoginModel;
    private View mBtRegister, mBtLogin;
    private View mTvFindpass;
    private EditText jJPlusEditTextUser;
    private EditText jJPlusEditTextPass;
    private View mImageShowlist;
    private Context mContext;
    /**
     * Holds the stored-accounts dropdown only while it is open. A new one is created on each arrow
     * click, and the field is cleared when an account is picked.
     */
    UserManagerPopupWindow userManagerPopupWindow;
    private LoginLayout loginLayout;

    public LoginDialog(Context context) {
        super(context);
        this.mContext = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loginLayout=new LoginLayout(mContext);
        loginLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(loginLayout);
        mLoginModel = new LoginModel();
        initOnClick();
    }

    /**
     * After the first call the field is null, so a second call does nothing.
     */
    private void dismissUserManagerPopupWindow(){
        if (userManagerPopupWindow != null) {
            userManagerPopupWindow.dismiss();
            userManagerPopupWindow=null;
        }
    }

    /**
     * Reads the child views out of loginLayout, so it must run after that layout is created.
     * Listeners are attached before prefilling, so setting the stored username and password fires
     * the watcher and updates the login button at once.
     */
    private void initOnClick() {
        jJPlusEditTextUser = loginLayout.userEditText;
        jJPlusEditTextPass = loginLayout.passEditText;
        mBtRegister = loginLayout.registerTextView;
        mBtLogin = loginLayout.loginButton;
        mTvFindpass = loginLayout.findPassTextView;
        mImageShowlist = loginLayout.arrowLeftView;
        mBtRegister.setOnClickListener(this);
        mTvFindpass.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mImageShowlist.setOnClickListener(this);
        jJPlusEditTextUser.addTextChangedListener(mPhoneTextWatcher);
        jJPlusEditTextPass.addTextChangedListener(mPhoneTextWatcher);

        User lastUser=UserLoginManager.getInstance().getLastUser(mContext);
        if(lastUser!=null){
            jJPlusEditTextUser.setText(lastUser.getUsername());
            // A stored user with no password fills only the username. A stored password is passed
            // through EnDeHelp.dbPassDe before it is shown.
            if(!TextUtils.isEmpty(lastUser.getPasswd())){
                jJPlusEditTextPass.setText(EnDeHelp.dbPassDe(lastUser.getPasswd()));
            }
        }
    }

    TextWatcher mPhoneTextWatcher = new JJTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            refreshUI();
        }

    };

    /**
     * Login is enabled only for a username of at least 5 characters and a password of at least 6.
     * For example, "abcd" with "123456" stays disabled, while "abcde" with "123456" enables it.
     */
    private void refreshUI() {
        invalidate();
        mBtLogin.setEnabled(jJPlusEditTextUser.getText().length() >= 5 && jJPlusEditTextPass.getText().length() >= 6);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        BaseDialog baseDialog = null;
        // Views are told apart by id, so each clickable view needs a distinct id; the first branch
        // whose id matches wins. Register and find-password fall through to the shared show()
        // below, and every other branch returns early.
        if (view.getId() == mBtRegister.getId()) {
            baseDialog = new RegisterTabDialog(mContext);
        } else if (view.getId() == mBtLogin.getId()) {
            // Credentials are sent untrimmed, exactly as typed.
            mLoginModel.login(mContext,jJPlusEditTextUser.getText().toString(), jJPlusEditTextPass.getText().toString());
            return;
        } else if (view.getId() == mImageShowlist.getId()) {
            List<User> allUser = UserLoginManager.getInstance().getAllUser(mContext);
            // With no stored accounts, the arrow does nothing and no dropdown is created.
            if(allUser==null||allUser.size()==0){
                return;
            }
            userManagerPopupWindow = new UserManagerPopupWindow(mContext, new PublicBean<User>() {
                @Override
                public void onCallback(User data) {
                    jJPlusEditTextUser.setText(data.getUsername());
                    if(TextUtils.isEmpty(data.getPasswd())){
                        jJPlusEditTextPass.setText("");
                    }else{
                        jJPlusEditTextPass.setText(EnDeHelp.dbPassDe(data.getPasswd()));
                    }
                    jJPlusEditTextUser.setSelection(jJPlusEditTextUser.getText().length());
                    jJPlusEditTextPass.setSelection(jJPlusEditTextPass.getText().length());

                    dismissUserManagerPopupWindow();
                }
            });
            userManagerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mImageShowlist.setRotation(-90);
                }
            });
            // The arrow is turned to 90 degrees while the list is open. The dismiss listener turns
            // it back to -90 however the popup closes, whether by a pick or otherwise.
            mImageShowlist.setRotation(90);
            userManagerPopupWindow.showAsDropDown(jJPlusEditTextUser, 0, 0, Gravity.START);
            return;
        } else if (view.getId() == mTvFindpass.getId()) {
            baseDialog = new FindPassTabDialog(mContext);
        } else {
            return;
        }
        baseDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
