/*
 * Holds the single logged-in user in memory, loads it once from shared preferences on first use,
 * and writes every change back. saveUser and logout keep three things in step: the in-memory user,
 * the stored JSON and AdConfig.vipUser. Changing the session anywhere else would leave them out of
 * step.
 */
package com.welrolin.reloi.editor.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welrolin.reloi.editor.App;
import com.welrolin.reloi.editor.ads.AdConfig;
import com.welrolin.reloi.editor.loginAndVip.model.User;

/**
 * The logged-in user, kept as JSON in shared preferences so the session survives a restart. Its
 * VIP state is handed on to AdConfig.vipUser, which turns the ads off.
 */
public class UserSessionManager {
    private static UserSessionManager instance;
    private final SharedPreferences preferences;
    private User user;

    private UserSessionManager(Context context) {
        preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
        // With no saved entry the string is null and Gson yields null, so a fresh install starts
        // logged out.
        user = new Gson().fromJson(preferences.getString("user", null), User.class);
        AdConfig.vipUser = isVip();
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager(App.getContext());
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public boolean isVip() {
        return user != null && user.getIsVip() == 1;
    }

    public void saveUser(User user) {
        this.user = user;
        AdConfig.vipUser = isVip();
        // The field is set before apply, which writes in the background, so getUser sees the new
        // user at once.
        preferences.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void logout() {
        user = null;
        AdConfig.vipUser = false;
        preferences.edit().remove("user").apply();
    }
}
