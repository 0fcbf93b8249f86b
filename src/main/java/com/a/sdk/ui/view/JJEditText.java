/*
 * Styles an input field with white 14dp text, a grey hint and no background. On API 26 and above
 * it also opts out of autofill and full-screen keyboard editing. Every constructor calls init,
 * which stores the context.
 */
package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class JJEditText extends EditText {

    private Context mContext;

    public JJEditText(Context context) {
        super(context);
        init(context);
    }

    public JJEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JJEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    private void init(Context context) {
        mContext = context;
        setTextColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setHintTextColor(Color.GRAY);
        setBackgroundColor(Color.TRANSPARENT);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        // setImeOptions replaces the whole options value with this flag, so any IME action set
        // earlier is dropped.
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    // 获取输入内容
    public String getInputText() {
        // Returns a String copy of the current text, so later edits do not change it.
        return getText().toString();
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
    }
}
