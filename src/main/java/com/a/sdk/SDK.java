/*
 * Process-wide singleton that runs the game-facing account flow on one host activity: init stores
 * the activity, starts Firebase and, on first run, shows a server-provided agreement before
 * requestInit fetches the advertising ID and the server config. Once mInitBean is set, login opens
 * either the quick-login dialog for the last stored user or a login-mode list fetched from the
 * server; mUser and mLoginBean change here only through the public setters and logout. pay, pay2
 * and synchroniGameData need mUser, send server requests and add their subscriptions to the shared
 * CompositeDisposable, which a successful logout clears along with the session fields. Results
 * reach the game through the SDKListener, which the callbacks call without a null check, so
 * setSDKListener has to run before init.
 */
package com.a.sdk;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.sdk.io.reactivex.disposables.CompositeDisposable;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Consumer;
import a.a.sdk.io.reactivex.functions.Function;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.a.sdk.bean.AppTipBean;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.InitBean;
import com.a.sdk.bean.LoginBean;
import com.a.sdk.bean.LoginListBean;
import com.a.sdk.bean.Order;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.bean.SyncGameDataBean;
import com.a.sdk.bean.User;
import com.a.sdk.config.Constant;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.FacebookADS;
import com.a.sdk.manager.FacebookManager;
import com.a.sdk.manager.FirebaseManager;
import com.a.sdk.manager.GAIDManager;
import com.a.sdk.manager.GoogleLoginManager;
import com.a.sdk.manager.GooglePayManager;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.manager.WebSocketIM;
import com.a.sdk.mvc.interfaces.SDKListener;
import com.a.sdk.net.APIModel;
import com.a.sdk.net.Api;
import com.a.sdk.net.ApiService;
import com.a.sdk.open.bean.GameRoleData;
import com.a.sdk.open.bean.PayData;
import com.a.sdk.ui.dialog.BaseDialog;
import com.a.sdk.ui.dialog.ExitGameDialog;
import com.a.sdk.ui.dialog.LoginModeSelectDialog;
import com.a.sdk.ui.dialog.QuickLoginDialog;
import com.a.sdk.ui.dialog.UserAgreementDialog;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.ui.dialog.floatwindow.FloatManager;
import com.a.sdk.ui.dialog.floatwindow.ChatFloatManager;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.SPUtils;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SDK {

    /**
     * The single instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static SDK mTracelessGames;
    /**
     * Host activity stored by init; used as the context for every dialog, scheduler and manager
     * call here, and logout, showDialog and showPublicDialog do nothing while it is null.
     */
    private Activity mActivity;
    /**
     * Logged-in user, set only through setUser; pay, pay2 and synchroniGameData return early while
     * it is null, and logout sets it back to null.
     */
    private User mUser;
    /**
     * Login result set through setLoginBean and reset to null by a successful logout.
     */
    private LoginBean mLoginBean;
    /**
     * Server init config; login returns early while it is null, and requestInit sets it only when
     * the init response reports success.
     */
    private InitBean mInitBean;
    /**
     * Game callback; every result callback in this class dereferences it directly, so it must be
     * set before init.
     */
    private SDKListener mSDKListener;
    /**
     * Last role data passed to synchroniGameData, kept for getGameRoleData and cleared on logout.
     */
    private GameRoleData mGameRoleData;
    /*是否使用快速登入*/
    private boolean isQuickLogin = true;
    /**
     * Wall-clock millis of the last accepted pay() call; 0 means pay has not run yet, which
     * disables the 5-second throttle for the first call.
     */
    private long payCallTime = 0;

    public static final String SDK_VER = "6.7.6";

    /**
     * 防止重複彈窗
     */
    public Map<Integer, String> popRecordMap = new HashMap();

    /**
     * Web dialog opened by showPublicDialog; kept so each new call dismisses the previous one,
     * leaving at most one open.
     */
    private WebDialog giftDialog;
    private WebDialog fuLiTipDialog;

    /**
     * Holds the subscriptions of pay, pay2 and synchroniGameData; clear() on logout disposes any
     * still pending, so their results are dropped.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Private so instances come only from getInstance.
     */
    private SDK() {
    }

    /**
     * Synchronized so two threads making the first call at the same moment still share one
     * instance.
     */
    public static synchronized SDK getInstance() {
        if (mTracelessGames == null) {
            mTracelessGames = new SDK();
        }

        return mTracelessGames;
    }

    /**
     * Runs after the agreement step: fetches the advertising ID, then the init request, on the
     * schedulers given by RxUtils; retry() with no argument resubscribes on every error without
     * limit, so a failing network repeats the whole chain, ID lookup included, until a response
     * arrives.
     */
    private void requestInit(Activity activity) {
        Logs.i("sdk init start...");
        // The locale parts are read only for logging and are not sent anywhere in this method.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String s = locale.toString();
        Logs.e(language);
        Logs.e(country);
        Logs.e(variant);
        Logs.e(s);
        // Starts from mActivity, which init has already checked for null.
        Observable.just(mActivity)
                .flatMap(new Function<Activity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Activity activity) throws Exception {
                        // The ID string emitted here is only logged in the next step; the init
                        // request itself is built from mActivity.
                        return GAIDManager.getInstance().initGAID(activity);
                    }
                })
                .flatMap(new Function<String, ObservableSource<BaseResponse<InitBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<InitBean>> apply(String aGaid) throws Exception {
                        Logs.i("gaid", aGaid);
                        return APIModel.getInstance().init(mActivity);
                    }
                })
                .retry()
                .compose(new RxUtils().<BaseResponse<InitBean>>applySchedulers(mActivity, null))
                .subscribe(new MyObserver<BaseResponse<InitBean>>(true) {
                    @Override
                    public void onNext(BaseResponse<InitBean> baseResponse) {
                        Logs.i("sdk init ok");
                        // A response that arrives but reports failure is not retried, since
                        // retry() only reacts to errors; it goes to onInitFail with the server
                        // code and message and leaves mInitBean null, so login stays blocked.
                        if (baseResponse.isSuccess()) {
                            Logs.i("sdk init Success");
                            InitBean bean = baseResponse.getResult();
                            // Storing the bean before onInitSuccess lets the game call login from
                            // inside that callback.
                            SDK.getInstance().setInitBean(bean);
                            SDK.getInstance().getSDKListener().onInitSuccess();

                        } else {
                            SDK.getInstance().getSDKListener().onInitFail(baseResponse.getCode(), baseResponse.getMessage());
                        }
                    }
                });
    }


    /**
     * Needs a completed init; otherwise only logs and returns.
     */
    public void login() {

        if (mInitBean == null) {
            Logs.e("請先 init sdk");
            return;
        }

        User lastUser = UserLoginManager.getInstance().getLastUser(mActivity);
        Logs.i("最後一個登入的用戶", GsonUtils.gson.toJson(lastUser));
        // Closes any open SDK dialogs so the login dialog shown next is the only one.
        BaseDialog.dismissAllDialog();
        // Quick login needs both a stored last user and the flag; logout sets the flag to false,
        // so after a logout this takes the list path until setQuickLogin(true) is called.
        if (lastUser != null && isQuickLogin) {
            QuickLoginDialog loginDialog = new QuickLoginDialog(mActivity, lastUser);
            loginDialog.show();
        } else {
            // Each attempt to fetch the list times out after 5 seconds; the retryWhen below logs
            // each error, waits 1 second and resubscribes without a cap, so the request repeats
            // until a response arrives.
            APIModel.getInstance().getLoginList()
                    .timeout(5, TimeUnit.SECONDS)
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            return throwableObservable.doOnNext(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logs.e("getLoginList Err0 " + throwable.getMessage());
                                    throwable.printStackTrace();
                                }
                            }).delay(1, TimeUnit.SECONDS);
                        }
                    })
                    .compose(new RxUtils().<BaseResponse<LinkedList<LoginListBean>>>applySchedulers(getInstance().getActivity(), null))
                    .subscribe(new MyObserver<BaseResponse<LinkedList<LoginListBean>>>() {
                        @Override
                        public void onNext(BaseResponse<LinkedList<LoginListBean>> baseResponse) {
                            // A response reporting failure shows no dialog and calls no listener
                            // method.
                            if (baseResponse.isSuccess()) {
                                LoginModeSelectDialog dialog = new LoginModeSelectDialog(mActivity, baseResponse.getResult());
                                dialog.show();
                            }
                        }
                    });

        }

    }

    /**
     * Posts to the UI thread so the request and the dialog and float-window teardown can be
     * started from any thread; the request is retried through RetryWithDelay(1, 200).
     */
    public void logout() {
        if(mActivity==null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APIModel.getInstance()
                        .logout()
                        .retryWhen(new RetryWithDelay(1, 200))
                        .compose(new RxUtils().<BaseResponse<Object>>applySchedulers(getInstance().getActivity(), null))
                        .subscribe(new MyObserver<BaseResponse<Object>>() {

                            @Override
                            public void onNext(BaseResponse<Object> baseResponse) {
                                Logs.i("777888"+Thread.currentThread().getName());
                                if (baseResponse.isSuccess()) {
                                    // Disposes pending pay and sync subscriptions first, so their
                                    // results cannot arrive for a user who has just logged out.
                                    SDK.this.disposable.clear();
                                    FloatManager.getInstance(SDK.this.mActivity).hintFloatView();
                                    FloatManager.getInstance(SDK.this.mActivity).dismisView();
                                    WebSocketIM.getInstance().release();
                                    ChatFloatManager.getInstance().hide();
                                    // Forces the next login() to show the login-mode list instead
                                    // of the quick-login dialog.
                                    isQuickLogin = false;
                                    mLoginBean = null;
                                    mUser = null;
                                    mGameRoleData = null;
                                    popRecordMap.clear();
                                    // Puts back the app id returned by getOldAppId in SDKParams.
                                    SDKParams.getInstance(mActivity).setAppid(SDKParams.getInstance(mActivity).getOldAppId());
                                    SDK.getInstance().getSDKListener().onLogOutSuccess();
                                } else {
                                    SDK.getInstance().getSDKListener().onLogOutFail(baseResponse.getCode(), baseResponse.getMessage());
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }
                        });
            }
        });
    }

    /**
     * These lifecycle hooks only log; they change no state, so calling them or not has no effect
     * on the flow.
     */
    public void onCreate(Activity activity) {
        Logs.i("onCreate");
    }

    public void onDestroy(Activity activity) {
        Logs.i("onDestroy");
    }

    public void onPause(Activity activity) {
        Logs.i("onPause");
    }

    public void onResume(Activity activity) {
        Logs.i("onResume");
    }

    public void onRestart(Activity activity) {
        Logs.i("onRestart");
    }

    public void onStop(Activity activity) {
        Logs.i("onStop");
    }

    public void onStart(Activity activity) {
        Logs.i("onStart");
    }

    /**
     * The activity is stored before the null check, so a null argument also sets mActivity to
     * null; after the toast nothing else runs.
     */
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
        if (mActivity == null) {
            JJToastUtils.show("activity Not Null");
            return;
        }

        // Firebase starts before the agreement step; init success is reported later, from
        // requestInit.
        FirebaseManager.getFirebaseManager().init();
        showUserAgreement();

    }

    /**
     * The "userAgreement" preference defaults to true, so on a first run the tip is fetched
     * (retried through RetryWithDelay(Long.MAX_VALUE, 1000)) and shown before init; once accepted
     * it is false and init starts at once.
     */
    private void showUserAgreement() {
        boolean isShowUserAgreement = SPUtils.getInstance(Constant.SP_NAME).getBoolean("userAgreement", true);
        Logs.i("isShowUserAgreement",isShowUserAgreement);
        if (isShowUserAgreement) {
            Api.getInstance().create(ApiService.class).getAppTip()
                    .retryWhen(new RetryWithDelay(Long.MAX_VALUE, 1000))
                    .compose(new RxUtils().<BaseResponse<AppTipBean>>applySchedulers(getInstance().getActivity(), null))
                    .subscribe(new MyObserver<BaseResponse<AppTipBean>>() {
                        @Override
                        public void onNext(BaseResponse<AppTipBean> baseResponse) {
                            // A failure response skips the dialog and goes straight to init
                            // without touching the preference, so the tip is requested again on
                            // the next init.
                            if (!baseResponse.isSuccess()) {
                                requestInit(mActivity);
                                return;
                            }
                            // Init waits for this callback; the preference is written first so
                            // later launches skip the fetch, then requestInit runs.
                            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(mActivity, baseResponse.getResult(), new PublicBean<Boolean>() {
                                @Override
                                public void onCallback(Boolean aBoolean) {
                                    SPUtils.getInstance(Constant.SP_NAME).put("userAgreement", false);
                                    requestInit(mActivity);
                                }

                            });
                            userAgreementDialog.show();
                        }
                    });
        } else {
            requestInit(mActivity);
        }

    }

    public void setSDKListener(SDKListener sdkListener) {
        Logs.i("set SDKListener");
        mSDKListener = sdkListener;
    }

    /**
     * Shows the exit dialog on mActivity; unlike showDialog it does not switch to the UI thread
     * itself.
     */
    public void gameExit() {
        ExitGameDialog exitGameDialog = new ExitGameDialog(mActivity);
        exitGameDialog.show();
    }

    /**
     * Last dialog from showDialog, kept so a new call dismisses it first and only one stays open.
     */
    AlertDialog alertDialog;

    /**
     * Builds and shows a one-button alert on the UI thread, so it can be called from any thread;
     * does nothing before init has stored an activity.
     */
    public void showDialog(final String title, final String msg) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog = builder.show();
                }
            });
        }
    }

    /**
     * Type 2 is the only type with extra handling: it is skipped when the per-user preference
     * under Constant.SP_DisableNotificationsTime holds today's date as yyyyMMdd, otherwise it also
     * shows the chat float window; the call then replaces any open giftDialog with a new WebDialog
     * of the given type loading the url.
     */
    public void showPublicDialog(final int type, final String url) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception, such as getUser() being null on the type 2 path, is only
                    // printed and nothing is shown.
                    try {
                        if (type == 2) {
                            String uid = getInstance().getUser().getUid();
                            // The date string is built the same way as the stored value, so
                            // equality means the stored date is today.
                            String format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
                            String getTime = SPUtils.getInstance(uid).getString(Constant.SP_DisableNotificationsTime);
                            if (format.equals(getTime)) {
                                return;
                            }
                            ChatFloatManager.getInstance().init(getInstance().getActivity()).show();
                        }
                        if (giftDialog != null) {
                            giftDialog.dismiss();
                            giftDialog = null;
                        }
                        giftDialog = new WebDialog(getInstance().getActivity(), type);
                        giftDialog.loadUrl(url);
                        giftDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void pay(final PayData payData) {
        // Ignore repeated calls within 5 seconds
        if (payCallTime > 0 && (System.currentTimeMillis() - payCallTime) <= 5000) {
            Logs.e("frequent calls");
            return;
        }
        // The time is recorded before the login check, so a call rejected for a missing user still
        // starts a 5-second window.
        payCallTime = System.currentTimeMillis();

        if (getInstance().getUser() == null) {
            Logs.e("請先登入");
            return;
        }
        // Seconds since the epoch as text, by integer division; 12345678 ms gives "12345".
        final String tts = String.valueOf(System.currentTimeMillis() / 1000);

        // PayData values go into the order request unchanged under the server's field names.
        Map<String, String> map = new HashMap();
        map.put("cporder", payData.getCporder());
        map.put("sid", payData.getSid());
        map.put("amount", payData.getAmount());
        map.put("item_id", payData.getItem_id());
        map.put("item_name", payData.getItem_name());
        map.put("extra", payData.getExtra());
        map.put("role_id", payData.getRole_id());
        map.put("role_name", payData.getRole_name());
        map.put("tts", tts);
        APIModel.getInstance().createPayOrder(map)
                .compose(new RxUtils().<BaseResponse<Order>>applySchedulers(getInstance().getActivity(), null))
                .subscribe(new MyObserver<BaseResponse<Order>>() {
                    @Override
                    public void onNext(BaseResponse<Order> baseResponse) {
                        Order order = baseResponse.getResult();
                        if (baseResponse.isSuccess()) {
                            int isggpay = order.getIsggpay();
                            Logs.i(isggpay);
                            // Existing SDK dialogs are closed before the payment screen opens.
                            BaseDialog.dismissAllDialog();
                            // The game's own order id from PayData is copied onto the server order
                            // before it goes to the payment handler.
                            order.setCpOrder(payData.getCporder());
                            // isggpay 1 sends the order to GooglePayManager; any other value opens
                            // a type 6 WebDialog on the order's outside payment url.
                            if (isggpay == 1) {
                                GooglePayManager.getInstance(getInstance().getActivity()).start(order);
                            } else {
                                WebDialog webDialog = new WebDialog(mActivity, 6, order);
                                webDialog.loadUrl(order.getOutsidepayurl());
                                webDialog.show();
                            }
                        } else {
                            // Shows the server message followed by its code, for example
                            // "failed(1001)".
                            JJToastUtils.show(String.format("%s(%s)", baseResponse.getMessage(), baseResponse.getCode()));
                        }
                    }

                    // Errors here end the flow with a toast, as in pay2.
                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registered so a logout can cancel the request before its result is
                        // handled.
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }

    /**
     * Same order request as pay, but without the 5-second throttle, with retries through
     * RetryWithDelay(1, 200), and with every successful order sent to GooglePayManager.
     */
    public void pay2(final PayData payData) {
        if (getInstance().getUser() == null) {
            Logs.e("請先登入");
            return;
        }
        final String tts = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, String> map = new HashMap();
        map.put("cporder", payData.getCporder());
        map.put("sid", payData.getSid());
        map.put("amount", payData.getAmount());
        map.put("item_id", payData.getItem_id());
        map.put("item_name", payData.getItem_name());
        map.put("extra", payData.getExtra());
        map.put("role_id", payData.getRole_id());
        map.put("role_name", payData.getRole_name());
        map.put("tts", tts);
        APIModel.getInstance().createPayOrder(map)
                .retryWhen(new RetryWithDelay(1, 200))
                .compose(new RxUtils().<BaseResponse<Order>>applySchedulers(getInstance().getActivity(), null))
                .subscribe(new MyObserver<BaseResponse<Order>>() {
                    @Override
                    public void onNext(BaseResponse<Order> baseResponse) {
                        Order order = baseResponse.getResult();
                        if (baseResponse.isSuccess()) {
                            // The order is passed on as the server returned it, without the
                            // cporder copy that pay makes.
                            GooglePayManager.getInstance(getInstance().getActivity()).start(order);
                        } else {
                            JJToastUtils.show(String.format("%s(%s)", baseResponse.getMessage(), baseResponse.getCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }

    /**
     * Needs a logged-in user; stores the role data, sends it to the server, and may start the chat
     * window and socket.
     */
    public void synchroniGameData(GameRoleData gameRoleData) {
        if (mUser == null) {
            Logs.e("请先登录");
            return;
        }
        this.mGameRoleData = gameRoleData;
        Map map = new HashMap();
        map.put("sid", gameRoleData.getServer_id());
        map.put("sname", gameRoleData.getServer_name());
        map.put("role_id", gameRoleData.getRole_id());
        map.put("role_name", gameRoleData.getRole_name());
        // Appending "" turns the numeric fields into strings for the request map.
        map.put("role_level", gameRoleData.getRole_level() + "");
        map.put("role_ctime", gameRoleData.getRole_create_time() + "");
        map.put("data_type", gameRoleData.getData_type() + "");

        try {
            // Data type 4 also reports a level-complete event with the user id and role level; a
            // failure there is printed and does not stop the sync.
            if (gameRoleData.getData_type() == 4) {
                try {
                    FacebookADS.getInstance(getInstance().getActivity()).logLevelComplete(getInstance().getUser().getUid(), gameRoleData.getRole_level() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InitBean initBean = getInstance().getInitBean();
            // Chat starts only when the init config has a non-empty chat url and the role id
            // parses to a number above 0; a non-numeric role id or a null init bean throws here
            // and is dropped silently, so the sync still goes ahead.
            if (!TextUtils.isEmpty(initBean.getChatUrl()) && Long.parseLong(gameRoleData.getRole_id()) > 0) {
                ChatFloatManager.getInstance().init(mActivity).show();
                WebSocketIM.getInstance().connect();
            }
        } catch (Exception e) {
        }

        // Runs on the io scheduler and delivers on the main thread; unlike the other requests it
        // has no retry.
        APIModel.getInstance().syncGameData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponse<SyncGameDataBean>>() {
                    @Override
                    public void onNext(BaseResponse<SyncGameDataBean> baseResponse) {
                        try {
                            if (baseResponse.isSuccess()) {
                                // The listener is told of success before the recharge data is
                                // read, so an exception while reading it only logs.
                                SDK.getInstance().getSDKListener().onSubmitDataSuccess();
                                SyncGameDataBean result = baseResponse.getResult();
                                SyncGameDataBean.Recharge recharge = result.getRecharge();
                                if (recharge != null && recharge.amount > 0) {
                                    // The amount is divided by 100 and reported in USD, so 499
                                    // becomes 4.99; only amounts above 0 are reported.
                                    FacebookADS.getInstance(mActivity).logPurchasedEvent(recharge.getItemName(), recharge.getOrderId(), "USD", (double) recharge.getAmount() / 100);
                                }
                            } else {
                                SDK.getInstance().getSDKListener().onSubmitDataFail(baseResponse.getCode(), baseResponse.getMessage());

                            }
                        } catch (Exception e) {
                            Logs.e("同步失敗:" + e.getMessage());
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }


    /**
     * The host activity has to forward its results here; Google login and the Facebook manager get
     * them first, then every dialog in BaseDialog.mDialogs in list order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("onActivityResult");
        GoogleLoginManager.getGoogleLoginManager().onActivityResult(requestCode, resultCode, data);
        FacebookManager.getFacebookManager().onActivityResult(requestCode, resultCode, data);
        for (BaseDialog dialog : BaseDialog.mDialogs) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results go only to the open SDK dialogs.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logs.i("onRequestPermissionsResult");
        for (BaseDialog dialog : BaseDialog.mDialogs) {
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public InitBean getInitBean() {
        return mInitBean;
    }

    /**
     * Setting a non-null bean is what lets login proceed.
     */
    public void setInitBean(InitBean initBean) {
        mInitBean = initBean;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public SDKListener getSDKListener() {
        return mSDKListener;
    }

    public LoginBean getLoginBean() {
        return mLoginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        mLoginBean = loginBean;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * A non-null user is what pay, pay2 and synchroniGameData check before running.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public GameRoleData getGameRoleData() {
        return mGameRoleData;
    }

    public boolean isQuickLogin() {
        return isQuickLogin;
    }

    /**
     * Turns the quick-login path in login() on or off; logout turns it off.
     */
    public void setQuickLogin(boolean quickLogin) {
        isQuickLogin = quickLogin;
    }

    /**
     * Shared container that pay, pay2 and synchroniGameData add their subscriptions to and that
     * logout clears.
     */
    public CompositeDisposable getDisposable() {
        return disposable;
    }

    public Map<Integer, String> getPopRecordMap() {
        return popRecordMap;
    }
}
