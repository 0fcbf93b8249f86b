/*
 * Builds a quick-login card with two rows: a top row with a status text and a switch-account
 * button, and below it a small spinner beside a fixed message. The constructor stores the context
 * and calls init, which creates all children. Only the status text view and the button are kept in
 * public fields, so outside code can set the status and react to the button. The status text
 * starts empty, and the message text is fetched from MultilingualManager by key when init runs.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class QuickLoginLayout extends Round10LinearLayout {
    public JJButton switchAccountButton;
    public JJTextView textView2;
    public Context mContext;

    public QuickLoginLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(rootParams);
        // At least 360dp wide, padding included; the card still grows past that if its content
        // needs more.
        this.setMinimumWidth(ConvertUtils.dp2px(mContext, 360));
        // 10dp padding on the sides and 20dp on the top and bottom.
        this.setPadding(ConvertUtils.dp2px(mContext, 10), ConvertUtils.dp2px(mContext, 20), ConvertUtils.dp2px(mContext, 10), ConvertUtils.dp2px(mContext, 20));
        this.setBackgroundColor(Color.WHITE);
        this.setGravity(Gravity.CENTER);

        // 创建水平线性布局
        LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout horizontalLayout = new LinearLayout(this.getContext());
        horizontalLayout.setLayoutParams(horizontalLayoutParams);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        horizontalLayout.setPadding(0, ConvertUtils.dp2px(mContext, 6), 0, 0);

        textView2 = new JJTextView(this.getContext());
        // textView2 and buttonLayout both have width 0 and weight 1, so they split the row's free
        // width equally after textView2's 20dp of margins. For example, 340dp of content width
        // leaves 320dp, which gives 160dp to each.
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textView2Params.leftMargin = ConvertUtils.dp2px(mContext, 10);
        textView2Params.rightMargin = ConvertUtils.dp2px(mContext, 10);
        textView2.setLayoutParams(textView2Params);
        textView2.setTextColor(Color.parseColor("#FF6B00"));
        // Starts empty; the view still holds its half of the row because its width comes from the
        // weight, not from its text.
        textView2.setText("");
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        // Right-aligned, so the status text ends next to the button column.
        textView2.setGravity(Gravity.RIGHT);

        // 创建一个 LinearLayout 用来包裹切换账号按钮
        LinearLayout buttonLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        // END gravity pushes the wrap-sized button to the far end of its half of the row.
        buttonLayout.setGravity(Gravity.END); // 设置内部内容靠右对齐

        // 构造LayoutParams
        LinearLayout.LayoutParams switchAccountButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchAccountButton = new JJButton(this.getContext());
        switchAccountButton.setId(View.generateViewId());
        switchAccountButton.setLayoutParams(switchAccountButtonParams);
        // 10dp horizontal and 5dp vertical padding; the button's size otherwise follows its text.
        switchAccountButton.setPadding(ConvertUtils.dp2px(mContext, 10), ConvertUtils.dp2px(mContext, 5), ConvertUtils.dp2px(mContext, 10), ConvertUtils.dp2px(mContext, 5));
        switchAccountButton.setTextColor(Color.WHITE);
        switchAccountButton.setText(MultilingualManager.getMultilingualManager().getCharacters(4));

        // 将切换账号按钮添加到 LinearLayout 中
        buttonLayout.addView(switchAccountButton);

        horizontalLayout.addView(textView2);
        horizontalLayout.addView(buttonLayout);
        this.addView(horizontalLayout);

        LinearLayout horizontalLayout2 = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams horizontalLayout2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度填满父容器
                LinearLayout.LayoutParams.WRAP_CONTENT   // 高度根据内容动态调整

        );
        // 10dp above the spinner row; CENTER gravity centres the spinner and message together as
        // one group.
        horizontalLayout2Params.setMargins(0, ConvertUtils.dp2px(mContext, 10), 0, 0); // 顶部间隔 10dp
        horizontalLayout2.setLayoutParams(horizontalLayout2Params);
        horizontalLayout2.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout2.setGravity(Gravity.CENTER);

        ProgressBar progressBar2 = new ProgressBar(this.getContext());
        // An 18dp-square ProgressBar in its default style, which shows an indeterminate spinner.
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(mContext, 18), ConvertUtils.dp2px(mContext, 18));
        progressBar2.setLayoutParams(progressBarParams);

        JJTextView textViewAuto = new JJTextView(this.getContext());
        textViewAuto.setText(MultilingualManager.getMultilingualManager().getCharacters(55));
        textViewAuto.setTextColor(Color.parseColor("#FF53A8F4"));
        textViewAuto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams textViewAutoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // An 8dp left margin separates the message from the spinner.
        textViewAutoParams.setMargins(ConvertUtils.dp2px(mContext, 8), 0, 0, 0);
        textViewAuto.setLayoutParams(textViewAutoParams);

        horizontalLayout2.addView(progressBar2);
        horizontalLayout2.addView(textViewAuto);

        this.addView(horizontalLayout2);
    }
}
