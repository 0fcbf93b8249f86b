/*
 * Drives Facebook login for the SDK. initFacebook creates a CallbackManager and registers a login
 * callback. On success, that callback passes the caller's PublicBean a JSON string of openid and
 * openToken, plus openNickname when an authentication token exists, under the key data. Cancel and
 * error show localized toasts. logInWithReadPermissions starts a login, and the hosting activity
 * must forward its results through onActivityResult so the CallbackManager can deliver them. Both
 * entry points do nothing until initFacebook has set initOk.
 */
package com.a.sdk.manager;

import a.a.sdk.com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.a.sdk.SDK;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.utils.Logs;
import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacebookManager {
    private static FacebookManager mFacebookManager;
    /**
     * Created in initFacebook; it receives activity results and routes the login outcome to the
     * registered callback.
     */
    private CallbackManager mCallbackManager;
    /**
     * Context used for the cancel and error toasts.
     */
    private Context mContext;
    private boolean initOk;
    private FacebookManager(){ // 私有化构造方法，不允许外部创建。
        initOk=false;

    }

    public static FacebookManager getFacebookManager() { // 对外提供一个可以获取实例的方法。
        if (mFacebookManager == null) {
            mFacebookManager = new FacebookManager();
        }
        return mFacebookManager; // 如果已经存在对象，则返回之前保存的对象实例
    }

    public void initFacebook(Context context, final PublicBean<Map<String,String>> publicBean) {
        try{
            // Returns without setting initOk when the Facebook SDK class is missing, so later
            // login calls stay no-ops.
            Class.forName("com.facebook.FacebookSdk");
        }catch (Exception e){
            return;
        }


        Logs.i("SDK_VERSION", "Facebook SDK: " + FacebookSdk.getSdkVersion());
        mContext = context;
        mCallbackManager = CallbackManager.Factory.create();
        // The callback is registered on the shared LoginManager, so the publicBean captured here
        // receives every later successful login.
        LoginManager.getInstance().registerCallback(mCallbackManager,new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess
        (LoginResult
        loginResult) {
            Logs.e("TAG", ":------------------>onSuccess");
            if (loginResult != null) {

                AccessToken accessToken = loginResult.getAccessToken();
                AuthenticationToken authenticationToken = loginResult.getAuthenticationToken();

                Map<String, String> hashMap = new HashMap<>();
                // Example: user id 123 and token abc give a data value that is a JSON object with
                // openid 123 and openToken abc, plus openNickname when the authentication token
                // carries a name claim.
                hashMap.put("openid", loginResult.getAccessToken().getUserId());
                hashMap.put("openToken", accessToken.getToken());

                if (authenticationToken != null) {
                    hashMap.put("openNickname", authenticationToken.getClaims().getName());
                }
                Gson gson = new Gson();
                HashMap<String, String> callbackData = new HashMap<String, String>();
                callbackData.put("data", gson.toJson(hashMap));
                publicBean.onCallback(callbackData);
            }

        }

        @Override
        public void onCancel() {
            Logs.e("TAG", ":------------------>onCancel");
            Toast.makeText(mContext, MultilingualManager.getMultilingualManager().getCharacters(49), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
            Logs.e("TAG", ":------------------>onError");
            Toast.makeText(mContext, MultilingualManager.getMultilingualManager().getCharacters(50), Toast.LENGTH_SHORT).show();

        }
    });
    initOk=true;
    }


    public boolean isFindSDK(){
        try{
            Class.forName("com.facebook.FacebookSdk");
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void logInWithReadPermissions() {
        if(!initOk)return;

        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // 如果Token存在且未失效，先登出
        if (currentAccessToken != null && !currentAccessToken.isExpired()) {
            LoginManager.getInstance().logOut();
        }
            // 请求新的权限
            LoginManager.getInstance().logInWithReadPermissions(SDK.getInstance().getActivity(),
                    Arrays.asList("email", "public_profile"));

    }

    /**
     * Must be called from the activity's onActivityResult; without it the login callback never
     * receives the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!initOk)return;

        if(mCallbackManager!= null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
