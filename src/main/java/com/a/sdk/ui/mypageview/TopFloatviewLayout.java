/*
 * Builds a full-width transparent strip that horizontally centers one 340dp rounded bar with a
 * dark translucent background and 20dp/10dp padding. Inside the bar, two labels sit side by side,
 * centered. The first is an orange label cut to six ems with an ellipsis; the second is a bold
 * white label with no length limit. The bar and both labels are public, so the owner fills in the
 * texts and controls the bar.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class TopFloatviewLayout extends LinearLayout {
    public JJTextView textView1;
    public JJTextView textView2;
    private Context mContext;
    public Round10LinearLayout innerLayout;


    public TopFloatviewLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // 设置根布局
        setOrientation(VERTICAL);
        // Center-horizontal gravity is what places the fixed-width bar in the middle when the
        // strip is wider than 340dp.
        setGravity(Gravity.CENTER_HORIZONTAL);  // 设置水平方向居中
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(rootLayoutParams);
        setBackgroundColor(Color.TRANSPARENT);

        // 设置中间布局
        innerLayout = new Round10LinearLayout(getContext());
        innerLayout.setBackgroundColor(Color.parseColor("#AA000000"));
        innerLayout.setPadding(ConvertUtils.dp2px(mContext, 20), ConvertUtils.dp2px(mContext, 10),
                ConvertUtils.dp2px(mContext, 20), ConvertUtils.dp2px(mContext, 10));
        innerLayout.setOrientation(HORIZONTAL);
        innerLayout.setGravity(Gravity.CENTER); // 设置布局居中
        // The bar's width is fixed at 340dp whatever the screen width; its height follows the
        // label text plus padding.
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 340), LayoutParams.WRAP_CONTENT);
        innerLayoutParams.setMargins(0, 0, 0, 0);
        innerLayout.setLayoutParams(innerLayoutParams);

        // 设置第一个左边小布局
        textView1 = new JJTextView(getContext());
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView1Params.setMargins(0, 0, 0, 0);
        textView1.setLayoutParams(textView1Params);
        textView1.setId(View.generateViewId());
        // Orange, to read on the dark bar and stand apart from the white second label.
        textView1.setTextColor(Color.parseColor("#FF9800"));
        // Both labels start without text, so the bar shows only its padding until the owner sets
        // them.
        textView1.setText("");
        // Together with single-line and end ellipsis, a long first text shows only its leading
        // part plus an ellipsis, which leaves room in the fixed-width bar for the second label.
        textView1.setMaxEms(6); // 设置最大宽度为6个字符
        textView1.setSingleLine(true); // 禁止换行
        textView1.setEllipsize(TextUtils.TruncateAt.END); // 在文本后面添加省略号
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); // 设置字体大小
        innerLayout.addView(textView1);

        // 设置第二个右边小布局
        textView2 = new JJTextView(getContext());
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView2.setLayoutParams(textView2Params);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); // 设置字体大小
        // Bold weight and white color set the second label apart from the first, which keeps
        // normal weight and orange.
        textView2.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体风格加粗
        innerLayout.addView(textView2);

        addView(innerLayout);
    }

}
