/*
 * Gives a button a centred white label on a solid colour, with rounded corners cut by its outline,
 * and switches to a second colour while a touch is down. The radius is kept in dp and converted to
 * pixels each time the outline is computed, so size changes and setRectRadius only need to
 * invalidate the outline.
 */
package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;

import com.a.sdk.utils.ConvertUtils;

public class JJButton extends Button {

    private Context mContext;

    private float rectRadius = 10;

    public JJButton(Context context) {
        this(context, null);
    }

    public JJButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JJButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // rectRadius is truncated to int before conversion, so 10.7 counts as 10dp.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ConvertUtils.dp2px(context, (int) rectRadius));
            }
        });
        // Without clipping, the outline would shape only the shadow, not the drawn background.
        setClipToOutline(true);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setBackgroundColor(Color.parseColor("#2196F3"));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    setBackgroundColor(Color.parseColor("#3bb9ab"));
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    setBackgroundColor(Color.parseColor("#2196F3"));
                }
                // Returning false lets the button still handle the event, so clicks and the
                // pressed state keep working.
                return false;
            }
        });

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline is built from the current size, so it must be recomputed whenever the size
        // changes.
        invalidateOutline();
    }

    public void setRectRadius(float rectRadius) {
        this.rectRadius = rectRadius;
        invalidateOutline();
    }
}
