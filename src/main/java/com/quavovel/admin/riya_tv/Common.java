/*
 * Saves a string value and a login flag in one private preferences file named by PREFERENCE_KEY,
 * so both survive app restarts. The instance methods read and write the value through the stored
 * context, while the static pair handles the flag for any context passed in.
 */
package com.quavovel.admin.riya_tv;

import android.content.Context;
import android.content.SharedPreferences;

public class Common {
    public static final String PREFERENCE_KEY = "preference_key";
    public static final String KEY = "key";
    public static final String LOGIN = "login";
    Context mContext;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public Common(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_KEY, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY, key);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        editor.apply();
    }

    public String retriveData() {
        sharedPreferences = mContext.getSharedPreferences(PREFERENCE_KEY, mContext.MODE_PRIVATE);
        // Gives null until setData has run at least once.
        return sharedPreferences.getString(KEY, null);
    }

    public static void loginSave(Context mContext, Boolean isLogin) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_KEY, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(LOGIN, isLogin);
        editor.apply();
    }

    /**
     * Reads whichever key is passed, so callers pass LOGIN to read the flag that loginSave writes;
     * it gives false before the first save.
     */
    public static Boolean isLogin(Context mContext, String login) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_KEY, mContext.MODE_PRIVATE);
        return sharedPreferences.getBoolean(login, false);
    }
}
