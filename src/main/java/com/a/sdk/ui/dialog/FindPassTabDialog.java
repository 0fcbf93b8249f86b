/*
 * Non-cancelable dialog, sized to its content, with two tabs that swap the email and phone reset
 * views in one container. Both views are built once in the constructor and reused, so text typed
 * in one survives a tab switch. The left arrow dismisses the dialog, and the constructor ends by
 * clicking the first tab so that the email form shows first.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.sdk.ui.mypageview.FindPassTabLayout;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class FindPassTabDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTab1;
    private TextView mTab2;
    private FrameLayout mContainer;
    private FindPassForEMailView mFindPassForEMailDialog;
    private FindPassForPhoneView mFindPassForPhoneDialog;
    private View mIndicator2;
    private View mIndicator1;

    private FindPassTabLayout mContentView;

    public FindPassTabDialog(Context context) {
        super(context);
        setCancelable(false);
        setHeight(-2);

        mContentView = new FindPassTabLayout(context);
        setContentView(mContentView);


        mFindPassForEMailDialog = new FindPassForEMailView(mContext);
        mFindPassForPhoneDialog = new FindPassForPhoneView(mContext);

        mContainer = mContentView.containerFrameLayout;

        mTab1 = mContentView.textView1;
        mTab2 = mContentView.textView2;
        mIndicator1 = mContentView.indicator1;
        mIndicator2 = mContentView.indicator2;


        mContentView.arrowLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTab1.setOnClickListener(this);//电子邮箱
        mTab2.setOnClickListener(this);//手机号

        ArrayList<Object> tList = new ArrayList<>();
        Object t = new LoginDialog(mContext);
        tList.add(t);
        t = new PhoneLoginDialog(mContext);
        tList.add(t);

        // performClick goes through onClick, which needs the tabs, indicators, container and both
        // form views already assigned, so this call has to stay last.
        mTab1.performClick();//点击
    }


    @Override
    public void onClick(View view) {
        // Both tabs are first reset to grey and unselected, and the container is emptied. The
        // reset also detaches the previous form, since addView throws if the child still has a
        // parent.
        mTab1.setTextColor(Color.parseColor("#959292"));
        mTab2.setTextColor(Color.parseColor("#959292"));
        mIndicator1.setVisibility(View.GONE);
        mIndicator2.setVisibility(View.GONE);
        mContainer.removeAllViews();
        int id = view.getId();
        // A click whose id matches neither tab leaves the container empty and both tabs grey.
        if (id == mTab1.getId()) {
            mTab1.setTextColor(Color.parseColor("#FF9800"));
            mIndicator1.setVisibility(View.VISIBLE);
            mContainer.addView(mFindPassForEMailDialog);
        } else if (id == mTab2.getId()) {
            mTab2.setTextColor(Color.parseColor("#FF9800"));
            mIndicator2.setVisibility(View.VISIBLE);
            mContainer.addView(mFindPassForPhoneDialog);
        }

    }

}
