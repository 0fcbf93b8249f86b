/*
 * Builds, entirely in code, a phone-number sign-in form. The form has a row with a country-code
 * picker and a number field, a row with a code field and a send-code button, a full-width submit
 * button, and a footer with two link texts at opposite ends. The constructor creates every widget
 * and hangs it in one vertical LinearLayout inside this RelativeLayout, keeping the widgets
 * outside code must reach in public fields. Hint and label texts are fetched from
 * MultilingualManager by numeric key while the constructor runs. Both buttons start disabled, and
 * nothing in this class enables them.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.view.SelectCountryCodeView;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.ConvertUtils;

public class PhoneLoginLayout extends RelativeLayout {

    public Context mContext;
    public SelectCountryCodeView selectCountryCodeView;
    public JJEditText editTextPhone;
    public JJEditText editTextCode;
    public JJSendCodeButton sendCodeButton;
    public JJButton button;
    public JJTextView forgotPasswordTextView;
    public JJTextView registerTextView;

    public PhoneLoginLayout(Context context) {
        super(context);
        this.mContext = context;

        // WRAP_CONTENT in both directions, so the form's size comes from the vertical column built
        // below.
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 创建一个线性布局（垂直方向）
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10dp gap above the whole form; every spacing here is given in dp and converted to pixels
        // for the current screen density.
        params.setMargins(0, ConvertUtils.dp2px(context, 10), 0, 0);
        linearLayout.setLayoutParams(params);
        this.addView(linearLayout); // 将线性布局添加到 RelativeLayout 中

        // 创建第一行布局
        LinearLayout horizontalLayout1 = new LinearLayout(context);
        horizontalLayout1.setGravity(Gravity.CENTER);
        horizontalLayout1.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 将水平布局添加到 垂直布局中
        linearLayout.addView(horizontalLayout1);


        // Height MATCH_PARENT inside a WRAP_CONTENT row makes the picker as tall as the row, and
        // the phone field beside it sets that height.
        selectCountryCodeView = new SelectCountryCodeView(context);
        // 指定 LayoutParams 并设置宽度和高度
        LinearLayout.LayoutParams selectCountryCodeViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT   // 高度
        );
        selectCountryCodeView.setLayoutParams(selectCountryCodeViewParams);
        selectCountryCodeView.setPadding(dpToPx(context, 5), 0, dpToPx(context, 5), 0);
        selectCountryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        horizontalLayout1.addView(selectCountryCodeView);

        // Width 0 with weight 1 gives the phone field all the width left after the picker and the
        // 5dp margin; e.g. a 340dp row with a 60dp picker leaves 275dp.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                0,  // 宽度设置为 0
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 高度自适应内容
                1.0f  // 权重设置为 1
        );
        params3.leftMargin = dpToPx(context, 5);
        MyEditText view1 = new MyEditText(mContext);
        view1.setLayoutParams(params3);
        // Only the inner edit text of the MyEditText wrapper is kept in the field, while the
        // wrapper itself is what goes into the row.
        editTextPhone = view1.editText;
        // TYPE_CLASS_NUMBER brings up a numeric keyboard for the phone number.
        editTextPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextPhone.setHint(MultilingualManager.getMultilingualManager().getCharacters(16));
        horizontalLayout1.addView(view1);

        // 创建一个水平布局
        LinearLayout horizontalLayout3 = new LinearLayout(context);
        horizontalLayout3.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5dp gap between the phone row and the code row.
        params5.topMargin = ConvertUtils.dp2px(context, 5);
        horizontalLayout3.setLayoutParams(params5);

        // 将水平布局添加到 垂直布局中
        linearLayout.addView(horizontalLayout3);

        // 创建新的MyEditText，使用LinearLayout.LayoutParams并设置权重
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                0,  // 宽度设置为 0
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 高度自适应内容
                1.0f  // 权重设置为 1
        );
        // Same width-0, weight-1 rule as the phone field: the code field takes whatever the
        // send-code button and its margins leave over.
        MyEditText view2 = new MyEditText(context);
        view2.setLayoutParams(params6);
        editTextCode = view2.editText;
        editTextCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextCode.setHint(MultilingualManager.getMultilingualManager().getCharacters(18));
        horizontalLayout3.addView(view2);

        sendCodeButton = new JJSendCodeButton(context);
        sendCodeButton.setId(View.generateViewId());
        // 设置 LayoutParams 来控制宽度和边距
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 自动包裹内容宽度
                ViewGroup.LayoutParams.MATCH_PARENT   // 高度与父容器同高
        );
        // MATCH_PARENT height makes the button as tall as the code field, and the 8dp on each side
        // separates it from the field and from the row edge.
        params7.setMargins(dpToPx(context, 8), 0, dpToPx(context, 8), 0); // 左右间隔 8dp
        sendCodeButton.setLayoutParams(params7);
        // Starts disabled; this class never turns it on, so enabling it is left to code holding
        // the public field.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setGravity(Gravity.CENTER);
        horizontalLayout3.addView(sendCodeButton);


        // Full-width submit button with a fixed 50dp height, 5dp below the code row, also disabled
        // at start.
        button = new JJButton(context);
        // 设置 LayoutParams 来控制宽度和高度
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // 使用 MATCH_PARENT 让按钮占满父容器的宽度
                ConvertUtils.dp2px(mContext, 50)                    // 设置高度为 50dp
        );
        params8.setMargins(0, ConvertUtils.dp2px(context, 5), 0, 0); // 顶部间隔 5dp
        button.setLayoutParams(params8);
        button.setEnabled(false);
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(11));
        linearLayout.addView(button);

        // A FrameLayout footer lets the two link texts share one row while each is placed by its
        // own gravity at opposite ends.
        FrameLayout frameLayout = new FrameLayout(mContext);
        // 构建LayoutParams
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params9.setMargins(0, dpToPx(context, 10), 0, 0);
        frameLayout.setLayoutParams(params9);
        linearLayout.addView(frameLayout); // 将 FrameLayout 添加到垂直布局中


        // 创建 忘记密码
        forgotPasswordTextView = new JJTextView(context);
        forgotPasswordTextView.setId(View.generateViewId());
        // 构建LayoutParams
        LinearLayout.LayoutParams forgotPasswordTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgotPasswordTextView.setLayoutParams(forgotPasswordTextViewParams);
        forgotPasswordTextView.setPadding(0, dpToPx(context, 5), 0, dpToPx(context, 5));
        forgotPasswordTextView.setText(MultilingualManager.getMultilingualManager().getCharacters(21));
        // Both links use this same color and 5dp vertical padding, which also enlarges their touch
        // area.
        forgotPasswordTextView.setTextColor(Color.parseColor("#2CA7F2"));
        // 放置在 FrameLayout 的左侧
        frameLayout.addView(forgotPasswordTextView);

        // 创建 立即注册
        registerTextView = new JJTextView(context);
        registerTextView.setId(View.generateViewId());
        // 构建LayoutParams
        LinearLayout.LayoutParams registerTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        registerTextViewParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        registerTextView.setLayoutParams(registerTextViewParams);
        registerTextView.setPadding(0, dpToPx(context, 5), 0, dpToPx(context, 5));
        registerTextView.setText(MultilingualManager.getMultilingualManager().getCharacters(22));
        registerTextView.setTextColor(Color.parseColor("#2CA7F2"));
        // 构建FrameLayout.LayoutParams并使用gravity属性
        FrameLayout.LayoutParams registerTextViewParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Gravity.END pins the register link to the footer's end edge, the right side in
        // left-to-right layouts, opposite the forgot-password link.
        registerTextViewParams2.gravity = Gravity.END;
        // 放置在 FrameLayout 的右侧
        frameLayout.addView(registerTextView, registerTextViewParams2);
    }

    /**
     * Converts dp to whole pixels by scaling with display density. Adding 0.5 before the int cast
     * rounds positive values to the nearest pixel instead of truncating; e.g. 5dp at density 2.75
     * gives 13.75 + 0.5 = 14.25, cast to 14.
     */
    private int dpToPx(Context contexts, int dp) {
        float density = contexts.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
