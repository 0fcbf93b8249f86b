package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * Login-mode list row: a rounded 45dp bar with the mode's icon and name centred in it. The owner
 * sets the bar colour, icon and name. Neither the row nor its children take clicks or focus, so
 * the list's item click listener receives the taps.
 */
public class LoginModeItemLayout extends Round10LinearLayout {

    public ImageView iconImageView;
    public TextView textView;

    public LoginModeItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(context, 45)));
        setMinimumHeight(ConvertUtils.dp2px(context, 45));

        iconImageView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ConvertUtils.dp2px(context, 24), ConvertUtils.dp2px(context, 24));
        iconParams.rightMargin = ConvertUtils.dp2px(context, 10);
        iconImageView.setLayoutParams(iconParams);
        iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconImageView);

        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(textView);
    }
}
