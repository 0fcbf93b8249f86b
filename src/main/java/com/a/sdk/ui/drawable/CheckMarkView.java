/*
 * Draws a fixed orange check mark sized to the view. The path is rebuilt from the current width
 * and height on every draw, so a resize needs no extra handling.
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
 * A check mark stroked in the middle of the view. Its owner shows or hides it with setVisibility.
 */
public class CheckMarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CheckMarkView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(ConvertUtils.dp2px(context, 3));
        paint.setColor(Color.parseColor("#FF9800"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        path.reset();
        // In a 100x100 view the stroke runs from (20,52) down to (42,72), then up to (80,30). The
        // 3dp round caps and joins keep the corners soft.
        path.moveTo(w * 0.2f, h * 0.52f);
        path.lineTo(w * 0.42f, h * 0.72f);
        path.lineTo(w * 0.8f, h * 0.3f);
        canvas.drawPath(path, paint);
    }
}
