/*
 * Stores an int under the given key in the private AndroidMRR preferences file, and commit()
 * writes it synchronously on the calling thread.
 */
package com.game.fishing.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs
{
    public static void saveInt( String key, int value, Context context )
    {
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences( "AndroidMRR", Context.MODE_PRIVATE ).edit();

        editor.putInt( key, value );
        editor.commit();
    }
}
