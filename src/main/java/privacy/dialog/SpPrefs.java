/*
 * Both methods open the private "privacy" preferences file through prefs and branch on the runtime
 * type of the object passed in. A key written with put as a Long must therefore be read back with
 * a Long default.
 */
package privacy.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Privacy preferences; a value is read with the type of its default.
 */
public class SpPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any other default, including null, falls through to the String getter. With a null
        // default, a missing key returns null.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Other types are stored as their String.valueOf text, so a Float 1.5f is saved as
            // "1.5" and can be read back only as a String.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously and blocks until the change is saved, unlike apply.
        editor.commit();
    }
}
