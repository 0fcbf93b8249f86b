/*
 * Builds a registration header card with three stacked parts: a back arrow, a row of three
 * equal-width tabs, and an empty FrameLayout for page content. Each tab is a label with a 2dp
 * indicator strip under it. Init creates everything and exposes the arrow, tab labels, indicators
 * and container as public fields. No listeners are set here, so switching tabs is left to outside
 * code, which toggles indicator visibility and fills containerLayout. At start only the first
 * indicator is visible, marking the first tab as selected.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ArrowLeftView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class RegisterTabLayout extends Round10LinearLayout {

    /**
     * Empty holder below the tabs with a generated ID, so content can be placed into it by ID as
     * well as through this field.
     */
    public FrameLayout containerLayout;
    public ArrowLeftView arrowLeftView;
    public TextView tabTextView0;
    public TextView tabTextView1;
    public TextView tabTextView2;
    /**
     * The visible indicator is the only thing in this class that marks the selected tab; only
     * indicatorView0 is visible at start.
     */
    public View indicatorView0;
    public View indicatorView1;
    public View indicatorView2;
    public Context mContext;

    public RegisterTabLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        // 15dp padding on every side of the card.
        int padding = ConvertUtils.dp2px(mContext, 15);
        setPadding(padding, padding, padding, padding);

        // This row holds only the back arrow, which, added without gravity, sits at its top-start
        // corner.
        FrameLayout frameLayout = new FrameLayout(this.getContext());
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Add the back arrow to the FrameLayout
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ConvertUtils.dp2px(mContext, 24), ConvertUtils.dp2px(mContext, 24));
        arrowLeftView = new ArrowLeftView(this.getContext());
        arrowLeftView.setId(View.generateViewId());
        arrowLeftView.setLayoutParams(params2);

        frameLayout.addView(arrowLeftView);

        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout linearLayout0 = new LinearLayout(this.getContext());
        // Each tab column has width 0 and weight 1, so the three columns split the row into equal
        // thirds; e.g. 300dp of row width gives 100dp per tab whatever the label length.
        linearLayout0.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout0.setOrientation(LinearLayout.VERTICAL);
        // Label and indicator are both MATCH_PARENT wide, so the indicator spans its whole third
        // of the row.
        linearLayout0.setGravity(Gravity.CENTER_HORIZONTAL);
        // 创建 tab 1 TextView
        tabTextView0 = new TextView(this.getContext());
        tabTextView0.setId(View.generateViewId());
        LinearLayout.LayoutParams params_tab0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度填满父容器
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度自适应文本大小
        );
        tabTextView0.setLayoutParams(params_tab0);
        // Every tab gets the same 6dp vertical padding, which keeps the labels level across the
        // row.
        tabTextView0.setPadding(0, ConvertUtils.dp2px(mContext, 6), 0, ConvertUtils.dp2px(mContext, 6));
        tabTextView0.setGravity(Gravity.CENTER_HORIZONTAL);
        tabTextView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // All three labels share this color, so only the indicator tells which tab is selected.
        tabTextView0.setTextColor(Color.parseColor("#0466B4"));
        tabTextView0.setText(MultilingualManager.getMultilingualManager().getCharacters(26));


        // 创建 indicator
        indicatorView0 = new View(this.getContext());
        LinearLayout.LayoutParams params_indicator0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度占据父容器的宽度
                ConvertUtils.dp2px(mContext, 2)        // 高度为 2dp
        );
        indicatorView0.setLayoutParams(params_indicator0);
        indicatorView0.setBackgroundColor(Color.parseColor("#FF9800"));
        // VISIBLE on the first indicator makes tab 0 the selected tab at start.
        indicatorView0.setVisibility(VISIBLE); // 设置 view 可见

        linearLayout0.addView(tabTextView0);
        linearLayout0.addView(indicatorView0);

        linearLayout.addView(linearLayout0);


        LinearLayout linearLayout1 = new LinearLayout(this.getContext());
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
        // 创建 tab 2 TextView
        tabTextView1 = new TextView(this.getContext());
        tabTextView1.setId(View.generateViewId());
        LinearLayout.LayoutParams params_tab1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度填满父容器
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度自适应文本大小
        );
        tabTextView1.setLayoutParams(params_tab1);
        tabTextView1.setPadding(0, ConvertUtils.dp2px(mContext, 6), 0, ConvertUtils.dp2px(mContext, 6));
        tabTextView1.setGravity(Gravity.CENTER_HORIZONTAL);
        tabTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabTextView1.setTextColor(Color.parseColor("#0466B4"));
        tabTextView1.setText(MultilingualManager.getMultilingualManager().getCharacters(27));


        // 创建 indicator
        indicatorView1 = new View(this.getContext());
        LinearLayout.LayoutParams params_indicator1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度占据父容器的宽度
                ConvertUtils.dp2px(mContext, 2)        // 高度为 2dp
        );
        indicatorView1.setLayoutParams(params_indicator1);
        indicatorView1.setBackgroundColor(Color.parseColor("#FF9800"));
        // GONE, unlike INVISIBLE, removes the 2dp strip from layout, so this column is 2dp
        // shorter; the labels stay level because each sits at the top of its column.
        indicatorView1.setVisibility(GONE); // 设置 view 不可见

        linearLayout1.addView(tabTextView1);
        linearLayout1.addView(indicatorView1);

        linearLayout.addView(linearLayout1);


        LinearLayout linearLayout2 = new LinearLayout(this.getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        // 创建 tab 3 TextView
        tabTextView2 = new TextView(this.getContext());
        tabTextView2.setId(View.generateViewId());
        LinearLayout.LayoutParams params_tab2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度填满父容器
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度自适应文本大小
        );
        tabTextView2.setLayoutParams(params_tab2);
        tabTextView2.setPadding(0, ConvertUtils.dp2px(mContext, 6), 0, ConvertUtils.dp2px(mContext, 6));
        tabTextView2.setGravity(Gravity.CENTER_HORIZONTAL);
        tabTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabTextView2.setTextColor(Color.parseColor("#0466B4"));
        tabTextView2.setText(MultilingualManager.getMultilingualManager().getCharacters(28));


        // 创建 indicator
        indicatorView2 = new View(this.getContext());
        LinearLayout.LayoutParams params_indicator2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  // 宽度占据父容器的宽度
                ConvertUtils.dp2px(mContext, 2)        // 高度为 2dp
        );
        indicatorView2.setLayoutParams(params_indicator2);
        indicatorView2.setBackgroundColor(Color.parseColor("#FF9800"));
        // Hidden at start like tab 1; selecting a tab means showing its indicator and hiding the
        // others, the state tab 0 has here.
        indicatorView2.setVisibility(GONE); // 设置 view 不可见

        linearLayout2.addView(tabTextView2);
        linearLayout2.addView(indicatorView2);

        linearLayout.addView(linearLayout2);

        // Sits 5dp below the tabs; MATCH_PARENT in both directions lets it take the space the card
        // gives it.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params3.topMargin = ConvertUtils.dp2px(mContext, 5);
        containerLayout = new FrameLayout(this.getContext());
        containerLayout.setId(View.generateViewId());
        containerLayout.setLayoutParams(params3);

        // Attach order is arrow row, tab row, then content container.
        addView(frameLayout);
        addView(linearLayout);
        addView(containerLayout);
    }
}
