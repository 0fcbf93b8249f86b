/*
 * Builds the registration form in code and exposes the inner edit texts and the button as public
 * fields for the owner to wire up. Each field comes from a MyEditText wrapper. The wrapper is what
 * gets added to this layout, while the id, hint and input type go on the inner edit text. init
 * runs from the constructor, so every field is set once construction returns.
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
import com.a.sdk.utils.ConvertUtils;

/**
 * Account registration form, stacked vertically: username field, password field, register button.
 */
public class AccountRegisterLayout extends LinearLayout {

    public JJEditText usernameEditText;
    public JJEditText passwordEditText;
    public JJButton registerButton;
    /**
     * Kept from the constructor and used for the dp conversions in init.
     */
    private Context mContext;

    public AccountRegisterLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        MyEditText myUsernameEditText = new MyEditText(mContext);
        usernameEditText = myUsernameEditText.editText;
        // A generated id is unique at runtime, so it cannot clash with the ids of the other fields
        // or the button.
        usernameEditText.setId(View.generateViewId());
        usernameEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(12));
        // As on the login form: the visible-password variation shows the text but offers no word
        // suggestions.
        usernameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        addView(myUsernameEditText);

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // A 3dp gap between the username and password wrappers. The username wrapper gets no
        // layout params here.
        passwordParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        MyEditText myPasswordEditText = new MyEditText(mContext, 1);
        myPasswordEditText.setLayoutParams(passwordParams);
        passwordEditText = myPasswordEditText.editText;
        passwordEditText.setId(View.generateViewId());
        passwordEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(15));
        // The password variation masks the typed characters, unlike the visible-password variation
        // on the username field.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(myPasswordEditText);

        registerButton = new JJButton(getContext());
        registerButton.setId(View.generateViewId());
        // Full width and a fixed 50dp tall, so the button keeps its size across screen densities.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(mContext, 50)
        );
        buttonParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        registerButton.setLayoutParams(buttonParams);
        // Enabled by the owner's TextWatcher once both fields have text.
        registerButton.setEnabled(false);
        registerButton.setText(MultilingualManager.getMultilingualManager().getCharacters(29));
        registerButton.setTextColor(Color.WHITE);
        addView(registerButton);
    }
}
