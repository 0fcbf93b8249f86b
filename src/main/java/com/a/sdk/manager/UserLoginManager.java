package com.a.sdk.manager;

import a.a.sdk.com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.a.sdk.bean.User;
import com.a.sdk.config.Constant;
import com.a.sdk.utils.GsonUtils;
import com.a.sdk.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts that logged in on this device, kept as one JSON list in the Constant.SP_NAME
 * preferences, ordered oldest to newest and unique by uid. The whole User is stored as given
 * (its passwd is already dbPassEn-encrypted by the caller).
 */
public class UserLoginManager {
    private static final String KEY_USERS = "users";
    private static UserLoginManager mUserLoginManager;

    private UserLoginManager() {
    }

    public static synchronized UserLoginManager getInstance() {
        if (mUserLoginManager == null) {
            mUserLoginManager = new UserLoginManager();
        }
        return mUserLoginManager;
    }

    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null; an unreadable store gives an empty list.
     */
    public synchronized List<User> getAllUser(Context context) {
        String json = sp(context).getString(KEY_USERS, null);
        List<User> users = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                users = GsonUtils.gson.fromJson(json, new TypeToken<List<User>>() {
                }.getType());
            } catch (Exception e) {
                Logs.e("UserLoginManager", e.getMessage());
            }
        }
        return users == null ? new ArrayList<User>() : users;
    }

    private void write(Context context, List<User> users) {
        sp(context).edit().putString(KEY_USERS, GsonUtils.gson.toJson(users)).apply();
    }

    /**
     * The newest saved user, or null.
     */
    public synchronized User getLastUser(Context context) {
        List<User> users = getAllUser(context);
        return users.isEmpty() ? null : users.get(users.size() - 1);
    }

    public synchronized User findUser(Context context, String uid) {
        for (User user : getAllUser(context)) {
            if (TextUtils.equals(user.getUid(), uid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Replaces any stored user with the same uid and makes this one the newest.
     */
    public synchronized void saveUser(Context context, User user) {
        if (user == null) return;
        List<User> users = getAllUser(context);
        removeUid(users, user.getUid());
        users.add(user);
        write(context, users);
    }

    public synchronized void deleteUser(Context context, User user) {
        if (user == null) return;
        List<User> users = getAllUser(context);
        removeUid(users, user.getUid());
        write(context, users);
    }

    private static void removeUid(List<User> users, String uid) {
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).getUid(), uid)) {
                users.remove(i);
            }
        }
    }
}
