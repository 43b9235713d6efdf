/*
 * Reads and writes typed values in one app-private preferences file, with each key given as a
 * string resource id and resolved to text through the context. Writes go through an editor and
 * apply, and getInstance exposes the underlying SharedPreferences for direct use.
 */
package com.calvodex.systemtools.common.utilites

import android.content.Context
import android.content.SharedPreferences
import com.calvodex.systemtools.R

class SharedPrefHelper(private val context: Context) {
    /**
     * The file name also comes from a string resource, so every instance opens the same file.
     */
    internal var sharedPref: SharedPreferences = context.getSharedPreferences(context.getString(R.string.freetools_sharedpref_name), Context.MODE_PRIVATE)

    fun writeToSharedPref(stringId: Int, value: String) {
        val editor = sharedPref.edit()
        editor.putString(context.getString(stringId), value)
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply()
    }
    fun writeToSharedPref(stringId: Int, value: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(context.getString(stringId), value)
        editor.apply()
    }
    fun writeToSharedPref(stringId: Int, value: Long) {
        val editor = sharedPref.edit()
        editor.putLong(context.getString(stringId), value)
        editor.apply()
    }
     fun getBoolean(stringId: Int, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(context.getString(stringId), defaultValue)
    }

    fun getLong(stringId: Int, defaultValue: Long): Long {
        return sharedPref.getLong(context.getString(stringId), defaultValue)
    }

    /**
     * Resolves the key with the passed context instead of the stored one, and a null value is
     * stored as given.
     */
    fun putString(context: Context, key: Int, value: String?) {
        getInstance().edit()?.let { editor ->
            editor.putString(context.getString(key), value)
        }?.apply()
    }

    fun getInstance(): SharedPreferences {
        return sharedPref
    }
}
