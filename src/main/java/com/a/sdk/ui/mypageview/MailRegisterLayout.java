/*
 * Builds an email sign-up form as a vertical stack of four parts. These are an email input, a row
 * pairing a numeric code input with a send-code button, a password input, and a register button.
 * Each input is the editText inside a MyEditText wrapper. The wrapper goes into the layout, while
 * the inner field becomes a public field with a generated id, hint text from MultilingualManager
 * and an input type. Both buttons start disabled, and no listeners are attached here, so enabling
 * and input handling belong to the code holding the fields.
 */
package com.a.sdk.ui.mypageview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.ui.view.JJButton;
import com.a.sdk.ui.view.JJEditText;
import com.a.sdk.ui.view.MyEditText;
import com.a.sdk.ui.widget.JJSendCodeButton;
import com.a.sdk.utils.ConvertUtils;

public class MailRegisterLayout extends LinearLayout {

    public JJEditText emailEditText;
    public JJEditText passwordEditText;
    public JJSendCodeButton sendCodeButton;
    public Context mContext;
    public JJButton registerButton;
    public JJEditText codeEditText;

    public MailRegisterLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        {

            MyEditText myEmailEditText = new MyEditText(mContext);

            emailEditText = myEmailEditText.editText;
            // View.generateViewId gives an id unique in this process, so the same field can get a
            // different id on another run; code should reach it through the public field.
            emailEditText.setId(View.generateViewId());

            emailEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(19));
            // The email-address variation asks the keyboard for an email-friendly layout; it does
            // not check what is typed.
            emailEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            addView(myEmailEditText);

        }
        {
            LinearLayout bottomLineLayout = new LinearLayout(getContext());
            {
                {
                    // Inside a LinearLayout subclass the bare name LayoutParams resolves to
                    // LinearLayout.LayoutParams, so this is the same type as the declared
                    // variable.
                    LinearLayout.LayoutParams params5 = new LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params5.topMargin = ConvertUtils.dp2px(mContext, 3);
                    bottomLineLayout.setLayoutParams(params5);
                }

                bottomLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLineLayout.setGravity(Gravity.CENTER_VERTICAL);
                bottomLineLayout.setPadding(0, 0, 0, 0);
                // With weightSum 1 and the code field's weight 1, the code field takes all width
                // the send button's wrap-content width leaves.
                bottomLineLayout.setWeightSum(1);

                {
                    {

                        MyEditText codeEditText_x = new MyEditText(mContext);
                        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1f
                        );
                        codeEditText_x.setLayoutParams(params6);
                        codeEditText = codeEditText_x.editText;
                        codeEditText.setId(View.generateViewId());
                        codeEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(18));
                        // The number class brings up a numeric keypad for the verification code.
                        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        bottomLineLayout.addView(codeEditText_x);
                    }
                    {
                        sendCodeButton = new JJSendCodeButton(getContext());
                        sendCodeButton.setId(View.generateViewId());
                        // MATCH_PARENT height makes the button as tall as the row, and the row's
                        // height comes from the code field.
                        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT
                        );
                        sendCodeButton.setLayoutParams(params6);
                        // The send button starts disabled and stays so until the owning code
                        // enables it.
                        sendCodeButton.setEnabled(false);
                sendCodeButton.setGravity(Gravity.CENTER);
                        bottomLineLayout.addView(sendCodeButton);
                    }
                }

                addView(bottomLineLayout);
            }


        }
        {
            {
                LinearLayout.LayoutParams params5 = new LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params5.topMargin = ConvertUtils.dp2px(mContext, 3);

                // This uses MyEditText's two-argument constructor with 1, the same form
                // LoginLayout uses for its password field.
                MyEditText passwordEditText_x = new MyEditText(mContext,1);
                passwordEditText_x.setLayoutParams(params5);
                passwordEditText = passwordEditText_x.editText;
                passwordEditText.setId(View.generateViewId());
                passwordEditText.setHint(MultilingualManager.getMultilingualManager().getCharacters(15));
                // The password variation masks typed characters.
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                addView(passwordEditText_x);

                registerButton = new JJButton(getContext());
                registerButton.setId(View.generateViewId());
                LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ConvertUtils.dp2px(mContext, 50)
                );
                // The same 3 dp top margin as the other rows keeps the spacing between all four
                // parts even.
                params8.topMargin = ConvertUtils.dp2px(mContext, 3);
                registerButton.setLayoutParams(params8);
                registerButton.setEnabled(false);

                // Text number 29 labels the button, and its text colour is set to white.
                registerButton.setText(MultilingualManager.getMultilingualManager().getCharacters(29));
                registerButton.setTextColor(Color.WHITE);

                addView(registerButton);

            }

        }

    }


}
