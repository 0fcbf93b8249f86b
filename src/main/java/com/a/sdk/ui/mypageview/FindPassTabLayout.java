/*
 * Builds the find-password card in code. init stacks a title row, a tab row and an empty
 * container, and the helper methods create each tab, its indicator and the column that pairs them.
 * Rows are added to the card only at the end of init, after they are configured. Public fields
 * give the owner the back arrow, both tabs, both indicators and the container, so it can attach
 * click handling and swap the form content. The first tab starts as the selected one because only
 * indicator2 is hidden.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ArrowLeftView;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * Find-password card: a back arrow beside a centred title, two equal tabs (email, phone) each
 * above a 2dp indicator, and containerFrameLayout below for the form. The owner handles the tab
 * clicks and fills the container.
 */
public class FindPassTabLayout extends Round10LinearLayout {

    public ArrowLeftView arrowLeftView;
    public TextView textView1;
    public TextView textView2;
    public View indicator1;
    public View indicator2;
    /**
     * Starts empty. Whatever form the owner adds here appears below the tabs, 5dp down.
     */
    public FrameLayout containerFrameLayout;
    private Context mContext;

    public FindPassTabLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        int padding = ConvertUtils.dp2px(mContext, 15);
        setPadding(padding, padding, padding, padding);

        // A FrameLayout lets the arrow sit at the start while the title is centred across the full
        // row width, no matter how wide the arrow is.
        FrameLayout titleRow = new FrameLayout(getContext());
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        arrowLeftView = new ArrowLeftView(getContext());
        arrowLeftView.setId(View.generateViewId());
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(
                ConvertUtils.dp2px(mContext, 24), ConvertUtils.dp2px(mContext, 24));
        // START follows layout direction, so in right-to-left locales the arrow moves to the right
        // edge.
        arrowParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        arrowLeftView.setLayoutParams(arrowParams);
        titleRow.addView(arrowLeftView);

        JJTextView titleTextView = new JJTextView(getContext());
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(titleParams);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTextColor(Color.GRAY);
        titleTextView.setText(MultilingualManager.getMultilingualManager().getCharacters(21));
        titleRow.addView(titleTextView);

        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tabRow.setOrientation(LinearLayout.HORIZONTAL);

        textView1 = createTab(27);
        indicator1 = createIndicator();
        // createTabColumn puts the tab above its indicator. Indicator1 is left visible, so the
        // first tab reads as selected when the card opens.
        tabRow.addView(createTabColumn(textView1, indicator1));

        textView2 = createTab(28);
        indicator2 = createIndicator();
        // Only one indicator shows at a time; the owner swaps them on each tab click.
        indicator2.setVisibility(GONE);
        tabRow.addView(createTabColumn(textView2, indicator2));

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = ConvertUtils.dp2px(mContext, 5);
        containerFrameLayout = new FrameLayout(getContext());
        containerFrameLayout.setLayoutParams(containerParams);

        // Rows are added in screen order: title, tabs, then the form container.
        addView(titleRow);
        addView(tabRow);
        addView(containerFrameLayout);
    }

    /**
     * Each tab gets its own generated id: the owner tells the tabs apart by id.
     */
    private TextView createTab(int textIndex) {
        TextView tab = new TextView(getContext());
        tab.setId(View.generateViewId());
        // MATCH_PARENT fills the column, which is half the row, so the whole half is the tab's tap
        // area and the centred text sits mid-half.
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setPadding(0, ConvertUtils.dp2px(mContext, 6), 0, ConvertUtils.dp2px(mContext, 6));
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tab.setTextColor(Color.parseColor("#959292"));
        tab.setText(MultilingualManager.getMultilingualManager().getCharacters(textIndex));
        return tab;
    }

    private View createIndicator() {
        View indicator = new View(getContext());
        // The 2dp bar spans the full column width, so it underlines the whole half, not just the
        // text.
        indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 2)));
        indicator.setBackgroundColor(Color.parseColor("#FF9800"));
        return indicator;
    }

    private LinearLayout createTabColumn(TextView tab, View indicator) {
        LinearLayout column = new LinearLayout(getContext());
        // Width 0 with weight 1 splits the row into equal halves.
        column.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(tab);
        column.addView(indicator);
        return column;
    }
}
