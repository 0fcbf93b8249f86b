/*
 * Builds a white rounded card holding a ListView and, below it, an AgreementCheckLayout with a 10
 * dp gap between them. All three constructors call the same init, so the card is built the same
 * way whether created in code or from XML with attributes. The list is created with no adapter and
 * nothing here reads the agreement view, so both are filled and checked by the code holding the
 * public fields.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.ui.widget.AgreementCheckLayout;
import com.a.sdk.utils.ConvertUtils;

public class LoginModeSelectDialogLayout extends RelativeLayout {
    public ListView listView;
    public AgreementCheckLayout agreementCheckLayout;
    public Context mContext;

    public LoginModeSelectDialogLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginModeSelectDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginModeSelectDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setGravity(Gravity.CENTER);

        // This RelativeLayout's CENTER gravity, set just above, centres the card, whose 30 dp side
        // and top padding and 20 dp bottom padding frame the list and agreement row.
        Round10LinearLayout mainLayout = new com.a.sdk.ui.view.Round10LinearLayout(getContext());
        mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(30);
        mainLayout.setPadding(padding, padding, padding, dpToPx(20));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        addView(mainLayout);

        listView = new ListView(getContext());
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        listView.setLayoutParams(listParams);
        listView.setPadding(dpToPx(5),0,dpToPx(5),0);
        // A transparent selector removes the highlight normally drawn behind a pressed or focused
        // list row.
        listView.setSelector(android.R.color.transparent);
        // The divider height, not item margins, sets the 5 dp spacing between list rows.
        listView.setDividerHeight(dpToPx(5));
        mainLayout.addView(listView);

// 添加AgreementCheckLayout
        agreementCheckLayout = new AgreementCheckLayout(getContext());
        ViewGroup.MarginLayoutParams agreementParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        agreementParams.setMargins(0, ConvertUtils.dp2px(mContext,10), 0, 0);
        agreementCheckLayout.setLayoutParams(agreementParams);

        mainLayout.addView(agreementCheckLayout);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 5 dp at density 2.75 is 13.75, which becomes
        // 14 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
