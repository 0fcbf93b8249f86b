/*
 * Non-cancelable dialog with two tabs that switch one container between the account login panel
 * and the phone login panel. Both panels are created once in the constructor and then swapped in
 * and out on tab clicks, so text typed in either one survives switching tabs.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.ui.mypageview.LoginTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginTabDialog extends BaseDialog implements View.OnClickListener {

    private FrameLayout mContainer;
    private TextView mTab1, mTab2;
    private View mIndicator1, mIndicator2;
    private LoginDialog mLoginDialog;
    private PhoneLoginDialog mPhoneLoginDialog;
    private LoginTabLayout loginTabLayout;

    public LoginTabDialog(Context context) {
        super(context);

        setCancelable(false);
        loginTabLayout=new LoginTabLayout(context);
        setContentView(loginTabLayout);
        mLoginDialog = new LoginDialog(mContext);
        mPhoneLoginDialog = new PhoneLoginDialog(mContext);
        mContainer = loginTabLayout.tabContentFrameLayout;
        mTab1 = loginTabLayout.tab1TextView;
        mTab2 = loginTabLayout.tab2TextView;
        mIndicator1 = loginTabLayout.indicator1View;
        mIndicator2 = loginTabLayout.indicator2View;
        // The top arrow dismisses the dialog, which setCancelable(false) keeps from being
        // cancelled by the back key.
        loginTabLayout.arrowTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);

        List<LinearLayout> contentViews = new ArrayList<>();
        contentViews.add(new LoginDialog(mContext));
        contentViews.add(new PhoneLoginDialog(mContext));
        // Simulating a tab 1 click after the listeners are set makes the dialog open on the
        // account login panel.
        mTab1.performClick();
    }

    /**
     * First turns both tabs grey, hides both indicators and empties the container, then highlights
     * the clicked tab, so only one panel is attached at a time. removeAllViews is needed because a
     * view cannot be added to a second parent or added twice.
     */
    @Override
    public void onClick(View v) {
        mTab1.setTextColor(Color.GRAY);
        mTab2.setTextColor(Color.GRAY);
        mIndicator1.setVisibility(View.GONE);
        mIndicator2.setVisibility(View.GONE);
        mContainer.removeAllViews();

        if (v.getId() == mTab1.getId()) {
            mTab1.setTextColor(Color.parseColor("#FF9800"));
            mIndicator1.setVisibility(View.VISIBLE);
            mContainer.addView(mLoginDialog);
        } else if (v.getId() == mTab2.getId()) {
            mTab2.setTextColor(Color.parseColor("#FF9800"));
            mIndicator2.setVisibility(View.VISIBLE);
            mContainer.addView(mPhoneLoginDialog);
        }
    }
}
