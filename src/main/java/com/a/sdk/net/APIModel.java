/*
 * Wraps each SDK server endpoint as an RxJava Observable built on the ApiService proxy that Api
 * creates. Most requests carry a seconds timestamp under "tts". Phone numbers, emails, usernames
 * and passwords pass through EnDeHelp helpers keyed by that timestamp, the auth code or the
 * verification code before they are sent. Every login and register method hands a successful
 * BaseResponse<LoginBean> to reInitBean. That method decodes and stores the user, reports
 * analytics, calls propupch, may show a web dialog and wait for it, then calls reInit and
 * overwrites the user's identity fields before emitting the User. In these chains a failed
 * response becomes an error carrying the server message.
 */
package com.a.sdk.net;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.Observer;
import a.a.sdk.io.reactivex.android.schedulers.AndroidSchedulers;
import a.a.sdk.io.reactivex.functions.Function;
import a.a.sdk.io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.a.sdk.SDK;
import com.a.sdk.bean.AuthCodeBean;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.InitBean;
import com.a.sdk.bean.LoginBean;
import com.a.sdk.bean.LoginListBean;
import com.a.sdk.bean.Order;
import com.a.sdk.bean.OrderStatusQueryBean;
import com.a.sdk.bean.ReInitBean;
import com.a.sdk.bean.SignUrl;
import com.a.sdk.bean.SyncGameDataBean;
import com.a.sdk.bean.User;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.AppsFlyerManager;
import com.a.sdk.manager.BuglyManager;
import com.a.sdk.manager.FacebookADS;
import com.a.sdk.manager.FirebaseManager;
import com.a.sdk.manager.GameBaseInfoManager;
import com.a.sdk.ui.dialog.WebDialog;
import com.a.sdk.utils.EnDeHelp;
import com.a.sdk.utils.EncryptUtils;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class APIModel {

    private static APIModel mAPIModel;

    /**
     * Builds a new APIModel on every call and stores it in mAPIModel. The class has no other
     * state, so every instance behaves the same.
     */
    public synchronized static APIModel getInstance() {
        mAPIModel = new APIModel();
        return mAPIModel;
    }

    public Observable<BaseResponse<InitBean>> init(Context context) {
        // Each wrapper asks Api for a fresh ApiService proxy from its current Retrofit, so after
        // Api.reCreate the next call uses the rebuilt client. The returned Observable sends
        // nothing until it is subscribed, and it sends again on each new subscription.
        return Api.getInstance().create(ApiService.class).init();
    }

    public Observable<BaseResponse<SyncGameDataBean>> syncGameData(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).syncGameData(map);
    }

    public Observable<BaseResponse<Order>> createPayOrder(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).createPayOrder(map);
    }

    public Observable<BaseResponse> setnetmsg(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).setnetmsg(map);
    }

    public Observable<BaseResponse> getaf(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).getaf(map);
    }

    public Observable<BaseResponse<LinkedList<LoginListBean>>> getLoginList() {
        return Api.getInstance().create(ApiService.class).getLoginList();
    }

    public Observable<BaseResponse<SyncGameDataBean>> getLoginShowMenu() {
        // If no response arrives within 3000 ms, the stream ends with a TimeoutException error
        // instead of a result, so callers need an error path for slow servers.
        return Api.getInstance().create(ApiService.class).getLoginShowMenu().timeout(3000, TimeUnit.MILLISECONDS);
    }

    public Observable<BaseResponse<Object>> logout() {
        return Api.getInstance().create(ApiService.class).logout();
    }

    public Observable<BaseResponse<SignUrl>> createPayUrl(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).createPayUrl(map);
    }

    public Observable<BaseResponse<OrderStatusQueryBean>> queryOrder(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).queryOrder(map);
    }

    public Observable<BaseResponse<AuthCodeBean>> getAuthCode() {
        // The request type is fixed to "login"; passwdLogin and phoneLogin both need the
        // AuthCodeBean this returns.
        Map<String, String> map = new HashMap<>();
        map.put("type", "login");
        // Epoch milliseconds are integer-divided to seconds before being turned into a string,
        // e.g. 1234567 ms becomes "1234".
        map.put("tts", System.currentTimeMillis() / 1000 + "");
        return Api.getInstance().create(ApiService.class).getAuthCode(map);
    }

    public Observable<BaseResponse<String>> googlePaySubmit(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).googlePaySubmit(map);
    }

    public Observable<BaseResponse<String>> ownpayverify(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).ownpayverify(map);
    }


    /**
     * 发送验证码
     *
     * @param countryCode country code
     * @param sms         phone
     * @param type        login || reg
     * @return BaseResponse
     */
    public Observable<BaseResponse<Object>> sendCode(String countryCode, String sms, String type) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the countryCode key is
        // left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("countryCode", countryCode);
        }
        map.put("tts", System.currentTimeMillis() / 1000 + "");
        // The mobile is encrypted with the "tts" value read back from the map. This guarantees the
        // key matches the timestamp that is sent, so "tts" must be put first.
        map.put("mobile", EnDeHelp.aesEn(sms, map.get("tts")));
        map.put("type", type);
        return Api.getInstance()
                .create(ApiService.class)
                .sendCode(map)
                .flatMap(new Function<BaseResponse<Object>, ObservableSource<BaseResponse<Object>>>() {
                    @Override
                    public ObservableSource<BaseResponse<Object>> apply(BaseResponse<Object> baseResponse) throws Exception {
                        // Both branches show the server message. On failure the stream completes
                        // empty, so subscribers see onComplete with no onNext and must treat a
                        // missing item as failure.
                        if (baseResponse.isSuccess()) {
                            JJToastUtils.show(baseResponse.getMessage());
                            return Observable.just(baseResponse);
                        } else {
                            JJToastUtils.show(baseResponse.getMessage());
                            return Observable.empty();
                        }
                    }
                });
    }

    /**
     * 发送邮箱验证码
     */
    public Observable<BaseResponse<Object>> sendMailCode(String email, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("tts", System.currentTimeMillis() / 1000 + "");
        map.put("email", EnDeHelp.aesEn(email, map.get("tts")));
        map.put("type", type);
        return Api.getInstance()
                .create(ApiService.class)
                .sendMailCode(map)
                .flatMap(new Function<BaseResponse<Object>, ObservableSource<BaseResponse<Object>>>() {
                    @Override
                    public ObservableSource<BaseResponse<Object>> apply(BaseResponse<Object> baseResponse) throws Exception {
                        // The message is shown in either case and the response is always passed
                        // on, so unlike sendCode the caller must check isSuccess itself.
                        if (baseResponse.isSuccess()) {
                            JJToastUtils.show(baseResponse.getMessage());
                        } else {
                            JJToastUtils.show(baseResponse.getMessage());
                        }
                        return Observable.just(baseResponse);
                    }
                });
    }

    public Observable<User> facebookLogin(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).facebookLogin(map)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        // On success a Firebase event is logged before reInitBean runs with
                        // isRegister false, which makes reInitBean report a login rather than a
                        // registration.
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "facebookLogin");
                            FirebaseManager.getFirebaseManager().logEvent("facebookLogin", bundle);
                            return reInitBean(false, "facebookLogin", result);
                        } else {
                            // The server message becomes the Exception text, so subscribers get it
                            // in onError.
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    public Observable<User> googleLogin(Map<String, String> map) {
        return Api.getInstance().create(ApiService.class).googleLogin(map)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "googleLogin");
                            FirebaseManager.getFirebaseManager().logEvent("googleLogin", bundle);
                            return reInitBean(false, "googleLogin", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    public Observable<User> phoneLogin(String sms, String smsCode, AuthCodeBean codeBean) {
        // codeBean must be non-null: getAuthcode is called while the map is built, before any
        // request, and a null bean throws there.
        Map<String, String> param_mobile = new HashMap<>();
        param_mobile.put("tts", System.currentTimeMillis() / 1000 + "");
        param_mobile.put("mobile", EnDeHelp.aesEn(sms, param_mobile.get("tts")));
        param_mobile.put("code", smsCode);
        // The auth code is sent in plain form next to the SMS code; the mobile number is keyed by
        // the timestamp instead.
        param_mobile.put("authcode", codeBean.getAuthcode());
        return Api.getInstance().create(ApiService.class)
                .mobileLogin(param_mobile)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "phoneLogin");
                            FirebaseManager.getFirebaseManager().logEvent("phoneLogin", bundle);
                            return reInitBean(false, "phoneLogin", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * 手机注册请求
     */
    public Observable<User> phoneRegiter(String sms, String pwd, String smsCode) {
        // The timestamp is computed once, so "tts", "ts" and the key used for the password all
        // carry the same value.
        String ts = System.currentTimeMillis() / 1000 + "";
        Map<String, String> param_reg = new HashMap<>();
        param_reg.put("tts", ts);
        param_reg.put("mobile", EnDeHelp.aesEn(sms, param_reg.get("tts")));
        // Unlike the mobile, the password goes through userRegiter with the raw ts string rather
        // than aesEn.
        param_reg.put("passwd", EnDeHelp.userRegiter(pwd, ts));
        param_reg.put("ts", ts);
        param_reg.put("code", smsCode);
        return Api.getInstance().create(ApiService.class)
                .phoneRegiter(param_reg)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "phoneRegiter");
                            FirebaseManager.getFirebaseManager().logEvent("phoneRegiter", bundle);
                            return reInitBean(true, "phoneRegiter", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * 游客注册
     */
    public Observable<User> visitorReg() {
        // Only the timestamp is sent; the server's reply supplies the whole account.
        String ts = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("tts", ts);
        return Api.getInstance()
                .create(ApiService.class)
                .visitorRegiter(map)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "visitorReg");
                            FirebaseManager.getFirebaseManager().logEvent("visitorReg", bundle);
                            // The Firebase event is named "visitorReg", but reInitBean receives
                            // "accountRegister". The AppsFlyerManager and FacebookADS registration
                            // calls therefore record this the same as accountRegister.
                            return reInitBean(true, "accountRegister", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });

    }

    /**
     * 账号注册
     */
    public Observable<User> accountRegister(String username, String pwd) {
        String ts = System.currentTimeMillis() / 1000 + "";
        Map<String, String> param_login = new HashMap<>();
        param_login.put("tts", ts);
        param_login.put("username", EnDeHelp.aesEn(username, param_login.get("tts")));
        // The password uses the registration helper with the same seconds timestamp that keys the
        // username.
        param_login.put("passwd", EnDeHelp.userRegiter(pwd, ts));

        return Api.getInstance()
                .create(ApiService.class)
                .accountRegister(param_login)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "accountRegister");
                            FirebaseManager.getFirebaseManager().logEvent("accountRegister", bundle);
                            return reInitBean(true, "accountRegister", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });

    }

    /**
     * 账号登录
     */
    public Observable<User> passwdLogin(String username, String pwd, AuthCodeBean codeBean) {
        // codeBean must be non-null, since getAuthcode is read twice while the request is built.
        Map<String, String> param_login = new HashMap<>();
        param_login.put("tts", System.currentTimeMillis() / 1000 + "");
        param_login.put("username", EnDeHelp.aesEn(username, param_login.get("tts")));
        // The password is keyed by the auth code, not the timestamp. The same auth code is also
        // sent in plain form under "authcode".
        param_login.put("passwd", EnDeHelp.userLogin(pwd, codeBean.getAuthcode()));
        param_login.put("authcode", codeBean.getAuthcode());
        return Api.getInstance().create(ApiService.class)
                .passwdLogin(param_login)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "passwd");
                            FirebaseManager.getFirebaseManager().logEvent("passwd", bundle);
                            return reInitBean(false, "passwdLogin", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * 邮箱注册
     */
    public Observable<User> emailReg(String email, String pwd, String code) {
        Map<String, String> param_login = new HashMap<>();
        param_login.put("tts", System.currentTimeMillis() / 1000 + "");
        param_login.put("email", EnDeHelp.aesEn(email, param_login.get("tts")));
        // Here the password goes through aesEn with the timestamp, unlike the userRegiter helper
        // used by the phone and account registers.
        param_login.put("passwd", EnDeHelp.aesEn(pwd, param_login.get("tts")));
        param_login.put("code", code);
        return Api.getInstance().create(ApiService.class)
                .emailReg(param_login)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        if (result.isSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("value", "emailReg");
                            FirebaseManager.getFirebaseManager().logEvent("emailReg", bundle);
                            return reInitBean(true, "emailReg", result);
                        } else {
                            return Observable.error(new Exception(result.getMessage()));
                        }
                    }
                });

    }

    /**
     * Resets the password of a phone account using the sent verification code.
     */
    public Observable<BaseResponse<Object>> resetPassWord(String s, String p, String c) {
        Map<String, String> param_forget = new HashMap<>();
        String ts = System.currentTimeMillis() / 1000 + "";
        param_forget.put("tts", ts);
        param_forget.put("mobile", EnDeHelp.aesEn(s, ts));
        // The new password is derived with the verification code c as its key, and c itself is
        // also sent. The type is fixed to "ret". The raw response is returned with no success
        // check.
        param_forget.put("newpw", EnDeHelp.findPassword(p, c));
        param_forget.put("code", c);
        param_forget.put("type", "ret");
        return Api.getInstance().create(ApiService.class)
                .resetPassWord(param_forget);
    }

    /**
     * Resets the password of an email account using the sent verification code.
     */
    public Observable<BaseResponse<Object>> eResetPassWord(String s, String p, String c) {
        String ts = System.currentTimeMillis() / 1000 + "";
        Map<String, String> param_forget = new HashMap<>();
        param_forget.put("tts", ts);
        param_forget.put("email", EnDeHelp.aesEn(s, ts));
        // Same rules as resetPassWord, but the identifier is an encrypted email under the "email"
        // key.
        param_forget.put("newpw", EnDeHelp.findPassword(p, c));
        param_forget.put("code", c);
        param_forget.put("type", "ret");
        return Api.getInstance().create(ApiService.class).eResetPassWord(param_forget);
    }

    /**
     * 首次登陆回调
     */
    public Observable<User> reInitBean(boolean isRegister, String event, final BaseResponse<LoginBean> result) {
        // The success check is repeated because refreshToken passes responses through without
        // checking them first.
        if (!result.isSuccess()) {
            return Observable.error(new Exception(result.getMessage()));
        } else {
            final LoginBean loginBean = result.getResult();
            // The LoginBean is stored on SDK now; a successful reInit later replaces it with the
            // cp LoginBean.
            SDK.getInstance().setLoginBean(loginBean);
            // The user JSON is decoded with the secret from the same LoginBean and then parsed
            // into a User.
            final String decodeUserString = EnDeHelp.userDe(loginBean.getUser(), loginBean.getSecrect());
            final User user = GsonUtils.gson.fromJson(decodeUserString, User.class);
            // The secret is kept on the User because refreshToken later hashes it to build the
            // refresh token.
            user.setSecrect(loginBean.getSecrect());
            SDK.getInstance().setUser(user);
            BuglyManager.getInstance().putUserData("SdkMainUid", user.getUid());
            // On registration each tracker call is wrapped in its own try/catch, so a failure in
            // one neither skips the other nor ends the chain. The login-path trackLogin is not
            // wrapped, and an exception there surfaces as onError.
            if (isRegister) {
                try {
                    AppsFlyerManager.getInstance().trackRegisterSuccess(event, user.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    FacebookADS.getInstance(SDK.getInstance().getActivity()).logRegistrationComplete(event, user.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppsFlyerManager.getInstance().trackLogin(event, user.getUid());
            }
            // map (uid and token) and map1 (secret) are captured by the later steps and sent
            // unchanged to both propupch and reInit.
            Map<String, String> map = new HashMap<>();
            map.put("uid", user.getUid());
            map.put("token", user.getToken());
            // Only whether a token arrived is logged, never the token itself.
            Logs.i("reInitBean token", user.getToken() != null ? "received" : "missing");
            Map<String, String> map1 = new HashMap<>();
            map1.put("secrect", loginBean.getSecrect());
            return Api.getInstance()
                    .create(ApiService.class)
                    .propupch(map, map1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<BaseResponse<Map<String, Object>>, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(BaseResponse<Map<String, Object>> mapBaseResponse) throws Exception {
                            // Gson parses numbers in an untyped Map as Double, hence the cast. A
                            // null result or a missing "type" throws NullPointerException, which
                            // ends the chain with onError.
                            double type = (double) mapBaseResponse.getResult().get("type");
                            String url = (String) mapBaseResponse.getResult().get("url");
                            // Type 10 yields an Observable that shows a web page and emits true
                            // only once the dialog is dismissed. Any other type emits false at
                            // once. Either value just moves the chain on to reInit.
                            if (type == 10) {
                                return new Observable<Boolean>() {
                                    @Override
                                    public void subscribeActual(Observer<? super Boolean> observer) {
                                        // This local map shadows the outer one and describes the
                                        // app and device for the web page only; it is not sent to
                                        // reInit.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("uid", user.getUid());
                                        map.put("token", user.getToken());
                                        map.put("appid", SDKParams.getInstance(SDK.getInstance().getActivity()).getAppId());
                                        map.put("packageName", SDK.getInstance().getActivity().getPackageName() + "");
                                        map.put("signature", GameBaseInfoManager.getInstance().getSignatureMD5() + "");
                                        map.put("version", SDK.SDK_VER);
                                        map.put("os", "Android");
                                        map.put("language", Locale.getDefault().getLanguage() + "");
                                        map.put("country", Locale.getDefault().getCountry() + "");
                                        map.put("simulator", GameBaseInfoManager.getInstance().isSimulator() + "");
                                        map.put("packageType", SDKParams.getInstance(SDK.getInstance().getActivity()).getPackageType() + "");
                                        map.put("versionCode", GameBaseInfoManager.getInstance().getPackageVersionCode() + "");
                                        map.put("versionName", GameBaseInfoManager.getInstance().getPackageVersionName() + "");
                                        final WebDialog dialog = new WebDialog(SDK.getInstance().getActivity(), 5);
                                        // Not cancelable, so back presses and outside touches do
                                        // not close it. The chain stays waiting until the dialog
                                        // is dismissed by its own code.
                                        dialog.setCancelable(false);
                                        // Dismissal is the only place this Observable emits and
                                        // completes, so reInit never runs while the dialog is
                                        // open.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                observer.onNext(true);
                                                observer.onComplete();
                                            }
                                        });
                                        // The dialog is shown before the URL is built. If building
                                        // it throws, the exception is only printed and the dialog
                                        // stays up with no page.
                                        dialog.show();
                                        try {
                                            URL url1 = new URL(SDKParams.getInstance(SDK.getInstance().getActivity()).getServerUrl());
                                            // The two-argument URL constructor resolves url
                                            // against the server URL. A relative path replaces the
                                            // last segment of the server path, while an absolute
                                            // url replaces the server URL entirely.
                                            dialog.loadUrl(new URL(url1, url).toString(), map);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                            }
                            return Observable.just(false);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<Boolean, ObservableSource<BaseResponse<ReInitBean>>>() {
                        @Override
                        public ObservableSource<BaseResponse<ReInitBean>> apply(Boolean aBoolean) throws Exception {
                            // The boolean is ignored; reInit always receives the original uid,
                            // token and secret maps.
                            return Api.getInstance()
                                    .create(ApiService.class)
                                    .reInit(map, map1);
                        }
                    }).map(new Function<BaseResponse<ReInitBean>, User>() {
                        @Override
                        public User apply(BaseResponse<ReInitBean> reInitBeanBaseResponse) throws Exception {
                            // On success the cp LoginBean is decoded with its own secret. It
                            // replaces the stored LoginBean, and the returned appid is saved into
                            // SDKParams.
                            if (reInitBeanBaseResponse.isSuccess()) {
                                Activity activity = SDK.getInstance().getActivity();
                                ReInitBean reInitBean = reInitBeanBaseResponse.getResult();
                                String appid = reInitBean.getAppid();
                                String extra = reInitBean.getExtra();
                                reInitBean.getConfig();
                                LoginBean cp = reInitBean.getCp();
                                String decodeCpInfoString = EnDeHelp.userDe(cp.getUser(), cp.getSecrect());
                                User reUser = GsonUtils.gson.fromJson(decodeCpInfoString, User.class);
                                Logs.i("reUser:", reUser.getUid());
                                SDK.getInstance().setLoginBean(cp);
                                SDKParams.getInstance(activity).setAppid(appid);
                                // The same User object decoded at the start of this method is
                                // updated in place with cp's secret, token, name, mobile, uid,
                                // type and the extra string, so the emitted user carries the cp
                                // identity.
                                user.setSecrect(cp.getSecrect());
                                user.setToken(reUser.getToken());
                                user.setUsername(reUser.getUsername());
                                user.setMobile(reUser.getMobile());
                                user.setUid(reUser.getUid());
                                user.setType(reUser.getType());
                                user.setExtra(extra);
                                return user;
                            } else {
                                // A failed reInit whose code is 10000 still completes the login
                                // with the first user, unchanged. Any other failure code becomes
                                // an error with the server message.
                                if (reInitBeanBaseResponse.getCode() != 10000) {
                                    throw new Exception(reInitBeanBaseResponse.getMessage());
                                } else {
                                    return user;
                                }
                            }
                        }
                    });
        }

    }


    /**
     * Refresh Token
     */
    public Observable<User> refreshToken(User user) {
        // Requires SDK to hold an Activity, since SDKParams is read through it for both the
        // current and the old app id.
        Activity context = SDK.getInstance().getActivity();
        String appOldid = SDKParams.getInstance(context).getOldAppId();
        // The MD5 input concatenates uid, app id, old app id and secret. substring(16, 24) keeps 8
        // characters, at indexes 16 through 23, and throws if the digest string is shorter than
        // 24.
        String oldToken = EncryptUtils.getMD5(user.getUid() + SDKParams.getInstance(context).getAppId() + appOldid + user.getSecrect()).substring(16, 24);
        Map<String, String> map1 = new HashMap<>();
        // The refresh token is that 8-character prefix followed directly by the current token.
        map1.put("refresh_token", oldToken + user.getToken());
        return Api.getInstance().create(ApiService.class)
                .refreshToken(map1)
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(BaseResponse<LoginBean> result) throws Exception {
                        // The response goes straight to reInitBean, which turns a failure into an
                        // error and treats success as a login under the event "refreshToken".
                        return reInitBean(false, "refreshToken", result);
                    }
                });
    }

}
