/*
 * Reads and writes string values in the private "UserInfo" preferences file, currently only the
 * "Privacy" key that SplashActivity uses to choose its next screen.
 */
package com.talvotra.successstory;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {
    private static final String USER_INFO = "UserInfo";

    private static SharedPreferences userInfo;

    public static String getPrivacy(Context context) {
        return getValue(context, "Privacy");
    }

    public static void setPrivacy(Context context, String privacy) {
        setValue(context, "Privacy", privacy);
    }

    private static String getValue(Context context, String key) {
        userInfo = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // A key that was never written reads as an empty string, never null.
        return userInfo.getString(key, "");
    }

    private static void setValue(Context context, String key, String value) {

        userInfo = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = userInfo.edit();

        // String.valueOf turns a null argument into the text "null", which reads back as
        // non-empty.
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
