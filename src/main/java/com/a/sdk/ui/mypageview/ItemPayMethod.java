/*
 * Builds, entirely in code, one white row for a payment-method list: an icon, a column with a bold
 * name label and an orange label hidden at first, a CheckMarkView, and a grey divider underneath.
 * The constructor calls init once, which creates every child and keeps it in a public field. The
 * owner can later change text, icon, check state and visibility through those fields. The row
 * matches its parent's width and wraps its height.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.ui.drawable.CheckMarkView;
import com.a.sdk.utils.ConvertUtils;

public class ItemPayMethod extends LinearLayout {

    public Context mContext;
    public TextView nameTextView;
    public TextView recommendedTextView;
    public TextView descriptionTextView;
    public CheckMarkView checkImageView;
    public ImageView iconImageView;
    public View dividerView;

    public ItemPayMethod(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.parseColor("#ffffff"));

        int paddingHorizontal = ConvertUtils.dp2px(mContext, 16);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        LinearLayout innerLayout = new LinearLayout(getContext());
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 8 dp top and bottom padding on this horizontal row sets the row's height around its
        // tallest child, the 30 dp icon or check mark.
        innerLayout.setPadding(0, ConvertUtils.dp2px(mContext, 8), 0, ConvertUtils.dp2px(mContext, 8));
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        {
            {
                // The icon has a fixed 30 by 30 size and a 10 dp gap from the row's left edge, so
                // any image set on it later is scaled into that box.
                LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(mContext, 30), ConvertUtils.dp2px(mContext, 30));
                innerParams.leftMargin = ConvertUtils.dp2px(mContext, 10);
                iconImageView = new ImageView(getContext());
                iconImageView.setLayoutParams(innerParams);
            }

            {
                // This single params object is handed to innerLayout2 and to all three labels.
                // Each label therefore also gets the 10 dp left margin inside the column and wraps
                // its content. Editing innerParams here changes every one of them at once.
                LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                innerParams.leftMargin = ConvertUtils.dp2px(mContext, 10);
                LinearLayout innerLayout2 = new LinearLayout(getContext());
                innerLayout2.setLayoutParams(innerParams);
                innerLayout2.setOrientation(LinearLayout.VERTICAL);
                {
                    nameTextView = new TextView(getContext());
                    nameTextView.setLayoutParams(innerParams);
                    nameTextView.setText("支付宝");
                    nameTextView.setTextColor(Color.parseColor("#707070"));
                    nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    nameTextView.setTypeface(Typeface.DEFAULT_BOLD);

                    recommendedTextView = new TextView(getContext());
                    recommendedTextView.setLayoutParams(innerParams);
                    recommendedTextView.setTextColor(Color.parseColor("#ff8a00"));
                    recommendedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    recommendedTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    // It has no text yet and, while GONE, takes no space in the column, so the
                    // name label sits alone next to the icon until the owner shows this label.
                    recommendedTextView.setVisibility(GONE);

                    // created but not attached to the layout
                    descriptionTextView = new TextView(getContext());
                    descriptionTextView.setLayoutParams(innerParams);
                    descriptionTextView.setText("10億人都在用，真安全，更方便");
                    descriptionTextView.setTextColor(Color.parseColor("#ff5b5b"));
                    descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

                    innerLayout2.addView(nameTextView);
                    innerLayout2.addView(recommendedTextView);
                }
                // The order of addView calls fixes the left-to-right order: icon, text column,
                // then check mark. No child has a weight and the column wraps its content, so the
                // check mark sits right after the text, not pinned to the far end.
                innerLayout.addView(iconImageView);
                innerLayout.addView(innerLayout2);
            }

            {
                LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(mContext, 30), ConvertUtils.dp2px(mContext, 30));
                innerParams.leftMargin = ConvertUtils.dp2px(mContext, 10);
                checkImageView = new CheckMarkView(mContext);
                checkImageView.setLayoutParams(innerParams);
                innerLayout.addView(checkImageView);
            }

        }

        dividerView = new View(getContext());
        // The height is a literal 1 pixel, not a converted dp value, so the divider stays one
        // pixel thick on every screen density.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        dividerView.setBackgroundColor(Color.parseColor("#E9E9E9"));

        // In this vertical layout the content row goes in before the divider, which keeps the
        // divider as the row's bottom edge.
        this.addView(innerLayout);
        this.addView(dividerView);
    }
}
