package com.belrodex.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SharedPreferences wrapper for the screen-to-screen values (file "TinyDB"). A missing string
 * reads as "", a missing list as an empty list; lists are stored as a JSON array.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background. A read straight afterwards already sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        // A missing key parses "[]" into an empty list. Copying into a new ArrayList makes the
        // result resizable.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(preferences.getString(key, "[]"), String[].class)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
