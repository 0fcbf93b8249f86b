package com.a.sdk.mvc.interfaces;

/**
 * The game's callbacks from the SDK.
 */
public interface SDKListener {
    void onInitSuccess();

    void onInitFail(int code, String msg);

    /**
     * uid is the user's suid, which is what the game sees.
     */
    void onLoginSuccess(String uid, String token, String extra);

    void onLoginFail(int code, String msg);

    void onLogOutSuccess();

    void onLogOutFail(int code, String msg);

    void onPayComplete(String orderInfo);

    void onPayFail(String orderInfo);

    void onSubmitDataSuccess();

    void onSubmitDataFail(int code, String msg);

    void onExitGame();

    void onExitGameCancel();
}
