/*
 * Builds a prompt dialog entirely in code: a white, rounded, vertical panel holding a message text
 * and an OK button. Both strings come from MultilingualManager by index. The dialog attaches no
 * listener to the button; okButton is public so the code that creates the dialog can set its click
 * behaviour, and onClick here is empty.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

/**
 * 游客注册提示对话框
 */
public class VisitorRegDialog extends BaseDialog implements View.OnClickListener {
  private Context mContext;

  public VisitorRegDialog(Context context) {
    super(context);
    mContext = context;
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    Round10LinearLayout rootView = new Round10LinearLayout(mContext);
    rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setGravity(Gravity.CENTER);
    rootView.setBackgroundColor(Color.WHITE);
    // The padding and margins in this dialog are given in dp through ConvertUtils.dp2px, with 20
    // for the panel and 10 for the button.
    int pw = ConvertUtils.dp2px(mContext, 20);
    int ph = ConvertUtils.dp2px(mContext, 20);
    rootView.setPadding(pw, ph, pw, ph);

    JJTextView textView0 = new JJTextView(context);
    textView0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    textView0.setGravity(Gravity.LEFT);
    textView0.setTextColor(Color.BLACK);
    textView0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    textView0.setText(MultilingualManager.getMultilingualManager().getCharacters(30));

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The MATCH_PARENT width makes the button span the padded panel, and the top margin separates
    // it from the message above.
    params.topMargin = ConvertUtils.dp2px(mContext, 20);

    okButton = new JJButton(getContext());
    // generateViewId gives the button a unique id, so a listener added by the caller can tell it
    // apart with getId().
    okButton.setId(View.generateViewId());
    okButton.setLayoutParams(params);
    int pw1 = ConvertUtils.dp2px(mContext, 10);
    int ph1 = ConvertUtils.dp2px(mContext, 10);
    okButton.setPadding(pw1, ph1, pw1, ph1);
    okButton.setTextColor(Color.WHITE);

    okButton.setText(MultilingualManager.getMultilingualManager().getCharacters(2));

    rootView.addView(textView0);
    rootView.addView(okButton);
    // setContentView comes last, after both children have been added to rootView.
    setContentView(rootView);
  }

  public JJButton okButton;

  @Override
  public void onClick(View v) {

  }

}
