/*
 * Builds the phone password-reset form in code and hands its parts to the owner through public
 * fields. Unlike the email form, init first builds and configures every row and field, then adds
 * the four children at the end in screen order: phone row, code row, password wrapper, button.
 * Text fields come from MyEditText wrappers; the wrapper is placed, while the id, hint and input
 * type go on the inner edit text. The send-code and confirm buttons both start disabled, leaving
 * the owner to enable them.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.ConvertUtils;

/**
 * Phone password-reset form, stacked vertically: the country code and phone row, the code row with
 * the send-code button, the new-password field, then the confirm button.
 */
public class FindPassWordForPhoneLayout extends LinearLayout {

    public SelectCountryCodeView countryCodeView;
    public JJEditText phoneEditText;
    public JJEditText codeEditText;
    public JJSendCodeButton sendCodeButton;
    public JJEditText newPassEditText;
    public JJButton button;
    /**
     * Kept from the constructor and used for the dp conversions in init.
     */
    private Context mContext;

    public FindPassWordForPhoneLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout phoneRow = new LinearLayout(getContext());
        phoneRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneRow.setGravity(Gravity.CENTER_VERTICAL);

        countryCodeView = new SelectCountryCodeView(getContext());
        countryCodeView.setId(View.generateViewId());
        LinearLayout.LayoutParams countryCodeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 5dp right margin keeps the country code from touching the phone field beside it.
        countryCodeParams.rightMargin = ConvertUtils.dp2px(mContext, 5);
        countryCodeView.setLayoutParams(countryCodeParams);
        // COMPLEX_UNIT_DIP sets 16 density-independent pixels rather than scaled sp, so this size
        // ignores the user's font-scale setting.
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        countryCodeView.setTextColor(Color.parseColor("#FF9800"));

        MyEditText myPhoneEditText = new MyEditText(mContext);
        myPhoneEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneEditText = myPhoneEditText.editText;
        phoneEditText.setId(View.generateViewId());
        phoneEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(16));
        // Numeric keypad only. The country code and the number are kept in separate views.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The country code goes first so the MATCH_PARENT phone field gets only the width left.
        phoneRow.addView(countryCodeView);
        phoneRow.addView(myPhoneEditText);

        LinearLayout codeRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams codeRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeRowParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        codeRow.setLayoutParams(codeRowParams);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);

        MyEditText myCodeEditText = new MyEditText(mContext);
        // Width 0 with weight 1 gives the code field all the width left after the send button's
        // wrap-content width.
        myCodeEditText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        codeEditText = myCodeEditText.editText;
        codeEditText.setId(View.generateViewId());
        codeEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(18));
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        sendCodeButton = new JJSendCodeButton(getContext());
        sendCodeButton.setId(View.generateViewId());
        // Width comes from the button's text; height stretches to the code row.
        sendCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Disabled at start, and nothing in this class enables it.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setGravity(Gravity.CENTER);

        codeRow.addView(myCodeEditText);
        codeRow.addView(sendCodeButton);

        // Like the email form's password field, this wrapper passes the extra constructor argument
        // that the plain wrappers above do not.
        MyEditText myPasswordEditText = new MyEditText(mContext, 1);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The code row, password field and button each get a 3dp top margin. The phone row needs
        // none because it comes first.
        passwordParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        myPasswordEditText.setLayoutParams(passwordParams);
        newPassEditText = myPasswordEditText.editText;
        newPassEditText.setId(View.generateViewId());
        newPassEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(62));
        newPassEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        button = new JJButton(getContext());
        button.setId(View.generateViewId());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 50));
        buttonParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        button.setLayoutParams(buttonParams);
        // Enabled by the owner's TextWatcher once number, code and password have text.
        button.setEnabled(false);
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(63));
        button.setTextColor(Color.WHITE);

        // This order, not the order in which the views were built, decides their order on screen.
        addView(phoneRow);
        addView(codeRow);
        addView(myPasswordEditText);
        addView(button);
    }
}
