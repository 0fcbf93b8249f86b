/*
 * Builds a horizontal consent row. A checkbox and an orange label form the left group, and two
 * more orange labels form a second group after it. All three label texts come from the
 * multilingual table by index and are set once, at construction. Every child is public and has a
 * generated ID, so the owner can read the checkbox state and attach click handlers to the labels.
 * When the SDK language setting equals 4, the second group stacks its two labels vertically
 * instead of side by side.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.utils.ConvertUtils;

public class UserAgreementLayout extends LinearLayout {
    public CheckBox checkBox;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public Context mContext;


    /**
     * All three constructors funnel into init(), so a layout inflated from XML gets the same
     * children as one built in code.
     */
    public UserAgreementLayout(Context context) {
        super(context);
        init(context);
    }

    public UserAgreementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserAgreementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Uses Math.round, so 20dp at density 1.5 becomes 30px, and 15dp at 1.5 gives 22.5,
        // rounded to 23px.
        float scale = getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    private void init(Context context) {
        // Stored first because the dp2px calls below read mContext.
        mContext = context;
        // 设置布局方向与布局参数
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);

        // 创建checkbox
        checkBox = new CheckBox(getContext());
        checkBox.setId(View.generateViewId());
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(checkBoxParams);

        // 创建第一个TextView
        textView1 = new TextView(getContext());
        textView1.setId(View.generateViewId());
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView1Params.gravity = Gravity.CENTER_VERTICAL;
        textView1.setLayoutParams(textView1Params);
        // The 20dp minimum height plus vertical gravity keep the label's text centered within at
        // least 20dp, next to the checkbox.
        textView1.setMinHeight(dpToPx(20));
        textView1.setGravity(Gravity.CENTER_VERTICAL);
        textView1.setText(MultilingualManager.getMultilingualManager().getCharacters(10));
        textView1.setTextColor(Color.parseColor("#FF9800"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // 创建第二个TextView
        textView2 = new TextView(getContext());
        textView2.setId(View.generateViewId());
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView2.setLayoutParams(textView2Params);
        textView2.setText(MultilingualManager.getMultilingualManager().getCharacters(8));
        textView2.setTextColor(Color.parseColor("#FF9800"));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // 创建第三个TextView
        textView3 = new TextView(getContext());
        textView3.setId(View.generateViewId());
        LinearLayout.LayoutParams textView3Params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView3Params.leftMargin = ConvertUtils.dp2px(mContext, 5);
        textView3.setLayoutParams(textView3Params);
        textView3.setText(MultilingualManager.getMultilingualManager().getCharacters(9));
        textView3.setTextColor(Color.parseColor("#FF9800"));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // 创建小布局，包含checkbox和textView1
        LinearLayout smallLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams smallLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        smallLayout.setLayoutParams(smallLayoutParams);
        smallLayout.addView(checkBox);
        smallLayout.addView(textView1);

        // 添加间距
        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paddingParams.topMargin = ConvertUtils.dp2px(mContext, 8);
        paddingParams.leftMargin = ConvertUtils.dp2px(mContext, 15);

        // 创建水平排列的布局，包含textView2和textView3
        LinearLayout horizontalLayout = new LinearLayout(mContext);
        horizontalLayout.setOrientation(HORIZONTAL);
        horizontalLayout.setLayoutParams(paddingParams);
        horizontalLayout.addView(textView2);
        horizontalLayout.addView(textView3);

        // 语言为 4 时，textView2 和 textView3 改为垂直排列
        if (SDKParams.getInstance(SDK.getInstance().getActivity()).getSdkLanguage() == 4) {
            horizontalLayout.setOrientation(VERTICAL);
            textView3Params.topMargin = ConvertUtils.dp2px(mContext, 5);
            textView3Params.leftMargin = ConvertUtils.dp2px(mContext, 0);
        }
        // The groups are added after the orientation choice, so both arrive in their final
        // arrangement.
        addView(smallLayout);
        addView(horizontalLayout);
    }

}
