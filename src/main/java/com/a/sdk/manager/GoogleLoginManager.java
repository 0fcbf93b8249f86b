package com.a.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.a.sdk.SDK;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.config.Constant;
import com.a.sdk.config.SDKParams;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Google sign-in and the Play in-app review. initOk stays false when the sign-in library is
 * absent, and then sign-in and activity-result handling do nothing.
 */
public class GoogleLoginManager {
    /**
     * GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
     */
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleLoginManager mGoogleLoginManager;
    private GoogleSignInClient mClient;
    private PublicBean<Map<String, String>> mPublicBean;
    private Context mContext;
    private boolean initOk;

    private GoogleLoginManager() {
    }

    public static synchronized GoogleLoginManager getGoogleLoginManager() {
        if (mGoogleLoginManager == null) {
            mGoogleLoginManager = new GoogleLoginManager();
        }
        return mGoogleLoginManager;
    }

    /**
     * publicBean is called only on success, with one key, "data", holding a JSON object of openid,
     * openToken (the id token) and openNickname, as FacebookManager does. Cancel and error only
     * show a toast.
     */
    public void initGoogleLogin(Context context, PublicBean<Map<String, String>> publicBean) {
        try {
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignIn");
        } catch (Exception e) {
            return;
        }
        mContext = context;
        mPublicBean = publicBean;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKParams.getInstance().getGoogleRequestIdToken())
                .requestEmail()
                .build();
        mClient = GoogleSignIn.getClient(SDK.getInstance().getActivity(), options);
        initOk = true;
    }

    /**
     * Signs out first so the account chooser shows again, then starts the sign-in activity.
     */
    public void startActivityForResult() {
        if (!initOk) return;
        final Activity activity = SDK.getInstance().getActivity();
        mClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                activity.startActivityForResult(mClient.getSignInIntent(), Constant.ActivityRequestCode_GOOGLE_LOGIN);
            }
        });
    }

    /**
     * Called for every activity result; only the Google request code is handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!initOk || requestCode != Constant.ActivityRequestCode_GOOGLE_LOGIN) return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful() && task.getResult() != null) {
            GoogleSignInAccount account = task.getResult();
            Map<String, String> map = new HashMap<>();
            map.put("openid", account.getId());
            map.put("openToken", account.getIdToken());
            map.put("openNickname", account.getDisplayName());
            Map<String, String> result = new HashMap<>();
            result.put("data", GsonUtils.gson.toJson(map));
            mPublicBean.onCallback(result);
        } else {
            Exception e = task.getException();
            Logs.e("GoogleLoginManager", "sign-in failed", e);
            boolean cancelled = e instanceof ApiException && ((ApiException) e).getStatusCode() == SIGN_IN_CANCELLED;
            JJToastUtils.show(mContext, MultilingualManager.getMultilingualManager().getCharacters(cancelled ? 80 : 81));
        }
    }

    /**
     * Asks Play for a review card and shows it; does nothing without the review library.
     */
    public void launchReviewFlow(final Activity activity) {
        if (activity == null) return;
        try {
            Class.forName("com.google.android.play.core.review.ReviewManagerFactory");
        } catch (Exception e) {
            return;
        }
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    manager.launchReviewFlow(activity, task.getResult());
                } else {
                    Logs.e("GoogleLoginManager", "review flow unavailable", task.getException());
                }
            }
        });
    }
}
