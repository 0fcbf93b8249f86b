/*
 * Shows a non-cancelable dialog with the last user's name and starts a quick login for that user
 * two seconds after construction, through a Handler bound to the constructing thread. The
 * switch-account button turns quick login off in the SDK, closes this dialog and opens the regular
 * login flow.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.User;
import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.QuickLoginLayout;

/**
 * 快速登录
 */
public class QuickLoginDialog extends BaseDialog implements View.OnClickListener {
  QuickLoginLayout mContentView;
  private LoginModel mLoginModel;
  private Handler handler;

  public QuickLoginDialog(final Context context, final User lastUser) {
    super(context);
    setCancelable(false);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    mContentView = new QuickLoginLayout(context);
    setContentView(mContentView);
    mLoginModel = new LoginModel();
    mTvName = mContentView.textView2;
    mSwitchAccount = mContentView.switchAccountButton;
    mSwitchAccount.setOnClickListener(this);
    mTvName.setText(lastUser.getUsername());
    handler = new Handler();
    // The 2000 ms delay leaves time to press switch account before quickLogin runs with the
    // mContext inherited from BaseDialog.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mLoginModel.quickLogin(mContext, lastUser);
      }
    }, 2000);
  }

  TextView mTvName;
  TextView mSwitchAccount;


  @Override
  public void onClick(View v) {
    if (v.getId() == mSwitchAccount.getId()) {

      handler.removeMessages(0);
      // The order here is: clear the quick-login flag, dismiss, then call login(), so login() runs
      // with the flag already off.
      SDK.getInstance().setQuickLogin(false);
      dismiss();
      SDK.getInstance().login();

    }
  }


}
