/*
 * Runs each way of signing in or registering as an RxJava request to APIModel, and sends every
 * successful result through one shared success routine. For the account, email, phone and password
 * flows, the plain password is encrypted with EnDeHelp.dbPassEn before the user is saved. The
 * private success routine saves the user, updates SDK state and the UI, and then tells the game
 * through the SDK listener. Errors are shown as a toast and do not reach that listener, except in
 * quick login, which falls back to a full SDK login. Each method subscribes once and returns at
 * once, and results arrive on the observer callbacks.
 */
package com.a.sdk.mvc.model;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Function;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.a.sdk.SDK;
import com.a.sdk.bean.AuthCodeBean;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.SyncGameDataBean;
import com.a.sdk.bean.User;
import com.a.sdk.manager.BuglyManager;
import com.a.sdk.manager.GooglePayManager;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.dialog.BaseDialog;
import com.a.sdk.ui.dialog.VisitorRegDialog;
import com.a.sdk.ui.dialog.floatwindow.FloatManager;
import com.a.sdk.ui.dialog.floatwindow.TopFloatviewManager;
import com.a.sdk.utils.EnDeHelp;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

import java.util.Map;

public class LoginModel {
    /**
     * 登录成功后方法
     *
     * @param user
     */
    private void onLoginSucceed(Context context, User user) {
        BuglyManager.getInstance().setUserId(user.getUid());
        Logs.i(GsonUtils.toPrettyFormat(GsonUtils.unicodeDecode(GsonUtils.gson.toJson(user))));
        Logs.i("LoginSucceed");
            // The id passed to the game depends on the init config: when opensuser is 1, the first
            // entry of the user's suser list supplies suid, so that list must not be empty; for
            // any other value, suid is simply the uid.
            user.setSuid(SDK.getInstance().getInitBean().getOpensuser()==1?user.getSuser().get(0).getSuid():user.getUid());

        // The user is saved locally before SDK state changes, so a later phone login can find this
        // user's stored password by uid.
        UserLoginManager.getInstance().saveUser(context, user);
        // Closes all open SDK dialogs, such as the login form, before the welcome banner and the
        // floating button appear.
        BaseDialog.dismissAllDialog();
        // SDK state is set here, before onLoginSuccess below, so SDK calls the game makes inside
        // that callback already see the logged-in user.
        SDK.getInstance().setQuickLogin(true);
        SDK.getInstance().setUser(user);

        TopFloatviewManager topFloatviewManager = new TopFloatviewManager();
        // The banner text is the multilingual entry at index 31.
        String characters = MultilingualManager.getMultilingualManager().getCharacters(31);
        topFloatviewManager.show(SDK.getInstance().getActivity(), characters);

        FloatManager.getInstance(SDK.getInstance().getActivity()).showFloatView();
        // Runs the Google Play check for unconsumed purchases, with false as its flag, now that a
        // user is known.
        GooglePayManager.getInstance(SDK.getInstance().getActivity()).checkUnconsumedPurchases(false);
        // The game receives suid (chosen above), not the raw uid, together with the token and the
        // extra data.
        SDK.getInstance().getSDKListener().onLoginSuccess(user.getSuid(), user.getToken(),user.getExtra());
        // Fire-and-forget menu sync, run on the io scheduler with its result delivered on the main
        // thread; it is started after the game has already been told of the login.
        new APIModel().getLoginShowMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<BaseResponse<SyncGameDataBean>>() {
                    @Override
                    public void onNext(BaseResponse<SyncGameDataBean> syncGameDataBeanBaseResponse) {
                        try {
                            SyncGameDataBean result = syncGameDataBeanBaseResponse.getResult();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The subscription is added to the SDK's shared disposable container, so
                        // the SDK can cancel it along with its other requests.
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }

    /**
     * Precondition: context must be an Activity, because it is cast for the loading UI in
     * applySchedulers; any other Context throws ClassCastException.
     */
    public void accountRegister(Context context, String username, String pass) {
        APIModel.getInstance().accountRegister(username, pass)
                .compose(new RxUtils().applySchedulers((Activity) context, MultilingualManager.getMultilingualManager().getCharacters(56)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        // Only the encrypted form of the password the user typed is kept on the
                        // returned user, and it is then saved.
                        user.setPasswd(EnDeHelp.dbPassEn(pass));
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Same flow as accountRegister, except that the request goes through RetryWithDelay(2, 500)
     * before the scheduler and loading transformer; context must again be an Activity.
     */
    public void emailReg(Context context, String email, String pass, String code) {

        APIModel.getInstance()
                .emailReg(email, pass, code)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxUtils().applySchedulers((Activity) context, MultilingualManager.getMultilingualManager().getCharacters(56)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        user.setPasswd(EnDeHelp.dbPassEn(pass));
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    public void facebookLogin(Context context, Map<String, String> map) {
        // The social login flows show loading on SDK.getInstance().getActivity() instead of the
        // passed context, so the context is never cast here; no password is set, because the map
        // carries the third-party credentials.
        APIModel.getInstance().facebookLogin(map).retryWhen(new RetryWithDelay(1, 200))
                .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), MultilingualManager.getMultilingualManager().getCharacters(55)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Same as facebookLogin apart from the API call, with the same retry settings and loading text
     * index 55.
     */
    public void googleLogin(Context context, Map<String, String> map) {
        APIModel.getInstance().googleLogin(map).retryWhen(new RetryWithDelay(1, 200))
                .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), MultilingualManager.getMultilingualManager().getCharacters(55)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    public void login(Context context, String name, String pass) {
        // Two chained requests: an auth code is fetched first and then passed to passwdLogin.
        // Because retryWhen wraps the whole chain, a retry fetches a new auth code as well as
        // retrying the login.
        APIModel.getInstance().getAuthCode().flatMap(new Function<BaseResponse<AuthCodeBean>, ObservableSource<User>>() {

            @Override
            public ObservableSource<User> apply(BaseResponse<AuthCodeBean> authCodeBeanBaseResponse) throws Exception {
                if (authCodeBeanBaseResponse.isSuccess()) {
                    return APIModel.getInstance().passwdLogin(name, pass, authCodeBeanBaseResponse.getResult());
                } else {
                    // When the auth code request fails, the server message is shown and the chain
                    // completes empty, so onNext never runs and no login happens; onError does not
                    // run either.
                    JJToastUtils.show(authCodeBeanBaseResponse.getMessage());
                }
                return Observable.empty();
            }
        }).retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), MultilingualManager.getMultilingualManager().getCharacters(55)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        user.setPasswd(EnDeHelp.dbPassEn(pass));
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Same auth-code-then-login chain as login, but this login is done with a captcha rather than
     * a password.
     */
    public void phoneLogin(Context context, String username, String captcha) {
        SDK.getInstance().getActivity();
        APIModel.getInstance()
                .getAuthCode()
                .flatMap(new Function<BaseResponse<AuthCodeBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<AuthCodeBean> authCodeBeanBaseResponse) throws Exception {
                        if (authCodeBeanBaseResponse.isSuccess()) {
                            AuthCodeBean authCodeBean = authCodeBeanBaseResponse.getResult();
                            return APIModel.getInstance().phoneLogin(username, captcha, authCodeBean);
                        } else {
                            JJToastUtils.show(authCodeBeanBaseResponse.getMessage());
                        }
                        return Observable.empty();
                    }
                }).retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxUtils().applySchedulers(SDK.getInstance().getActivity(), MultilingualManager.getMultilingualManager().getCharacters(55)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        // The phone login response may not contain a password. Example: the server
                        // returns an empty passwd for uid 42, so the locally saved user 42 is
                        // looked up and its stored password is decrypted; if no such user exists,
                        // passwd stays empty and the user is saved without one.
                        String passwd = user.getPasswd();
                        if (TextUtils.isEmpty(passwd)) {
                            User user1 = UserLoginManager.getInstance().findUser(SDK.getInstance().getActivity(), user.getUid());
                            if (user1 != null) {
                                passwd = EnDeHelp.dbPassDe(user1.getPasswd());
                            }
                        }
                        if (!TextUtils.isEmpty(passwd)) {
                            // The password, taken from the server or from local storage, is
                            // encrypted again, so the saved value always has the same encrypted
                            // form.
                            user.setPasswd(EnDeHelp.dbPassEn(passwd));
                        }
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Registration flow that matches emailReg: two retries at 500, loading text index 56, and
     * context must be an Activity.
     */
    public void phoneRegiter(Context context, String phone, String pass, String code) {
        APIModel.getInstance().phoneRegiter(phone, pass, code)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxUtils().applySchedulers((Activity) context, MultilingualManager.getMultilingualManager().getCharacters(56)))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        user.setPasswd(EnDeHelp.dbPassEn(pass));
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Refreshes the saved session token without the RxUtils transformer, so no loading UI is shown
     * here; schedulers are set inline.
     */
    public void quickLogin(Context context, User oldUser) {
        APIModel.getInstance().refreshToken(oldUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 500))
                .subscribe(new MyObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        BaseDialog.dismissAllDialog();
                        // Keeps oldUser's password value as it is, with no dbPassEn call, unlike
                        // the other flows, so the value that was already saved is written back
                        // unchanged.
                        user.setPasswd(oldUser.getPasswd());
                        onLoginSucceed(context, user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                        BaseDialog.dismissAllDialog();
                        // On failure the quick-login flag is cleared before SDK.login() is called,
                        // so the SDK's full login runs rather than another quick login.
                        SDK.getInstance().setQuickLogin(false);
                        SDK.getInstance().login();
                    }
                });
    }

    public void visitorReg(final Context context) {
        APIModel.getInstance()
                .visitorReg()
                .retryWhen(new RetryWithDelay(1, 500))
                .compose(new RxUtils().applySchedulers((Activity) context, null))
                .subscribe(new MyObserver<User>() {

                    @Override
                    public void onNext(User user) {
                        // The visitor password comes from the server and is encrypted before
                        // saving; registration type 1 is recorded on the user.
                        user.setPasswd(EnDeHelp.dbPassEn(user.getPasswd()));
                        user.setRegiterType(1);
                        VisitorRegDialog dialog = new VisitorRegDialog(context);
                        // The dialog cannot be cancelled, so the login finishes only when OK is
                        // tapped; onLoginSucceed is deferred until then.
                        dialog.setCancelable(false);
                        dialog.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onLoginSucceed(context, user);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        JJToastUtils.show(e.getMessage());
                    }
                });
    }
}
