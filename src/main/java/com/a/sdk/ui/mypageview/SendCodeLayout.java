/*
 * Builds a horizontal row with a localized orange label followed by a small progress spinner that
 * starts hidden. Both children are public, so the owner can change the text or show the spinner;
 * neither child is clickable, so taps go to this layout.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;

public class SendCodeLayout extends LinearLayout {
    public Context mContext;
    public TextView textView;
    public ProgressBar progressBar;

    public SendCodeLayout(Context context) {
        super(context);
        mContext = context;

        // 设置水平布局
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(dpToPx(mContext, 10), 0, dpToPx(mContext, 10), 0);
        setGravity(Gravity.CENTER_VERTICAL);

        // 第一个小布局 TextView
        textView = new TextView(mContext);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(MultilingualManager.getMultilingualManager().getCharacters(32));
        textView.setTextColor(Color.parseColor("#E87109"));
        textView.setClickable(false);

        // 第二个小布局 ProgressBar
        progressBar = new ProgressBar(mContext);
        // The spinner is a fixed 14dp square with a 5dp gap after the text. GONE rather than
        // INVISIBLE means it takes no space until shown, so the row widens when it appears.
        MarginLayoutParams progressBarParams = new LayoutParams(
                dpToPx(mContext, 14), dpToPx(mContext, 14));
        progressBarParams.setMargins(dpToPx(mContext, 5), 0, 0, 0);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setClickable(false);
        progressBar.setVisibility(View.GONE);

        addView(textView);
        addView(progressBar);
    }

    /**
     * dp 转 px
     */
    private int dpToPx(Context context, int dp) {
        // Rounds half up by adding 0.5 before truncating: 14dp at density 2.75 gives 38.5 + 0.5 =
        // 39, so 39px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
