/*
 * Wraps one SharedPreferences file as a lazily created singleton. It holds the init flag that
 * AppStarter compares with the app version code, the user's mobile number, and whether the welcome
 * page was shown. Each setter writes one key and calls commit, which writes synchronously before
 * returning. Each getter supplies its own default when the key is absent.
 */
package com.renvotor.ask.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollatro.lib.BaseApplication;

public class AppPrefs {

    private static AppPrefs instance = null;

    private SharedPreferences prefs;

    private AppPrefs() {
        // The file name is the BaseApplication prefix plus "_kydmo", so the instance always opens
        // the same file.
        String prefsName = BaseApplication.getPrefsPrefix() + "_kydmo";
        this.prefs = BaseApplication.getAppContext().getSharedPreferences(
                prefsName, Context.MODE_APPEND);

    }

    public static AppPrefs getInstance() {
        return getInstance(BaseApplication.getAppContext());
    }

    public static AppPrefs getInstance(Context context) {

        if (instance == null) {
            instance = new AppPrefs();
        }

        return instance;
    }

    public void setInitFlag(int flag) {
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("client_init_falg2", flag);

        editor.commit();
    }

    /**
     * The default 0 means no successful init has been recorded, which makes AppStarter send the
     * init request.
     */
    public int getInitFlag() {
        return prefs.getInt("client_init_falg2", 0);
    }

    public void setUserMobile(String mobile) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userMobile", mobile);
        editor.commit();

    }

    public String getUserMobile() {
        return prefs.getString("userMobile", "");

    }

    public void setWelcomePageShown(boolean shown) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("client_welcome_page", shown);
        editor.commit();

    }

    public boolean isWelcomePageShown() {
        return prefs.getBoolean("client_welcome_page", false);

    }

}
