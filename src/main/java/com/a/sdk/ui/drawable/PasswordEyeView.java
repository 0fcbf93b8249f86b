/*
 * Draws an eye icon from a single flag, passwordVisible. setPasswordVisibility stores the flag and
 * invalidates the view, and onDraw then redraws the outline, the pupil and, while the password is
 * hidden, a slash. The shapes share one paint, so onDraw sets its style before each shape.
 */
package com.a.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.a.sdk.utils.ConvertUtils;

/**
 * An eye: open while the password is visible, struck through while it is hidden.
 */
public class PasswordEyeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean passwordVisible;

    public PasswordEyeView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ConvertUtils.dp2px(context, 2));
        paint.setColor(Color.parseColor("#666666"));
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float cy = h / 2;
        // Two quadratic curves through the corners of the eye make the lid outline.
        path.reset();
        path.moveTo(w * 0.1f, cy);
        path.quadTo(w / 2, h * 0.1f, w * 0.9f, cy);
        path.quadTo(w / 2, h * 0.9f, w * 0.1f, cy);
        // The style is set each time because the previous draw may have left the paint in FILL.
        // Without this, the outline could be filled solid.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        // The pupil radius is 12% of the shorter side, so it stays round in a non-square view. For
        // example, a 40x30 view gives a radius of 30 × 0.12 = 3.6px.
        canvas.drawCircle(w / 2, cy, Math.min(w, h) * 0.12f, paint);
        if (!passwordVisible) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.8f, paint);
        }
    }
}
