/*
 * Builds the agreement dialog entirely in code: a white rounded vertical layout holds a bold
 * centred title, a scrolling body and a row of two equal buttons. Both buttons share this dialog
 * as their click listener and are told apart by generated view ids. Accepting reports true through
 * the PublicBean callback and then dismisses; declining finishes the host activity when there is
 * one and then kills the process, so the callback is never reached on that path.
 */
package com.a.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.a.sdk.bean.AppTipBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * The user agreement shown before SDK init: the tip's title and scrollable content, then decline
 * and accept. Accept calls onAgree and closes; decline leaves the game. Not cancelable.
 */
public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Called only from the accept branch and only with true.
     */
    private final PublicBean<Boolean> mOnAgree;
    private final JJButton mAcceptButton;
    private final JJButton mDeclineButton;

    public UserAgreementDialog(Context context, AppTipBean tip, PublicBean<Boolean> onAgree) {
        super(context);
        mOnAgree = onAgree;
        // The back key and outside touches cannot close the dialog, so the only ways out are the
        // two buttons.
        setCancelable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        Round10LinearLayout rootView = new Round10LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        // One 20dp padding, converted to pixels for this screen, is used on all four sides.
        int padding = ConvertUtils.dp2px(context, 20);
        rootView.setPadding(padding, padding, padding, padding);

        JJTextView titleView = new JJTextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // A null tip gives an empty title and body instead of failing.
        titleView.setText(tip == null ? "" : tip.getTitle());
        rootView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Weight 1 lets a long text shrink to the room left above the buttons and scroll.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        scrollParams.topMargin = ConvertUtils.dp2px(context, 10);
        JJTextView contentView = new JJTextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setText(tip == null ? "" : tip.getContent());
        scrollView.addView(contentView);
        rootView.addView(scrollView, scrollParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = ConvertUtils.dp2px(context, 20);
        // The decline button is added to the row first, so it sits on the left; both take their
        // label from the multilingual table by index.
        mDeclineButton = newButton(context, 83);
        mDeclineButton.setBackgroundColor(Color.GRAY);
        mAcceptButton = newButton(context, 82);
        // A width of 0 with weight 1 on each button splits the row evenly, and the decline
        // button's 10dp right margin makes the gap between them.
        LinearLayout.LayoutParams declineParams = new LinearLayout.LayoutParams(0, ConvertUtils.dp2px(context, 44), 1);
        declineParams.rightMargin = ConvertUtils.dp2px(context, 10);
        buttons.addView(mDeclineButton, declineParams);
        buttons.addView(mAcceptButton, new LinearLayout.LayoutParams(0, ConvertUtils.dp2px(context, 44), 1));
        rootView.addView(buttons, buttonsParams);

        setContentView(rootView);
    }

    /**
     * generateViewId gives each button a distinct id, which onClick compares; without it both ids
     * could match and one branch would never run.
     */
    private JJButton newButton(Context context, int textIndex) {
        JJButton button = new JJButton(context);
        button.setId(View.generateViewId());
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(textIndex));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mAcceptButton.getId()) {
            // The callback runs before dismiss, so the agreement is reported while the dialog is
            // still showing.
            mOnAgree.onCallback(true);
            dismiss();
        } else if (v.getId() == mDeclineButton.getId()) {
            // Leaves the game the way the channel exit does.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            // Runs whether or not mContext is an Activity, so the process ends on every decline.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
