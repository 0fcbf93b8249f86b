/*
 * Builds a non-cancelable loading popup: a semi-transparent black vertical panel holding a 40dp
 * spinner above an optional bold white caption. The whole view is assembled in the constructor and
 * set as the dialog content, so a caller only has to create and show it.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class LoadingDialog extends BaseDialog {
    private Context mContext;

    public LoadingDialog(Context context, String msg) {
        super(context);
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        Round10LinearLayout root = new Round10LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#AA000000"));
        // Padding is 40dp on the left and right and 20dp on the top and bottom, converted to
        // pixels for the current screen density.
        root.setPadding(ConvertUtils.dp2px(mContext, 40), ConvertUtils.dp2px(mContext, 20), ConvertUtils.dp2px(mContext, 40), ConvertUtils.dp2px(mContext, 20));

        ProgressBar mProgressDialog = new ProgressBar(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ConvertUtils.dp2px(mContext, 40), ConvertUtils.dp2px(mContext, 40));
        mProgressDialog.setLayoutParams(lp);
        root.addView(mProgressDialog);
        JJTextView text = new JJTextView(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.topMargin = ConvertUtils.dp2px(mContext, 10);
        text.setLayoutParams(lp1);
        // Appending an empty string turns a null msg into the text "null". That text is never
        // seen, because the empty check below hides the caption.
        text.setText(msg+"");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(text);
        // With a null or empty msg, the caption is removed from the layout and the panel
        // background is cleared, so only the spinner is visible.
        if(TextUtils.isEmpty(msg)){
            text.setVisibility(View.GONE);
            root.setBackgroundColor(Color.TRANSPARENT);
        }

        setContentView(root);
    }
}
