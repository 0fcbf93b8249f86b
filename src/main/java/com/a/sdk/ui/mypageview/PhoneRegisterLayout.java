/*
 * Builds a phone registration form as a vertical LinearLayout: a row with a country-code picker
 * and phone field, a row with a code field and send-code button, a password field, and a register
 * button. The constructor only stores the context and calls init. Init creates every child, gives
 * most of them generated IDs, and exposes the inner edit texts and buttons through public fields.
 * Texts are read from MultilingualManager by numeric key when init runs. The send-code and
 * register buttons start disabled, and nothing in this class enables them.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.ConvertUtils;

public class PhoneRegisterLayout extends LinearLayout {

    public SelectCountryCodeView countryCodeView;
    public JJEditText phoneEditText;
    public JJEditText codeEditText;
    public JJSendCodeButton sendCodeButton;
    public JJEditText passwordEditText;
    public JJButton registerButton;
    public Context mContext;

    public PhoneRegisterLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * The rows are built first and attached only at the end, so the final addView calls alone
     * decide the top-to-bottom order.
     */
    private void init() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER_VERTICAL);


        // 创建一个水平布局
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout horizontalLayout = new LinearLayout(this.getContext());
        horizontalLayout.setLayoutParams(params2);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 设置水平布局内部内容垂直居中（确保内部元素也居中）
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);

        countryCodeView = new SelectCountryCodeView(this.getContext());
        countryCodeView.setId(View.generateViewId());
        // 创建LayoutParams并设置宽度和高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 			// 宽度设置为WRAP_CONTENT，让它根据文本来调整宽度
                LinearLayout.LayoutParams.MATCH_PARENT                // 高度设置为MATCH_PARENT，与父容器同高
        );
        // A 5dp right margin separates the picker from the phone field.
        layoutParams.rightMargin = ConvertUtils.dp2px(mContext, 5);

        // 将LayoutParams应用于控件
        countryCodeView.setLayoutParams(layoutParams);
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        countryCodeView.setTextColor(Color.parseColor("#FF9800"));

        MyEditText editText = new MyEditText(mContext);
        // In a horizontal LinearLayout, a MATCH_PARENT child measured after a WRAP_CONTENT sibling
        // fills only the width that is left, so the phone field takes the rest of the row after
        // the picker and its margin.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params3);
        // Only the inner edit text is kept in the field; the MyEditText wrapper is what gets added
        // to the row.
        phoneEditText = editText.editText;
        phoneEditText.setId(View.generateViewId());
        phoneEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(16));
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        horizontalLayout.addView(countryCodeView);
        horizontalLayout.addView(editText);


        // 创建一个水平布局
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 3dp gap between rows; the password field and the register button reuse the same gap.
        params9.topMargin = ConvertUtils.dp2px(mContext, 3);
        LinearLayout horizontalLayout2 = new LinearLayout(this.getContext());
        horizontalLayout2.setLayoutParams(params9);
        horizontalLayout2.setOrientation(LinearLayout.HORIZONTAL);
        // 设置水平布局内部内容垂直居中（确保内部元素也居中）
        horizontalLayout2.setGravity(Gravity.CENTER_VERTICAL);

        MyEditText editTextLayout2 = new MyEditText(mContext);
        // Width 0 with weight 1 gives the code field the row width minus the send button's wrapped
        // width; e.g. a 340dp row and a 90dp button leave 250dp.
        LinearLayout.LayoutParams editTextLayout2Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        editTextLayout2.setLayoutParams(editTextLayout2Params);
        codeEditText = editTextLayout2.editText;
        codeEditText.setId(View.generateViewId());
        codeEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(18));
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        sendCodeButton = new JJSendCodeButton(this.getContext());
        sendCodeButton.setId(View.generateViewId());
        // 指定 LayoutParams 并设置宽度和高度
        LinearLayout.LayoutParams sendCodeButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT   // 高度
        );
        // MATCH_PARENT height makes the send button as tall as the code field beside it.
        sendCodeButton.setLayoutParams(sendCodeButtonParams);
        // Starts disabled; enabling it is left to code holding the public field.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setGravity(Gravity.CENTER);

        horizontalLayout2.addView(editTextLayout2);
        horizontalLayout2.addView(sendCodeButton);


        // 密码输入框
        MyEditText editText2 = new MyEditText(mContext, 1);
        LinearLayout.LayoutParams editText2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText2Params.topMargin = ConvertUtils.dp2px(mContext, 3);
        editText2.setLayoutParams(editText2Params);
        passwordEditText = editText2.editText;
        passwordEditText.setId(View.generateViewId());
        passwordEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(15));
        // The TEXT class with the PASSWORD variation shows a text keyboard and masks the typed
        // characters.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        registerButton = new JJButton(this.getContext());
        registerButton.setId(View.generateViewId());
        // Full width with a fixed 50dp height, disabled at start like the send-code button.
        LinearLayout.LayoutParams registerButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 50));
        registerButtonParams.topMargin = ConvertUtils.dp2px(mContext, 3);
        registerButton.setLayoutParams(registerButtonParams);
        registerButton.setEnabled(false);
        registerButton.setText(MultilingualManager.getMultilingualManager().getCharacters(29));
        registerButton.setTextColor(Color.WHITE);


        // Attach order is phone row, code row, password field, then register button.
        this.addView(horizontalLayout);


        addView(horizontalLayout2);
        addView(editText2);
        addView(registerButton);
    }
}
