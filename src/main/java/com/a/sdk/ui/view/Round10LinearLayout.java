package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.a.sdk.utils.ConvertUtils;

/**
 * LinearLayout clipped to a 10dp rounded outline. The clip does not depend on the background, so
 * later setBackgroundColor calls keep the rounded corners. The orientation stays LinearLayout's
 * default (HORIZONTAL).
 */
public class Round10LinearLayout extends LinearLayout {

    public Round10LinearLayout(Context context) {
        super(context);
        init(context);
    }

    public Round10LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Round10LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final int radius = ConvertUtils.dp2px(context, 10);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateOutline();
    }
}
