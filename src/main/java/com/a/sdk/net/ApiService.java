/*
 * Declares the SDK's HTTP endpoints for Retrofit. Each method names a POST path and returns an
 * RxJava Observable that performs the call when it is subscribed. Form-encoded methods send the
 * entries of a caller-built map as form fields, and the methods without parameters declare no
 * fields. Two methods also take a map that is sent as extra headers. Each reply is parsed into
 * BaseResponse, whose type argument gives the expected payload bean; Object, or the raw type,
 * leaves the payload untyped.
 */
package com.a.sdk.net;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.retrofit2.http.FieldMap;
import a.a.sdk.retrofit2.http.FormUrlEncoded;
import a.a.sdk.retrofit2.http.HeaderMap;
import a.a.sdk.retrofit2.http.POST;

import com.a.sdk.bean.AppTipBean;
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

import java.util.LinkedList;
import java.util.Map;

/**
 * The paths have no leading slash, so Retrofit resolves each one against the base URL of the
 * client that creates this interface and keeps that base path.
 */
public interface ApiService {


    /**
     * 初始化认证
     */
    @POST("scada/active")
    Observable<BaseResponse<InitBean>> init();

    /**
     * No fields are declared here; the reply's payload is an ordered LinkedList of login-list
     * entries.
     */
    @POST("common/loginlist")
    Observable<BaseResponse<LinkedList<LoginListBean>>> getLoginList();

    /**
     * 广告投放
     */
    @FormUrlEncoded
    @POST("Common/getaf")
    Observable<BaseResponse> getaf(@FieldMap Map<String, String> params);

    //上報网络信息
    @FormUrlEncoded
    @POST("scada/setnetmsg")
    Observable<BaseResponse> setnetmsg(@FieldMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("oauth2/sendReq")
    Observable<BaseResponse<AuthCodeBean>> getAuthCode(@FieldMap Map<String, String> params);

    /**
     * Takes the same kind of field map as the other register and login calls and, like them,
     * expects a LoginBean payload.
     */
    @FormUrlEncoded
    @POST("oauth2/emailReg")
    Observable<BaseResponse<LoginBean>> emailReg(@FieldMap Map<String, String> params);

    /**
     * The payload is typed Object, so for callers of this call only the reply's envelope has a
     * known shape.
     */
    @FormUrlEncoded
    @POST("ecode/sendCode")
    Observable<BaseResponse<Object>> sendMailCode(@FieldMap Map<String, String> params);

    /**
     * Resets a password from form fields and returns only the envelope, like resetPassWord below.
     */
    @FormUrlEncoded
    @POST("user/eret")
    Observable<BaseResponse<Object>> eResetPassWord(@FieldMap Map<String, String> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("code/sendcode")
    Observable<BaseResponse<Object>> sendCode(@FieldMap Map<String, String> params);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("oauth2/login")
    Observable<BaseResponse<LoginBean>> passwdLogin(@FieldMap Map<String, String> params);

    /**
     * 游客注册
     */
    @FormUrlEncoded
    @POST("oauth2/visitorreg")
    Observable<BaseResponse<LoginBean>> visitorRegiter(@FieldMap Map<String, String> params);


    /**
     * 刷新Token
     */
    @FormUrlEncoded
    @POST("oauth2/refreshtoken")
    Observable<BaseResponse<LoginBean>> refreshToken(@FieldMap Map<String, String> params);

    /**
     * 注销
     */
    @POST("oauth2/logout")
    Observable<BaseResponse<Object>> logout();

    /**
     * Same shape as eResetPassWord, but it posts to a different path.
     */
    @FormUrlEncoded
    @POST("user/mret")
    Observable<BaseResponse<Object>> resetPassWord(@FieldMap Map<String, String> params);

    /**
     * 谷歌登陆
     */
    @FormUrlEncoded
    @POST("open/oauth/googleLogin")
    Observable<BaseResponse<LoginBean>> googleLogin(@FieldMap Map<String, String> params);

    /**
     * FB登陆
     */
    @FormUrlEncoded
    @POST("open/oauth/facebookLogin")
    Observable<BaseResponse<LoginBean>> facebookLogin(@FieldMap Map<String, String> params);

    /**
     * 移动登录
     */
    @FormUrlEncoded
    @POST("oauth2/mobilelogin")
    Observable<BaseResponse<LoginBean>> mobileLogin(@FieldMap Map<String, String> params);

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("oauth2/mobilereg")
    Observable<BaseResponse<LoginBean>> phoneRegiter(@FieldMap Map<String, String> params);

    /**
     * 账号注册
     */
    @FormUrlEncoded
    @POST("oauth2/accountReg")
    Observable<BaseResponse<LoginBean>> accountRegister(@FieldMap Map<String, String> params);


    /**
     * 游戏支付
     */
    @FormUrlEncoded
    @POST("payaction/Googlepayrecv/index") // Google pay
    Observable<BaseResponse<String>> googlePaySubmit(
            @FieldMap Map<String, String> params
    );
    // 交易上报
    @FormUrlEncoded
    @POST("payaction/Googlepayrecv/ownpayverify") // Google pay
    Observable<BaseResponse<String>> ownpayverify(
            @FieldMap Map<String, String> params
    );

    /**
     * 订单查询
     */
    @FormUrlEncoded
    @POST("payment/orderQuery")
    Observable<BaseResponse<OrderStatusQueryBean>> queryOrder(
            @FieldMap Map<String, String> params
    );

    /**
     * 获取App消息服务
     */
    @POST("common/appTip2")
    Observable<BaseResponse<AppTipBean>> getAppTip();



    /**
     * The payload is parsed as an Order bean.
     */
    @FormUrlEncoded
    @POST("payment/create")
    Observable<BaseResponse<Order>> createPayOrder(
            @FieldMap Map<String, String> params
    );

    /**
     * Expects a SignUrl payload rather than an Order.
     */
    @FormUrlEncoded
    @POST("payment/pay")
    Observable<BaseResponse<SignUrl>> createPayUrl(
            @FieldMap Map<String, String> params
    );

    /**
     * The entries of header are sent as request headers and the entries of params as form fields;
     * both are supplied on each call.
     */
    @FormUrlEncoded
    @POST("user/reInit")
    Observable<BaseResponse<ReInitBean>> reInit(
           @HeaderMap Map<String, String> header,
            @FieldMap Map<String, String> params
    );

    /**
     * Declares no fields, yet it uses the same payload type, SyncGameDataBean, as syncGameData
     * below.
     */
    @POST("oauth2/loginShowMenu")
    Observable<BaseResponse<SyncGameDataBean>> getLoginShowMenu();

    /**
     * Sends form fields and expects a SyncGameDataBean payload.
     */
    @FormUrlEncoded
    @POST("scada/gamedata")
    Observable<BaseResponse<SyncGameDataBean>> syncGameData(@FieldMap Map<String, String> params);

    /**
     * 道具升仓接口
     */
    @FormUrlEncoded
    @POST("web/setinfo/propupch")
    Observable<BaseResponse<Map<String,Object>>> propupch(
            @HeaderMap Map<String, String> header,
            @FieldMap Map<String, String> params);

}
