package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ColseView;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * White card asking whether to leave the game: a close "X" (cancel) at the top end, the question,
 * then the exit button. The close view and the button have distinct ids, which the dialog compares.
 */
public class ExitGameLayout extends Round10LinearLayout {

    public ColseView colseView;
    public JJButton button;
    private Context mContext;

    public ExitGameLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padding = ConvertUtils.dp2px(mContext, 15);
        setPadding(padding, padding, padding, ConvertUtils.dp2px(mContext, 20));

        FrameLayout closeRow = new FrameLayout(getContext());
        closeRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        colseView = new ColseView(getContext());
        colseView.setId(View.generateViewId());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 24), ConvertUtils.dp2px(mContext, 24));
        closeParams.gravity = Gravity.END;
        colseView.setLayoutParams(closeParams);
        // Padding inside the 24dp square draws a smaller X but keeps the whole square tappable.
        int closePadding = ConvertUtils.dp2px(mContext, 4);
        colseView.setPadding(closePadding, closePadding, closePadding, closePadding);
        closeRow.addView(colseView);
        addView(closeRow);

        JJTextView textView = new JJTextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ConvertUtils.dp2px(mContext, 5);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText(MultilingualManager.getMultilingualManager().getCharacters(60));
        addView(textView);

        button = new JJButton(getContext());
        button.setId(View.generateViewId());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 50));
        buttonParams.topMargin = ConvertUtils.dp2px(mContext, 20);
        button.setLayoutParams(buttonParams);
        // Unlike the form buttons this one needs no input, so it starts enabled.
        button.setText(MultilingualManager.getMultilingualManager().getCharacters(61));
        button.setTextColor(Color.WHITE);
        addView(button);
    }
}
