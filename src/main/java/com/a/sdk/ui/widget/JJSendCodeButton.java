/*
 * Implements a send-code button that requests a verification code by phone or by email. A 60 s
 * cooldown is kept in SPUtils as the epoch second of the last successful send, under one key per
 * method. That key is shared by every button using the same method and outlives the view.
 * refreshUI derives enabled state, text and spinner from that timestamp and from mState, and
 * reschedules itself each second while cooling down. Callers set method, type and country code
 * before a click; setPhoneNumberOrEmail supplies the address and refreshes.
 */
package com.a.sdk.ui.widget;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.disposables.CompositeDisposable;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.sdk.bean.BaseResponse;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.mypageview.SendCodeLayout;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.SPUtils;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

public class JJSendCodeButton extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private String mPhoneNumberOrEmail;
    private String mCountryCode;
    private String mType;
    /**
     * Only 0 (phone) and 1 (email) are handled; any other value makes refreshUI and sendCode
     * return without doing anything.
     */
    private int mJjSendCodeButtonSendMethod = 0;//0SendPhoneCode   1SendMailCode
    /**
     * 0 when idle, 1 while a send request is in flight.
     */
    private int mState;//状态

    /**
     * Seconds since the last successful send of the current method.
     */
    private long mDiffer;
    private TextView textView;
    private ProgressBar progressBar;
    private SendCodeLayout sendCodeLayout;

    public JJSendCodeButton(Context context) {
        this(context, null);
    }

    public JJSendCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JJSendCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOnClickListener(this);
        addView(sendCodeLayout = new SendCodeLayout(mContext));
        textView = sendCodeLayout.textView;
        progressBar = sendCodeLayout.progressBar;
        setOnClickListener(this);
    }

    /**
     * Holds the running request so that detaching from the window cancels it.
     */
    private CompositeDisposable disposable= new CompositeDisposable();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetachedFromWindow = false;
        // Restarts the refresh loop that stops while detached.
        refreshUI();
    }

    private boolean isDetachedFromWindow;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetachedFromWindow = true;
        disposable.clear();
    }


    public void setType(String type) {
        this.mType = type;
    }

    public void setButtonSendMethod(int type) {
        this.mJjSendCodeButtonSendMethod = type;
    }

    public void refreshUI() {
        String mSendCode = MultilingualManager.getMultilingualManager().getCharacters(32);
        String mSendCodeWaiting = MultilingualManager.getMultilingualManager().getCharacters(33);
        String mSendCodeLoading = MultilingualManager.getMultilingualManager().getCharacters(34);

        // The texts are fetched before this guard; a detached button stops refreshing, which also
        // ends the one-second loop.
        if (mContext == null || isDetachedFromWindow) return;
        long countdown = 0;
        // A method that never sent reads 0, which gives a very large difference and so the ready
        // state.
        if (mJjSendCodeButtonSendMethod == 0) {
            countdown = SPUtils.getInstance().getLong("SendPhoneCodeCountdown", 0L);
        } else if (mJjSendCodeButtonSendMethod == 1) {
            countdown = SPUtils.getInstance().getLong("SendEmailCodeCountdown", 0L);
        } else {
            return;
        }

        // Example: saved at 1000, now 1042, so the difference is 42 and the text shows the waiting
        // label with 18.
        mDiffer = System.currentTimeMillis() / 1000 - countdown;

        Logs.i("currentTime", System.currentTimeMillis() / 1000);
        Logs.i("countdown", countdown);
        Logs.i("differ", mDiffer);

        if (mDiffer < 60) {
            setEnabled(false);
            setAlpha(0.5f);
            textView.setText(String.format("%s(%s)", mSendCodeWaiting, 60 - mDiffer + ""));
            // Each pass schedules the next check one second later until the difference reaches 60.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            }, 1000);
        } else {
            // In the idle state the button is enabled only once an address has been set.
            if (mState == 0) {
                if (TextUtils.isEmpty(mPhoneNumberOrEmail)) {
                    setEnabled(false);
                    setAlpha(0.5f);
                } else {
                    setEnabled(true);
                    setAlpha(1.0f);
                }
                textView.setText(mSendCode);
                progressBar.setVisibility(View.GONE);
            } else if (mState == 1) {
                setEnabled(false);
                setAlpha(1f);
                textView.setText(mSendCodeLoading);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        sendCode();
    }

    public void sendCode() {
        Observable<BaseResponse<Object>> observable;
        // The phone path needs both a country code and a type; the email path checks neither, nor
        // the address itself.
        if (mJjSendCodeButtonSendMethod == 0) {
            if (TextUtils.isEmpty(mCountryCode)) {
                Logs.e("mCountryCode Err");
                return;
            }
            if (TextUtils.isEmpty(mType)) {
                Logs.e("mType Err");
                return;
            }
            observable = APIModel.getInstance().sendCode(mCountryCode, mPhoneNumberOrEmail, mType);
        } else if (mJjSendCodeButtonSendMethod == 1) {
            observable = APIModel.getInstance().sendMailCode(mPhoneNumberOrEmail, mType);
        } else {
            return;
        }

        // Failed requests are retried through RetryWithDelay before any error reaches the
        // observer. doFinally runs after success or error, returning to idle and refreshing the
        // button.
        observable//
                .retryWhen(new RetryWithDelay(2L, 500L))//
                .compose(new RxUtils().io_main())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mState = 0;
                        progressBar.setVisibility(View.GONE);
                        refreshUI();
                    }
                })
                .subscribe(new MyObserver<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDetachedFromWindow cancel it; the
                        // loading state is shown at once.
                        super.onSubscribe(d);
                        disposable.add(d);
                        mState = 1;
                        refreshUI();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The cooldown starts only on a successful response, so a rejected request
                        // can be retried immediately. Because this runs before doFinally, that
                        // refresh already enters the cooldown.
                        if (response.isSuccess()) {
                            if (mJjSendCodeButtonSendMethod == 0) {
                                SPUtils.getInstance().put("SendPhoneCodeCountdown", System.currentTimeMillis() / 1000);
                            } else if (mJjSendCodeButtonSendMethod == 1) {
                                SPUtils.getInstance().put("SendEmailCodeCountdown", System.currentTimeMillis() / 1000);
                            } else {
                                return;
                            }
                        }
                    }
                });
    }

    public void setPhoneNumberOrEmail(String phone) {
        this.mPhoneNumberOrEmail = phone;
        refreshUI();
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }
}
