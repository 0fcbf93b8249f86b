/*
 * Builds a 50dp input row inside a rounded container: a JJEditText filling the width, then a
 * password eye toggle and a clear button. A text watcher caches each edit in editTextValue and
 * calls reUI. reUI shows the clear button only when there is text; for type 1 it also shows the
 * eye and applies the masked or visible transformation from isPasswordVisible. Tapping the eye
 * flips that flag and reruns reUI. Tapping clear empties the text, which reaches reUI through the
 * watcher. The input type is set only in init, so setType changes only later reUI decisions.
 */
package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.a.sdk.ui.drawable.ColseView;
import com.a.sdk.ui.drawable.PasswordEyeView;
import com.a.sdk.utils.ConvertUtils;

public class MyEditText extends Round10LinearLayout {

    private Context mContext;
    public JJEditText editText;
    public ColseView colseView;
    private PasswordEyeView passwordEyeView;
    private String editTextValue;
    private boolean isPasswordVisible = false;
    /**
     * 1 marks a password row; any other value is plain text without the eye.
     */
    private int mType;

    public MyEditText(Context context) {
        this(context, 0);
    }

    public MyEditText(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        init();
    }

    private void init() {

        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(mContext, 50)
        ));
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(Color.parseColor("#40000000"));

        // 创建并设置 EditText
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                ConvertUtils.dp2px(mContext, 50),
                1.0f
        );
        // Zero width with weight 1 makes the field take whatever space the eye and clear views
        // leave, so they stay on screen even with long text.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ConvertUtils.dp2px(mContext, 10);
        editText = new JJEditText(mContext);
        editText.setId(View.generateViewId());
        editText.setLayoutParams(layoutParams);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(ConvertUtils.dp2px(mContext, 10), 0, 0, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        this.addView(editText);

        // 创建密码查看切换功能
        LinearLayout.LayoutParams eyeLayoutParams = new LinearLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 30),
                ConvertUtils.dp2px(mContext, 30)
        );
        eyeLayoutParams.rightMargin = ConvertUtils.dp2px(mContext, 10);
        passwordEyeView = new PasswordEyeView(mContext);
        passwordEyeView.setLayoutParams(eyeLayoutParams);
        // Stays hidden until reUI finds text in a type 1 row.
        passwordEyeView.setVisibility(GONE);
        passwordEyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPasswordVisible = !isPasswordVisible;
                reUI();
            }
        });

        // Masked input is set before any text exists; reUI switches the transformation only once
        // text appears.
        if(mType == 1){
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The order of addView calls fixes the left-to-right order: field, then eye, then clear
        // button.
        this.addView(passwordEyeView);

        // 创建并设置 CloseView
        colseView = new ColseView(mContext);
        colseView.setId(View.generateViewId());
        LinearLayout.LayoutParams colseLayoutParams = new LinearLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 15),
                ConvertUtils.dp2px(mContext, 15)
        );
        colseLayoutParams.rightMargin = ConvertUtils.dp2px(mContext, 10);
        colseView.setLayoutParams(colseLayoutParams);
        colseView.setVisibility(GONE);
        this.addView(colseView);

        editText.addTextChangedListener(new JJTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // reUI checks this cached value, so control visibility follows every edit.
                editTextValue = s.toString();
                reUI();
            }
        });

        colseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides both controls through
                // reUI.
                editText.setText("");
            }
        });

        // Runs once while editTextValue is still null, so both controls start hidden.
        reUI();
    }

    private void reUI(){
        if(TextUtils.isEmpty(editTextValue)){
            colseView.setVisibility(GONE);
            passwordEyeView.setVisibility(GONE);
        }else {
            colseView.setVisibility(VISIBLE);
            if(mType == 1){
                passwordEyeView.setVisibility(VISIBLE);
                showPassword(editText, isPasswordVisible);
                // The icon state and the transformation are set together, so the eye always
                // matches what the field shows.
                passwordEyeView.setPasswordVisibility(isPasswordVisible);
            }
        }
    }

    public void setType(int type) {
        // Does not change the field's input type; only the next reUI call sees the new value.
        this.mType = type;
    }

    /**
     * After swapping the transformation the cursor is put at the end of the text. A call that
     * swaps nothing, as on each typed character, leaves the cursor where it is.
     */
    public void showPassword(EditText passwordEditText, boolean showPassword) {
        TransformationMethod before = passwordEditText.getTransformationMethod();
        if (showPassword) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Compares instances; both transformation methods come from getInstance singletons, so an
        // unchanged choice returns the same object.
        if (passwordEditText.getTransformationMethod() != before) {
            passwordEditText.setSelection(passwordEditText.getText().length());
        }
    }
}
