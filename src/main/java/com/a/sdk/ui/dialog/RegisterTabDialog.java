/*
 * Hosts the account, mail and phone registration pages behind three tab labels and swaps them in
 * and out of a single FrameLayout container. All three page views are built once in the
 * constructor and kept, so switching tabs reuses the same instances and keeps what was typed in
 * them. onClick is the only tab handler. It resets every tab to the idle colour and hides its
 * indicator, empties the container, then highlights the clicked tab and adds its page. The
 * constructor ends by simulating a click on the first tab, so the account page is shown first.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.sdk.ui.mypageview.RegisterTabLayout;

import java.util.ArrayList;

/**
 * 注册tab
 */
public class RegisterTabDialog extends BaseDialog implements View.OnClickListener {
  private RegisterTabLayout mContentView;
  private FrameLayout mContainer;
  private TextView mTab0;
  private TextView mTab1;
  private TextView mTab2;
  private View mIndicator0;
  private View mIndicator1;
  private View mIndicator2;
  private AccountRegisterDialog mAccountRegisterDialog;
  private MailRegisterDialog mMailRegisterDialog;
  private PhoneRegisterDialog mPhoneRegisterDialog;

  public RegisterTabDialog(Context context) {
    super(context);
    setCancelable(false);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    mContentView = new RegisterTabLayout(context);
    setContentView(mContentView);
    // The pages are plain views built with BaseDialog's mContext, and each is attached to
    // mContainer only while its tab is active.
    mAccountRegisterDialog = new AccountRegisterDialog(mContext);
    mMailRegisterDialog = new MailRegisterDialog(mContext);
    mPhoneRegisterDialog = new PhoneRegisterDialog(mContext);
    mContainer = mContentView.containerLayout;
    mTab0 = mContentView.tabTextView0;
    mTab1 = mContentView.tabTextView1;
    mTab2 = mContentView.tabTextView2;
    mIndicator0 = mContentView.indicatorView0;
    mIndicator1 = mContentView.indicatorView1;
    mIndicator2 = mContentView.indicatorView2;
    // The left arrow closes the whole tab dialog, whichever page is showing.
    View imv = mContentView.arrowLeftView;
    imv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    mTab0.setOnClickListener(this);
    mTab1.setOnClickListener(this);
    mTab2.setOnClickListener(this);
    ArrayList<Object> l = new ArrayList<>();
    l.add(new LoginDialog(mContext));
    l.add(new PhoneLoginDialog(mContext));
    // performClick goes through onClick, so the starting state is set up by the same path as a
    // user tap; it must come after the listeners are set, or no page would be shown.
    mTab0.performClick();
  }

  @Override
  public void onClick(View v) {
    mTab0.setTextColor(Color.parseColor("#959292"));
    mTab1.setTextColor(Color.parseColor("#959292"));
    mTab2.setTextColor(Color.parseColor("#959292"));
    mIndicator0.setVisibility(View.GONE);
    mIndicator1.setVisibility(View.GONE);
    mIndicator2.setVisibility(View.GONE);
    // removeAllViews runs before any page is added because a View can have only one parent, and
    // re-adding a page that is still attached would throw IllegalStateException; clicking the
    // selected tab again removes the same page and adds it back.
    mContainer.removeAllViews();

    int id = v.getId();
    if (id == mTab0.getId()) {
      mTab0.setTextColor(Color.parseColor("#FF9800"));
      mIndicator0.setVisibility(View.VISIBLE);
      mContainer.addView(mAccountRegisterDialog);
    } else if (id == mTab1.getId()) {
      mTab1.setTextColor(Color.parseColor("#FF9800"));
      mIndicator1.setVisibility(View.VISIBLE);
      mContainer.addView(mMailRegisterDialog);
    } else if (id == mTab2.getId()) {
      mTab2.setTextColor(Color.parseColor("#FF9800"));
      mIndicator2.setVisibility(View.VISIBLE);
      mContainer.addView(mPhoneRegisterDialog);
    }
  }


}
