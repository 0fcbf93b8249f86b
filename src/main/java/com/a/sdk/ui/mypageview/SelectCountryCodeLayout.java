/*
 * Builds, in code, a white rounded vertical panel with 15dp padding. The panel holds a header row
 * with a centered gray caption and a 24dp close view at the end, then a search field inside a
 * rounded tinted frame, then a list. The close view, search field and list are public fields, so
 * the owner attaches click handling, text watching and an adapter; this class wires no behavior
 * itself. All children are created and added in the constructor, so those fields are non-null once
 * it returns, and the panel's minimum height is pinned to its first measured height.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ColseView;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.MyListView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class SelectCountryCodeLayout extends Round10LinearLayout {
    public ColseView closeImageView;
    public JJEditText searchEditText;
    public MyListView myListView;

    /**
     * Stored before init() runs, because every dp2px call in init() reads it.
     */
    public Context mContext;

    public SelectCountryCodeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // 设置布局方向为垂直排列
        setOrientation(LinearLayout.VERTICAL);

        // 设置布局参数
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // 设置背景颜色
        setBackgroundColor(Color.WHITE);

        // 设置内边距
        setPadding(ConvertUtils.dp2px(mContext, 15), ConvertUtils.dp2px(mContext, 15),
                ConvertUtils.dp2px(mContext, 15), ConvertUtils.dp2px(mContext, 15));

        // 创建 关闭框布局
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The frame lets the caption and the close view share one row without pushing each other.
        // The caption centers across the full width while the close view hugs the end edge,
        // whatever the caption's length.
        LayoutParams frameLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(frameLayoutParams);

        // 创建关闭按钮
        closeImageView = new ColseView(getContext());
        FrameLayout.LayoutParams closeImageViewParams = new FrameLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 24), ConvertUtils.dp2px(mContext, 24));
        closeImageViewParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        closeImageView.setLayoutParams(closeImageViewParams);
        // A generated ID gives the view an identity that does not collide with resource IDs, so
        // the owner can find or reference it.
        closeImageView.setId(View.generateViewId());
        frameLayout.addView(closeImageView);

        // 创建文本视图
        JJTextView textView = new JJTextView(getContext());
        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER; // 居中显示
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.GRAY);
        // The caption is looked up by index in the multilingual table, so it follows the SDK's
        // current language; the search hint below is a fixed string.
        textView.setText(MultilingualManager.getMultilingualManager().getCharacters(23));
        frameLayout.addView(textView);

        addView(frameLayout);

        // 创建 EditText 搜索
        searchEditText = new JJEditText(mContext);
        LayoutParams searchEditTextParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchEditText.setLayoutParams(searchEditTextParams);
        searchEditText.setPadding(ConvertUtils.dp2px(mContext, 5),
                ConvertUtils.dp2px(mContext, 10), ConvertUtils.dp2px(mContext, 5), ConvertUtils.dp2px(mContext, 10));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setHint("Search");
        searchEditText.setSingleLine(true);
        // Typed or pasted input longer than 10 characters is cut to its first 10.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); // 最大字符限制为10个字符
        // 创建 EditText 的外层边框布局
        LayoutParams borderLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        borderLayoutParams.topMargin = ConvertUtils.dp2px(mContext, 10);
        // The field sits in its own rounded layout so that the tinted, rounded background frames
        // it; the 10dp top margin separates it from the header.
        Round10LinearLayout borderLayout = new Round10LinearLayout(mContext);
        borderLayout.setBackgroundColor(Color.parseColor("#40000000"));
        borderLayout.setLayoutParams(borderLayoutParams);
        borderLayout.setGravity(Gravity.CENTER_VERTICAL);
        borderLayout.addView(searchEditText);
        addView(borderLayout);

        // 创建 ListView
        myListView = new MyListView(getContext());
        LayoutParams myListViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        myListViewParams.topMargin = ConvertUtils.dp2px(mContext, 5);
        myListView.setLayoutParams(myListViewParams);
        myListView.setId(View.generateViewId());
        // A transparent selector hides the pressed and selected highlight on list rows.
        myListView.setSelector(android.R.color.transparent);
        addView(myListView);

        // 设置当前布局的最小高度为当前的高度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setMinimumHeight(getHeight());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
