/*
 * Shows the current country code as a tappable rounded label, starting with the first code in the
 * SDK's init data. A tap creates SelectCountryCodeDialog. Its callback stores the chosen code,
 * updates the label and forwards the code to the listener set through setSelectListener.
 * Registering a listener reports the current code at once, so the caller has a value before any
 * tap.
 */
package com.a.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.CountryCodeBean;
import com.a.sdk.bean.InitBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.ui.dialog.SelectCountryCodeDialog;
import com.a.sdk.utils.ConvertUtils;

public class SelectCountryCodeView extends TextView implements View.OnClickListener {

    private CountryCodeBean mCountryCodeBean;

    private Context mContext;

    private PublicBean<CountryCodeBean> publicBeanListener;

    public SelectCountryCodeView(Context context) {
        this(context, null);
    }

    public SelectCountryCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCountryCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the view skips styling and SDK access and stays a plain TextView.
        if (isInEditMode()) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#40000000"));
        drawable.setCornerRadius(30);
        setBackground(drawable);
        mContext = context;
        setGravity(Gravity.CENTER);
        setMinWidth(ConvertUtils.dp2px(mContext, 50));
        setTextColor(Color.parseColor("#FF9800"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Without init data no code is chosen and no click listener is set, so the label stays
        // blank and getCurrentCountryCode returns null.
        InitBean initBean = SDK.getInstance().getInitBean();
        if(initBean != null){
            // The first entry of the init data's country list is the default selection.
            mCountryCodeBean = (CountryCodeBean) initBean.getCountryCode().get(0);
            setText(mCountryCodeBean.getName());
            setOnClickListener(this);
        }
    }

    public CountryCodeBean getCurrentCountryCode(){
        return mCountryCodeBean;
    }

    @Override
    public void onClick(View view) {

        // Only clicks on this view itself create the dialog.
        if(view.getId() == this.getId()){

            SelectCountryCodeDialog selectCountryCodeDialog = new SelectCountryCodeDialog(mContext, new PublicBean<CountryCodeBean>(){

                @Override
                public void onCallback(CountryCodeBean data) {
                    // The code is stored before the listener is told, so getCurrentCountryCode
                    // already returns the new code inside that callback.
                    mCountryCodeBean = data;
                    setText(mCountryCodeBean.getName());
                    if(publicBeanListener != null){
                        publicBeanListener.onCallback(mCountryCodeBean);
                    }
                }

            });

        }
    }

    public void setSelectListener(PublicBean<CountryCodeBean> publicBean){

        this.publicBeanListener = publicBean;

        if(this.publicBeanListener != null){
            // Reports the current code right away; this is null when no init data was present at
            // construction.
            this.publicBeanListener.onCallback(mCountryCodeBean);
        }
    }
}
