/*
 * Builds a white rounded panel. From top to bottom it holds a 24 dp ArrowLeftView in its own
 * FrameLayout, a row of two equal-width tabs, and an empty FrameLayout for tab content. Each tab
 * is a bold, centred label over a 2 dp orange indicator bar, with label text fetched from
 * MultilingualManager by number. All views are created in the constructor. Nothing here selects a
 * tab: both indicators are visible and tabContentFrameLayout is empty after construction.
 * Switching indicators and content is left to the code holding the public fields.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ArrowLeftView;
import com.a.sdk.ui.view.Round10LinearLayout;

public class LoginTabLayout extends RelativeLayout {

    public Context mContext;
    public TextView tab1TextView;
    public TextView tab2TextView;
    public FrameLayout tabContentFrameLayout;
    public View indicator1View;
    public View indicator2View;
    public ArrowLeftView arrowTopView;

    public LoginTabLayout(Context context) {
        super(context);
        mContext = context;

        // 设置布局参数
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        this.setGravity(Gravity.CENTER);

        Round10LinearLayout mainLinearLayout = new Round10LinearLayout(context);
        mainLinearLayout.setId(View.generateViewId());

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainParams.gravity = Gravity.CENTER;

        mainLinearLayout.setLayoutParams(mainParams);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // 15 dp padding on every side keeps the arrow, tabs and content away from the rounded
        // edges.
        mainLinearLayout.setPadding(dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 15));
        mainLinearLayout.setBackgroundColor(Color.WHITE);

        this.addView(mainLinearLayout);

        {

            {

                FrameLayout frameLayout = new FrameLayout(context);

                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // The arrow has a fixed 24 by 24 size and no gravity, so it sits in the top-start
                // corner of its full-width frame.
                FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(
                        dpToPx(context, 24),
                        dpToPx(context, 24)
                );

                // 创建箭头视图
                arrowTopView = new ArrowLeftView(context);
                arrowTopView.setId(View.generateViewId());
                arrowTopView.setLayoutParams(arrowParams);
                frameLayout.addView(arrowTopView);
                mainLinearLayout.addView(frameLayout);
            }

            // 创建水平布局
            LinearLayout horizontalLayout = new LinearLayout(context);
            // This row keeps LinearLayout's default horizontal orientation, which is what lets the
            // two weighted tab columns sit side by side.
            horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            mainLinearLayout.addView(horizontalLayout);

            {
                {
                    // 创建第一个TextView和其指示器布局
                    LinearLayout tab1Layout = new LinearLayout(context);
                    // Zero width with weight 1 on both tab columns splits the row equally. For
                    // example, a 300 px wide row gives each tab 150 px.
                    LinearLayout.LayoutParams tab1LayoutParams = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                    );
                    tab1Layout.setLayoutParams(tab1LayoutParams);
                    tab1Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab1Layout.setOrientation(LinearLayout.VERTICAL);
                    horizontalLayout.addView(tab1Layout);

                    tab1TextView = new TextView(context);
                    tab1TextView.setId(View.generateViewId());

                    // The label fills its column's width and centres its text horizontally, so the
                    // touchable area of each tab spans its whole half.
                    LinearLayout.LayoutParams tab1TextViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    tab1TextView.setLayoutParams(tab1TextViewParams);
                    tab1TextView.setPadding(0, dpToPx(context, 6), 0, dpToPx(context, 6));
                    tab1TextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab1TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tab1TextView.setTextColor(Color.parseColor("#0466B4"));
                    // The first tab uses text number 12, the same number LoginLayout uses for its
                    // account field hint.
                    tab1TextView.setText(MultilingualManager.getMultilingualManager().getCharacters(12));
                    tab1TextView.setTypeface(Typeface.DEFAULT_BOLD);

                    tab1Layout.addView(tab1TextView);

                    // 创建第一个指示器View
                    indicator1View = new View(context);
                    // The indicator spans its tab's full width at 2 dp tall and sits directly
                    // under the label.
                    LinearLayout.LayoutParams indicator1Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(context, 2)
                    );
                    indicator1View.setLayoutParams(indicator1Params);
                    indicator1View.setBackgroundColor(Color.parseColor("#FF9800"));

                    tab1Layout.addView(indicator1View);
                }
                {
                    // 创建第二个TextView和其指示器布局
                    LinearLayout tab2Layout = new LinearLayout(context);
                    // Despite the reused name, this is a new params object, so the two tab columns
                    // do not share layout params.
                    LinearLayout.LayoutParams tab1LayoutParams = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                    );
                    tab2Layout.setLayoutParams(tab1LayoutParams);
                    tab2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab2Layout.setOrientation(LinearLayout.VERTICAL);
                    horizontalLayout.addView(tab2Layout);

                    tab2TextView = new TextView(context);
                    tab2TextView.setId(View.generateViewId());

                    LinearLayout.LayoutParams tab2TextViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    tab2TextView.setLayoutParams(tab2TextViewParams);
                    tab2TextView.setPadding(0, dpToPx(context, 6), 0, dpToPx(context, 6));
                    tab2TextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab2TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tab2TextView.setTextColor(Color.parseColor("#0466B4"));
                    tab2TextView.setText(MultilingualManager.getMultilingualManager().getCharacters(13));
                    tab2TextView.setTypeface(Typeface.DEFAULT_BOLD);

                    tab2Layout.addView(tab2TextView);

                    // 创建第二个指示器View
                    indicator2View = new View(context);
                    LinearLayout.LayoutParams indicator2Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(context, 2)
                    );
                    indicator2View.setLayoutParams(indicator2Params);
                    indicator2View.setBackgroundColor(Color.parseColor("#FF9800"));

                    tab2Layout.addView(indicator2View);
                }

            }

            // This frame starts empty. Views added to it by the owner appear below the tab row,
            // inside the panel's padding.
            tabContentFrameLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            tabContentFrameLayout.setLayoutParams(params5);
            mainLinearLayout.addView(tabContentFrameLayout);
        }


    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 6 dp at density 1.75 is 10.5, which becomes 11
        // px, and 2 dp at 1.5 is exactly 3 px.
        return Math.round(dp * density);
    }
}
