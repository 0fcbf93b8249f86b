/*
 * Builds a popup body: a container sized to its content that horizontally centers a 270dp wide,
 * rounded gray panel holding one list. The list is public and has a generated ID, so the owner can
 * set its adapter and item clicks.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class UserManagerPopupWindowLayout extends LinearLayout {
    public ListView listView;
    public Context mContext;

    public UserManagerPopupWindowLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Round10LinearLayout listLayout = new Round10LinearLayout(getContext());
        listLayout.setLayoutParams(new LayoutParams(
                ConvertUtils.dp2px(mContext, 270), LayoutParams.WRAP_CONTENT));
        listLayout.setBackgroundColor(Color.GRAY);


        listView = new ListView(getContext());
        listView.setId(View.generateViewId());
        // The list spans the full 270dp width of the panel.
        LayoutParams listViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listViewParams);
        listLayout.addView(listView);

        addView(listLayout);
    }
}
