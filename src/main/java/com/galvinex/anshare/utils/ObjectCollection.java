package com.galvinex.anshare.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects, null included, under a key in the app's private storage.
 */
public class ObjectCollection {

    public static void SaveObject(Context context, String key, Object object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(
                    context.openFileOutput(key, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * @return the object saved under key, or null when none was saved
     */
    public static Object LoadObject(Context context, String key) {
        File file = context.getFileStreamPath(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            return null;
        }
    }
}
