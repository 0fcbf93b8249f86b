/*
 * Builds a login form in code: a translucent rounded row with the account input and a rotated
 * arrow, a password input, a login button, and a bottom row with two blue text links at opposite
 * ends. The constructor assembles everything into one vertical contentLayout and adds it to this
 * RelativeLayout last. Inputs, button, links and arrow are public fields, so the owning screen
 * attaches listeners and enables the button. All texts are fetched from MultilingualManager by
 * number, so that manager must be usable before this layout is constructed.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.drawable.ArrowLeftView;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.JJTextView;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.view.Round10LinearLayout;
import com.a.sdk.utils.ConvertUtils;

public class LoginLayout extends RelativeLayout {

    public Context mContext;
    public JJEditText userEditText;
    public JJEditText passEditText;
    public JJButton loginButton;
    public JJTextView findPassTextView;
    public JJTextView registerTextView;
    public ArrowLeftView arrowLeftView;

    public LoginLayout(Context context) {
        super(context);
        mContext = context;
        // 设置布局参数
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));

        // 创建主要内容容器
        LinearLayout contentLayout = new LinearLayout(context);
        // contentLayout's parent is this RelativeLayout, so it gets RelativeLayout params; the 10
        // dp top margin leaves a gap above the whole form.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(
                0, ConvertUtils.dp2px(context, 10), 0, 0
        );

        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        Round10LinearLayout innerLayout = new Round10LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT
        );
        innerLayout.setLayoutParams(linearLayoutParams);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The colour is ARGB with alpha 0x40 out of 0xFF, a black at roughly a quarter opacity
        // over whatever lies behind the form.
        innerLayout.setBackgroundColor(Color.parseColor("#40000000"));
        {
            {
                {
                    {
                        // Zero width with weight 1 lets the account field take whatever width the
                        // row has left after the arrow's fixed 20 dp and its 10 dp right margin,
                        // when innerLayout lays its children out horizontally.
                        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1f
                        );

                        MyEditText myEditText = new MyEditText(mContext);
                        myEditText.setBackgroundColor(Color.TRANSPARENT);
                        myEditText.setLayoutParams(emailParams);
                        // The MyEditText wrapper is what goes into the layout, so layout params
                        // and background go on the wrapper. The hint and input type go on its
                        // inner editText, which is the view exposed as userEditText.
                        userEditText = myEditText.editText;

                        userEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(12));
                        // Adding the visible-password variation to the text class gives a plain
                        // text keyboard with the typed characters shown.
                        userEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);

                        innerLayout.addView(myEditText);
                    }
                    {
                        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(
                                ConvertUtils.dp2px(context, 20),
                                ConvertUtils.dp2px(context, 20)
                        );
                        emailParams.rightMargin = ConvertUtils.dp2px(context, 10);

                        // 原始箭头视图
                        arrowLeftView = new ArrowLeftView(context);
                        // A negative rotation turns the view a quarter turn counter-clockwise from
                        // the way ArrowLeftView draws it.
                        arrowLeftView.setRotation(-90f);

                        arrowLeftView.setId(View.generateViewId());
                        arrowLeftView.setLayoutParams(emailParams);
                    }
                    {
                        // The arrow is added after the account field, so it ends the row. The
                        // finished row is then the first child of contentLayout, above the
                        // password field and button.
                        innerLayout.addView(arrowLeftView);
                        contentLayout.addView(innerLayout);
                    }
                }
                {
                    {
                        // 密码输入框
                        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params6.setMargins(0, ConvertUtils.dp2px(context, 5), 0, 0);

                        {
                            // This uses MyEditText's two-argument constructor with 1; unlike the
                            // account field, no input type is set on the password field here.
                            MyEditText myEditText = new MyEditText(mContext, 1);
                            myEditText.setLayoutParams(params6);
                            passEditText = myEditText.editText;

                            passEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(15));

                            contentLayout.addView(myEditText);
                        }

                        // 登录按钮
                        {
                            loginButton = new JJButton(context);
                            loginButton.setId(View.generateViewId());
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    ConvertUtils.dp2px(mContext, 50)
                            );
                            params2.setMargins(0, ConvertUtils.dp2px(context, 5), 0, 0);
                            loginButton.setLayoutParams(params2);
                            // The button starts disabled, so it stays unclickable until the owning
                            // code calls setEnabled(true).
                            loginButton.setEnabled(false);
                            loginButton.setText(MultilingualManager.getMultilingualManager().getCharacters(11));

                            contentLayout.addView(loginButton);
                        }
                    }
                }
            }

            {

                {
                    // A FrameLayout lets the two links share one line, one at the start edge and
                    // one at the end, without a weighted spacer between them.
                    FrameLayout rowLayout = new FrameLayout(context);
                    ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // This row and the links use the class's own dpToPx rather than
                    // ConvertUtils.dp2px.
                    rowParams.setMargins(0, dpToPx(context, 10), 0, 0);
                    rowLayout.setLayoutParams(rowParams);

                    {

                        findPassTextView = new JJTextView(context);
                        findPassTextView.setId(View.generateViewId());
                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // No gravity is given for this link, so it sits at the frame's top-start
                        // corner.
                        findPassTextView.setLayoutParams(params5);
                        findPassTextView.setPadding(0, dpToPx(context, 5), 0, dpToPx(context, 5));

                        findPassTextView.setText(MultilingualManager.getMultilingualManager().getCharacters(21));
                        findPassTextView.setTextColor(Color.parseColor("#2CA7F2"));

                        rowLayout.addView(findPassTextView);
                    }
                    {

                        registerTextView = new JJTextView(context);
                        registerTextView.setId(View.generateViewId());
                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // The FrameLayout params passed to addView below replace these params, so
                        // the END gravity that takes effect is the one set there.
                        params5.gravity = Gravity.END;
                        registerTextView.setLayoutParams(params5);
                        registerTextView.setPadding(0, dpToPx(context, 5), 0, dpToPx(context, 5));

                        registerTextView.setText(MultilingualManager.getMultilingualManager().getCharacters(22));
                        registerTextView.setTextColor(Color.parseColor("#2CA7F2"));

                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        // END gravity places the register link at the right edge of the row in
                        // left-to-right layouts and at the left edge in right-to-left ones.
                        params2.gravity = Gravity.END;
                        rowLayout.addView(registerTextView, params2);
                    }
                    {

                        contentLayout.addView(rowLayout);

                    }

                }

            }

            // 添加内容容器到当前布局
            addView(contentLayout);
        }

    }


    /**
     * Rounds half up by adding 0.5 before truncating to int. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
