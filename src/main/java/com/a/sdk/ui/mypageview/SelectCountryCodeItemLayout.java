package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.utils.ConvertUtils;

/**
 * Country-code list row: one line of text. Neither the row nor its text take clicks or focus, so
 * the list's item click listener receives the taps.
 */
public class SelectCountryCodeItemLayout extends LinearLayout {

    public TextView textView;

    public SelectCountryCodeItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = ConvertUtils.dp2px(context, 10);
        textView.setPadding(ConvertUtils.dp2px(context, 5), padding, ConvertUtils.dp2px(context, 5), padding);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(textView);
    }
}
