/*
 * Draws a left-pointing chevron as one stroked two-segment path whose points are fractions of the
 * view's current size, so the arrow scales with the view.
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
 * A chevron pointing left ("<"), stroked in the middle of the view. Rotated -90 it points down,
 * rotated 90 it points up.
 */
public class ArrowLeftView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowLeftView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The 2dp stroke width is converted to pixels once, when the view is built.
        paint.setStrokeWidth(ConvertUtils.dp2px(context, 2));
        paint.setColor(Color.parseColor("#666666"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour show without waiting for another redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The path object is reused on every draw, so it is reset first; otherwise each frame
        // would add segments to the old ones.
        path.reset();
        // Example: in a 100 by 100 view the stroke runs from (62,20) to the tip at (32,50) and
        // back out to (62,80).
        path.moveTo(w * 0.62f, h * 0.2f);
        path.lineTo(w * 0.32f, h * 0.5f);
        path.lineTo(w * 0.62f, h * 0.8f);
        canvas.drawPath(path, paint);
    }
}
