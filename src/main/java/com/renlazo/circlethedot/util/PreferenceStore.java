/*
 * Reads and writes two settings in a private shared preferences file: "Sound" as a boolean
 * defaulting to true and "High_Score" as an int defaulting to 0.
 */
package com.renlazo.circlethedot.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private  static SharedPreferences preferences;

    public  static Object getPreference(String key , Context context)
    {
        preferences = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        Object defaultValue = null;

        if (key.equals("Sound")) {
            defaultValue = preferences.getBoolean(key, true);
        }
        else if (key.equals("High_Score")) {
            defaultValue = preferences.getInt(key, 0);
        }

        // Any other key returns null.
        return  defaultValue;
    }

    public  static void setPreference(Context context,String key,Object object)
    {
        preferences = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The value must be a Boolean for "Sound" and an Integer for "High_Score" or the cast
        // fails; other keys store nothing, and commit writes synchronously.
        if (key.equals("Sound")) {
            editor.putBoolean(key, (boolean) object);
        }
        else if (key.equals("High_Score")) {
            editor.putInt(key, (int) object);
        }
        editor.commit();
    }
}
