/*
 * Builds one row of a user list: a vertical container fixed at 45dp tall. Its upper part holds a
 * white name label that fills the width and a red localized delete label at the end. Underneath is
 * a one-pixel white divider, inset 12dp on each side. The name and delete views are public, so the
 * owner fills the name and attaches click handling.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.utils.ConvertUtils;

public class UserManagerItemLayout extends LinearLayout {
    // 名字
    public TextView nameTextView;
    /**
     * A TextView showing localized text in red, not an image.
     */
    public TextView deleteImageView;
    public Context mContext;

    public UserManagerItemLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // 设置根布局属性
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 45));
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(rootLayoutParams);

        // 第一层线性布局的属性设置
        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.setOrientation(HORIZONTAL);
        // Weight 1 gives the row the 45dp less the divider below it.
        layout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        layout1.setGravity(Gravity.CENTER_VERTICAL);

        // 创建名字
        nameTextView = new TextView(getContext());
        // Zero width with weight 1 makes the name take all the width left after the delete label.
        // The delete label therefore stays at the row's end, and a long name is bounded instead of
        // pushing it out.
        LayoutParams textViewParams =
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textViewParams.setMargins(ConvertUtils.dp2px(mContext, 14), 0, 0, 0);
        nameTextView.setLayoutParams(textViewParams);
        nameTextView.setTextColor(Color.WHITE);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameTextView.setId(View.generateViewId());
        layout1.addView(nameTextView);

        // 创建删除
        deleteImageView = new TextView(getContext());
        LayoutParams imageViewParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParams.setMargins(0, 0, ConvertUtils.dp2px(mContext, 6), 0);
        deleteImageView.setLayoutParams(imageViewParams);
        deleteImageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        deleteImageView.setTextColor(Color.RED);
        deleteImageView.setId(View.generateViewId());
        deleteImageView.setText(MultilingualManager.getMultilingualManager().getCharacters(43));
        layout1.addView(deleteImageView);

        addView(layout1);

        // 分割线
        View dividerView = new View(getContext());
        // The height is 1 pixel, not 1dp, so the divider stays one physical pixel thick at every
        // density.
        LayoutParams dividerViewParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerViewParams.setMargins(ConvertUtils.dp2px(mContext, 12),
                0, ConvertUtils.dp2px(mContext, 12), 0);
        dividerView.setLayoutParams(dividerViewParams);
        dividerView.setBackgroundColor(Color.WHITE);
        addView(dividerView);
    }
}
