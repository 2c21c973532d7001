// Stand-in for the outside utility library's SpFile: the app's SharedPreferences.
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.BaseActivity;

public class SpFile {
    private static SharedPreferences sp() {
        return BaseActivity.app.getSharedPreferences("SpFile", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
