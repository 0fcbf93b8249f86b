/*
 * Turns JJYX merge-layer requests (init, login, logout, pay, role data, exit) into calls on SDK,
 * and turns SDK's answers back into merge-layer results. Init must run first. It stores the
 * activity, hooks lifecycle forwarding, registers one SDKListener and only then calls SDK init.
 * Init, login, logout and pay results go to JJYXSDK. Role-data results go to the callback kept
 * from the latest onSubmitExtraData. The real-name check is answered locally from JJYXSDK's
 * current UToken. Coupon sharing, welfare centre and customer service have empty bodies here.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.a.sdk.SDK;
import com.a.sdk.mvc.interfaces.SDKListener;
import com.a.sdk.open.bean.GameRoleData;
import com.a.sdk.open.bean.PayData;
import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.SDKParams;
import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.PayParams;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.RoleData;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.com.google.gson.Gson;
import com.jjyou.elvatix.interfaces.ActivityCallbackAdapter;
import com.jjyou.elvatix.interfaces.IRealNameCallback;
import com.jjyou.elvatix.interfaces.IRedPacketCallback;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel plugin that connects the JJYX merge layer to SDK. One shared instance keeps the
 * activity from Init, the last CP order id and the callbacks that the listener reports to.
 */
public class JJYOUSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static JJYOUSDK sdk;
    /**
     * Set by Init. onExitGame finishes it, and onSwitchLogin passes it on.
     */
    private Activity mActivity;
    private String mOrderID;

    public static String TAG = "JJYX";
    /**
     * Replaced on every onSubmitExtraData call and read by the listener's role-data success and
     * failure handlers.
     */
    IUserExtraCallback userCallback;
    IRealNameCallback realNameCallback;
    IRedPacketCallback redPacketCallback;
    /**
     * Set to true by onLogout before SDK.logout is called.
     */
    boolean isCpLogout;

    private JJYOUSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JJYOUSDK getInstance() {
        if (sdk == null) {
            sdk = new JJYOUSDK();
        }
        return sdk;
    }

    /**
     * 初始化SDK
     */
    public void Init(final Activity activity, SDKParams param) {
        this.mActivity = activity;
        // Lifecycle forwarding is registered before the listener and init(), so SDK gets
        // activity events from the start of initialisation.
        this.initActivityCallback(activity);
        //内嵌sdk代码。

        SDK.getInstance().setSDKListener(new SDKListener() {
            @Override
            public void onInitSuccess() {//SDK初始化成功
                // SDK success is always reported to the merge layer as code 0.
                JJYXSDK.getInstance().onInitResult(new InitResult(0, "初始化成功"));
            }

            @Override
            public void onInitFail(int code, String msg) {//SDK初始化失败
                // SDK's own code and msg are dropped here, so every init failure reaches the merge
                // layer as -1 with the same fixed text.
                JJYXSDK.getInstance().onInitResult(new InitResult(-1, "初始化失败"));
            }

            @Override
            public void onLoginSuccess(String uid, String token, String extra) {//用户登录成功
                try {
                    // Packs the three values into one JSON string, for example
                    // {"uid":"u1","token":"t9","extra":"x"}. With org.json, a null value leaves
                    // its key out. On a JSONException only the stack trace is printed, and no
                    // login result is sent.
                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("token", token);
                    json.put("extra", extra);
                    JJYXSDK.getInstance().onLoginResult(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {//用户登录失败
                // Unlike init failure, the SDK code and message are passed through unchanged in
                // the UToken.
                JJYXSDK.getInstance().onLoginFailResult(new UToken(code, msg));
            }


            @Override
            public void onLogOutSuccess() {//切换、退出成功
                // Every SDK logout or switch success, whether or not onLogout started it, reaches
                // the merge layer as sdkLogout.
                JJYXSDK.getInstance().sdkLogout();
            }

            @Override
            public void onLogOutFail(int code, String msg) {
            }


            @Override
            public void onPayComplete(String orderInfo) {//支付完成
                // orderInfo is passed through unchanged. Completion is tagged 103 and failure 104;
                // the activity's pay handler matches on those two codes.
                JJYXSDK.getInstance().onPayResult(new PayResult(103, orderInfo, "pay success"));
            }

            @Override
            public void onPayFail(String orderInfo) {//支付失败
                JJYXSDK.getInstance().onPayResult(new PayResult(104, orderInfo, "pay fail"));
            }


            @Override
            public void onSubmitDataSuccess() {//角色信息上传成功回调
                // Reports 106 on success and 105 on failure to the callback given with the latest
                // role submission.
                userCallback.onUserExtraCallback(106);
            }

            @Override
            public void onSubmitDataFail(int code, String msg) {//角色信息上传失败回调
                userCallback.onUserExtraCallback(105);
            }

            @Override
            public void onExitGame() {//游戏退出回调
                // Finishing the activity alone would leave the process alive, so the process is
                // killed right after.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onExitGameCancel() {//点击取消
            }

        });
        // Called last, after the listener is set, so that SDK's init result can reach
        // onInitSuccess or onInitFail.
        SDK.getInstance().init(activity);

    }

    /**
     * 启动登录
     *
     * @param activity
     */
    public void onLogin(Activity activity) {

        // The activity argument is not used. SDK works with the activity given to its init.
        SDK.getInstance().login();
    }

    /**
     * 切换用户登录
     *
     * @param activity
     */
    public void onSwitchLogin(Activity activity) {
        // The activity argument is ignored. Switching is a plain SDK login, started with the
        // activity stored by Init.
        onLogin(this.mActivity);
    }

    /**
     * 退出账号
     *
     */
    public void onLogout() {

        isCpLogout = true;
        // The outcome comes back through the listener's onLogOutSuccess or onLogOutFail, not
        // through a return value.
        SDK.getInstance().logout();
    }


    /**
     * 提交角色数据到渠道
     */
    public void onSubmitExtraData(Activity activity, final UserExtraData data, final IUserExtraCallback back) {
        // The callback is stored before the type check. For type 5 nothing is sent, so this
        // callback gets no answer for that call.
        userCallback = back;
        //数据类型为5时不同步到渠道
        if (data.getDataType() != 5) {
            GameRoleData gameRoleData = new GameRoleData();
            gameRoleData.setServer_id(data.getServerID());
            gameRoleData.setServer_name(data.getServerName());
            gameRoleData.setRole_id(data.getRoleID());
            gameRoleData.setRole_name(data.getRoleName());
            // Integer.decode accepts decimal, 0x hex and leading-zero octal, so "12" gives 12,
            // "0x10" gives 16 and "010" gives 8. Non-numeric text throws NumberFormatException.
            gameRoleData.setRole_level(Integer.decode(data.getRoleLevel()));
            gameRoleData.setRole_create_time(data.getRoleCreatetimer());
            gameRoleData.setData_type(data.getDataType());
            SDK.getInstance().synchroniGameData(gameRoleData);
        }
    }

    /**
     * 触发渠道实名认证
     */
    public void onRealName(Activity activity, IRealNameCallback callback) {
        //回调实名认证
        realNameCallback = callback;

        // With a token present, the token is marked real-named and resumable and given a fixed ext
        // string, then reported with 111. Without one, -111 is sent with a null token.
        if (JJYXSDK.getInstance().getUToken() != null) {
            JJYXSDK.getInstance().getUToken().setRealName(1);
            JJYXSDK.getInstance().getUToken().setResumeGame(1);
            JJYXSDK.getInstance().getUToken().setRealExt("RealExt");
            realNameCallback.onRealNameCallback(111, JJYXSDK.getInstance().getUToken());
        } else {
            realNameCallback.onRealNameCallback(-111, null);
        }

    }

    /**
     * 打开渠道实名认证窗口
     */
    public void onOpenRealName(Activity activity) {
        //打开实名
        JJYXSDK.getInstance().debugMothod("打开渠道实名认证窗口");
    }

    /**
     * 兑换优惠券
     *
     * @param activity
     * @param redPacketCallback
     */
    public void onRedPacket(Activity activity, IRedPacketCallback redPacketCallback) {
        // Only stores the callback.
        this.redPacketCallback = redPacketCallback;
    }

    /**
     * 分享优惠券
     *
     * @param activity
     */
    public void onRedShare(Activity activity) {
    }

    /**
     * 退出游戏
     */
    public void onExit(Activity activity, IexitCallback exitCallback) {
        // exitCallback is not used. The result comes back through the listener's onExitGame, which
        // ends the process, or onExitGameCancel, which does nothing.
        SDK.getInstance().gameExit();
    }

    /**
     * 支付接口
     */
    public void onPay(Activity activity, PayParams param) {
        // The CP order id is stored here. The order number sent to SDK below is read from
        // getOrderID on the same params.
        this.mOrderID = param.getCporderID();
        Log.e(TAG, "CP支付:" + new Gson().toJson(param));
        PayData data = new PayData();
        data.setUid(param.getSdkUserID()); //SDK的uid
        data.setCporder(param.getOrderID()); //订单号
        data.setSid(param.getServerId()); //区服id
        // The price is sent as its decimal text, for example 600 becomes "600".
        data.setAmount(String.valueOf(param.getPrice())); //充值金额
        data.setItem_id(param.getProductId()); //商品ID
        data.setRole_id(param.getRoleId()); //角色id
        data.setRole_name(param.getRoleName()); //角色昵称
        data.setItem_name(param.getProductName()); //商品名称
        data.setExtra(param.getExtension()); //透传参数
        SDK.getInstance().pay(data);
    }

    /***
     * 兑换中心
     */
    public void openWelfareCentre() {

    }

    public void openService(RoleData roleData) {

    }


    /**
     * Forwards merge-layer lifecycle events to SDK, always with the activity captured at Init.
     * Each hook runs super first. Back presses are not forwarded.
     */
    private void initActivityCallback(final Activity activity) {
        // The activity captured here, not the one current at event time, is handed to each SDK
        // lifecycle call.
        JJYXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                SDK.getInstance().onStart(activity);
            }

            @Override
            public void onResume() {
                super.onResume();
                SDK.getInstance().onResume(activity);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                SDK.getInstance().onRestart(activity);
            }

            @Override
            public void onPause() {
                super.onPause();
                SDK.getInstance().onPause(activity);
            }

            @Override
            public void onStop() {
                super.onStop();
                SDK.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                SDK.getInstance().onDestroy(activity);
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Activity results and permission results go straight to SDK without calling super
                // first.
                SDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }


}
