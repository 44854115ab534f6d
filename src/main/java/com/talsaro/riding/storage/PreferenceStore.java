/*
 * Stores one Java-serialized object in SharedPreferences, using the object's simple class name
 * plus an optional flag as both the file name and the key. On save, the object's bytes become an
 * ISO-8859-1 string that is then URL-encoded; load reverses these steps. Errors are printed, and
 * load returns null in their place. The prefsKey field carries state between calls: serialize sets
 * it before writePrefs appends the flag, and readPrefs rebuilds it from the sample object passed
 * to load.
 */
package com.talsaro.riding.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PreferenceStore<T> {
    /**
     * Rebuilt on every save and load; it never keeps the flag from an earlier call.
     */
    private String prefsKey = "";
    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public void save(T t) {
        try {
            writePrefs(serialize(t),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void save(T t,String flag) {
        try {
            writePrefs(serialize(t),flag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored: decoding a null string throws, and deserialize turns
     * that into null.
     */
    public T load(T t) {
        T newModel = null;
        try {
            newModel = deserialize(readPrefs(t,null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return newModel;
    }

    public T load(T t,String flag) {
        try {
            return deserialize(readPrefs(t,flag));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private String serialize(T model) throws IOException {
        // The runtime class decides the key, so an object of class Route is stored under Route.
        prefsKey = model.getClass().getSimpleName();
        long startTime = System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(model);
        // ISO-8859-1 maps each byte 0 to 255 to one char, so the bytes survive the round trip
        // exactly. URL encoding then makes them ASCII; byte 0xAC becomes %C2%AC.
        String str = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
        oos.close();
        baos.close();
        Log.d("serial", "serialize str =" + str);
        long endTime = System.currentTimeMillis();
        Log.d("serial", "序列化耗时为:" + (endTime - startTime));
        return str;
    }

    @SuppressWarnings("unchecked")
    private T deserialize(String encodedData) throws IOException, ClassNotFoundException {
        long startTime = System.currentTimeMillis();
        try {
            encodedData = URLDecoder.decode(encodedData, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(encodedData.getBytes("ISO-8859-1"));
            ObjectInputStream bis = new ObjectInputStream(bais);
            final T model = (T) bis.readObject();
            bis.close();
            bais.close();
            long endTime = System.currentTimeMillis();
            Log.d("serial", "反序列化耗时为:" + (endTime - startTime));
            return model;
        } catch (Exception e) {
            // Any decode or read failure, including missing data or a class mismatch, yields null.
            return null;
        }
    }

    private void writePrefs(String content,String flag) {
        if(flag != null && flag.length() > 0) {
            // The key for class Route with flag 42 becomes Route42. An empty flag adds nothing,
            // which matches readPrefs.
            prefsKey = prefsKey+flag;
        }
        final SharedPreferences.Editor editor = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit();
        editor.putString(prefsKey, content);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    private String readPrefs(T t,String flag) {
        prefsKey = t.getClass().getSimpleName();
        if(flag != null) {
            prefsKey += flag;
        }
        final SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        // Null when nothing was saved under this key.
        final String preferenceString = prefs.getString(prefsKey, null);
        return preferenceString;
    }

}
