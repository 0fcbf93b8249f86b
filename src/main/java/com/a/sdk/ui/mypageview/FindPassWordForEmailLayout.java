/*
 * Builds the email password-reset form in code and exposes its fields publicly for the owner. Each
 * text field comes from a MyEditText wrapper: the wrapper is added to the layout or row, and the
 * id, hint and input type go on the inner edit text. The send-code and confirm buttons both start
 * disabled, so the owner must enable them as input arrives. init runs from the constructor and
 * appends children in screen order.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.ConvertUtils;

/**
 * Email password-reset form, stacked vertically: email field, a row with the code field and the
 * send-code button, new-password field, confirm button.
 */
public class FindPassWordForEmailLayout extends LinearLayout {

    public JJEditText emailEditText;
    public JJEditText codeEditText;
    public JJSendCodeButton sendCodeButton;
    public JJEditText newPassEditText;
    public JJButton button;
    private Context mContext;

    public FindPassWordForEmailLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        MyEditText myEmailEditText = new MyEditText(mContext);
        emailEditText = myEmailEditText.editText;
        emailEditText.setId(View.generateViewId());
        emailEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(19));
        // The email-address variation asks the keyboard for an email layout. It does not validate
        // the format.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addView(myEmailEditText);

        // A horizontal row puts the code field and the send-code button side by side.
        // CENTER_VERTICAL lines them up when their heights differ.
        LinearLayout codeRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeRowParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        codeRow.setLayoutParams(codeRowParams);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);

        MyEditText myCodeEditText = new MyEditText(mContext);
        // Width 0 with weight 1: the code field takes the width the send button leaves.
        myCodeEditText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        codeEditText = myCodeEditText.editText;
        codeEditText.setId(View.generateViewId());
        codeEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(18));
        // TYPE_CLASS_NUMBER brings up a numeric keypad for the code.
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(myCodeEditText);

        sendCodeButton = new JJSendCodeButton(getContext());
        sendCodeButton.setId(View.generateViewId());
        // The button's width comes from its text and is measured before the weighted code field
        // takes the rest. MATCH_PARENT height stretches the button to the row's height.
        sendCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Starts disabled, and nothing in this class enables it, so the owner has to turn it on.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setGravity(Gravity.CENTER);
        codeRow.addView(sendCodeButton);
        addView(codeRow);

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The code row, password field and button each sit 3dp below the item above, matching the
        // gap on the registration form.
        passwordParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        // Of the wrappers here, only the password wrapper passes the extra constructor argument.
        MyEditText myPasswordEditText = new MyEditText(mContext, 1);
        myPasswordEditText.setLayoutParams(passwordParams);
        newPassEditText = myPasswordEditText.editText;
        newPassEditText.setId(View.generateViewId());
        newPassEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(62));
        // The password variation masks the new password as it is typed.
        newPassEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(myPasswordEditText);

        button = new JJButton(getContext());
        button.setId(View.generateViewId());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 50));
        buttonParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        button.setLayoutParams(buttonParams);
        // Enabled by the owner's TextWatcher once all three fields have text.
        button.setEnabled(false);
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(63));
        button.setTextColor(Color.WHITE);
        addView(button);
    }
}
