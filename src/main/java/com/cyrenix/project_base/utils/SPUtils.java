/*
 * Each call reopens the preferences through the application context from AppClient, so AppClient
 * must be initialised before any use. Writes go through apply, so they take effect in memory at
 * once and reach disk later. Typed params and serialized objects share one key space, so a key
 * must be read back the same way it was written.
 */
package com.cyrenix.project_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cyrenix.project_base.AppClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences "yixin_sp": plain params by the type of their default, and Serializable
 * objects stored as Base64 of their serialized form.
 */
public class SPUtils {
    private static final String FILE_NAME = "yixin_sp";

    private static SharedPreferences sp() {
        return AppClient.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores by runtime type: Integer, Boolean, Float and Long keep their types; anything else,
     * Double or null included, is saved as its String.valueOf text, so 2.5d becomes "2.5" and null
     * becomes "null".
     */
    public static void putParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Reads key as the type of defaultObject, which is returned when the key is absent.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        // The default's type must match the stored type; reading a stored String as an int makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, Double included, reads as a String; a null default gives null when
        // the key is missing.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static void setObjectToShare(String key, Object object) {
        // Null removes the key, so a later getObjectFromShare returns null.
        if (object == null) {
            sp().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A non-Serializable object fails this cast; the catch only logs, and the old stored
            // value stays.
            out.writeObject((Serializable) object);
            out.close();
            sp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            YLog.e(e);
        }
    }

    /**
     * The object stored under key, or null when there is none or it can't be read back.
     */
    public static Object getObjectFromShare(String key) {
        String value = sp().getString(key, null);
        if (value == null) return null;
        // Reading back needs the same classes that were written; otherwise the catch returns null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            YLog.e(e);
            return null;
        }
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
