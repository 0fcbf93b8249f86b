/*
 * Draws a text badge: a filled rounded rectangle, red by default, behind centred white 12sp text.
 * onMeasure sizes the width to the text's pixel bounds plus padding, never below 18dp, and falls
 * back to that minimum when the text is empty or "0". onDraw paints the background over the whole
 * measured area, then lets TextView draw the text on top. setBadgeNumber turns a count into text
 * and visibility. Both setters request a new layout so the width follows the text.
 */
package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BadgeTextView extends TextView {

    private int badgeColor = Color.RED;
    private Paint backgroundPaint;
    private int cornerRadius;
    private int minWidth;

    public BadgeTextView(Context context) {
        super(context);
        init();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rounds dp times screen density to the nearest pixel; for example, 9dp at density 2.75 is
     * 24.75, which gives 25px.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(badgeColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        minWidth = dpToPx(18);   // 最小宽度
        cornerRadius = dpToPx(9); // 圆角半径
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(12);

        // padding: 左右 6dp，上下 1dp
        setPadding(dpToPx(6), dpToPx(1), dpToPx(6), dpToPx(1));
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 测量文本
        Rect bounds = new Rect();
        Paint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);

        // The background fills the whole view, so its shape depends on the width chosen in
        // onMeasure.
        int width = getWidth();
        // The corner radius is capped at half the height, so the ends are at most semicircles; a
        // 16px-tall badge gets min(cornerRadius, 8).
        int height = getHeight();

        // 调整圆角半径以适应高度
        int adjustedCornerRadius = Math.min(cornerRadius, height / 2);

        // 绘制圆角背景
        canvas.drawRoundRect(0, 0, width, height, adjustedCornerRadius, adjustedCornerRadius, backgroundPaint);

        // 调用父类的onDraw方法绘制文本
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the measured height that is kept below; only the width is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量文本的宽度和高度
        Rect bounds = new Rect();
        Paint textPaint = getPaint();
        // Width comes from the glyph bounds, not the advance width. For example, 20px bounds plus
        // 6dp padding on each side at density 2 (12 + 12) gives 44px, which is above the 36px
        // minimum.
        textPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);

        // 计算测量宽度
        int contentWidth = bounds.width() + getPaddingLeft() + getPaddingRight();

        // 设置最小测量宽度
        int measuredWidth = Math.max(minWidth, contentWidth);

        // 测量高度
        int measuredHeight = getMeasuredHeight();

        // 设置测量的宽度和高度
        setMeasuredDimension(getText().toString().isEmpty() || getText().toString().equals("0") ? minWidth : measuredWidth, measuredHeight);
    }


    // 设置背景颜色
    public void setBadgeColor(int color) {
        this.badgeColor = color;
        // The paint must be updated as well, because onDraw reads backgroundPaint, not badgeColor.
        backgroundPaint.setColor(badgeColor);
        invalidate(); // 重绘视图
    }

    public void setBadgeNumber(int number) {

        // 设置数字角标
        if(number <= 0) {
            // Zero or a negative count hides the badge but leaves the previous text in place.
            setVisibility(View.GONE);
        } else{
            setVisibility(View.VISIBLE);
            String text;
            if (number > 99) {
                // Counts above 99 are capped to a fixed label: 150 shows 99+, and 42 shows 42.
                text = "99+";
            } else {
                text = String.valueOf(number);
            }
            setText(text);
        }

        // 重绘视图
        requestLayout();
        invalidate();
    }

    public void setBadgeText(String text){

        // Any text is accepted. Empty or "0" still measures to minWidth, and visibility is left as
        // it is, unlike setBadgeNumber(0), which hides the view.
        setText(text);
        requestLayout(); // 确保视图尺寸更新
        invalidate(); // 重绘视图
    }
}
