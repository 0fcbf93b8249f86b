/*
 * Shows an agreement checkbox row that starts ticked. Tapping the row toggles the box. Tapping
 * either agreement text opens a centred WebDialog with the matching URL from the SDK's InitBean.
 * Callers read the result through isChecked().
 */
package com.a.sdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.InitBean;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.ui.mypageview.UserAgreementLayout;
import com.a.sdk.utils.ScreenUtils;

public class AgreementCheckLayout extends FrameLayout implements View.OnClickListener {
    private UserAgreementLayout userAgreementLayout;
    private View llView;
    private CheckBox checkBox;
    private TextView tvYinSiAgreement;
    private TextView tvServerAgreement;

    public AgreementCheckLayout(Context context) {
        this(context, null);
    }

    public AgreementCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addView(userAgreementLayout = new UserAgreementLayout(context));
        llView = userAgreementLayout.textView1;
        checkBox = userAgreementLayout.checkBox;
        tvYinSiAgreement = userAgreementLayout.textView2;
        tvServerAgreement = userAgreementLayout.textView3;

        llView.setOnClickListener(this);
        tvYinSiAgreement.setOnClickListener(this);
        tvServerAgreement.setOnClickListener(this);
        // Starts ticked, so agreement counts as given until the user unticks it.
        checkBox.setChecked(true);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Branches match by view id, so the row and the two texts need distinct ids to be told apart.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == llView.getId()) {
            checkBox.setChecked(!checkBox.isChecked());
        } else if (v.getId() == tvServerAgreement.getId() || v.getId() == tvYinSiAgreement.getId()) {
            // Without an InitBean, taps on the agreement texts do nothing.
            InitBean initBean = SDK.getInstance().getInitBean();
            if (initBean != null) {
                WebDialog webDialog = new WebDialog(getContext(), 4);
                // Screen height minus a third of it, with integer division: a 1920 px screen gives
                // 1920 - 640 = 1280.
                webDialog.setHeight(ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getScreenHeight(getContext()) / 3);
                webDialog.setGravity(Gravity.CENTER);
                String url = null;
                if (v.getId() == tvServerAgreement.getId()) {
                    url = initBean.getMwebtermsUrl();
                } else if (v.getId() == tvYinSiAgreement.getId()) {
                    url = initBean.getPrivacyUrl();
                }
                // For an empty URL the dialog is built but never shown.
                if (!TextUtils.isEmpty(url)) {
                    webDialog.loadUrl(url);
                    webDialog.show();
                }
            }
        }
    }
}
