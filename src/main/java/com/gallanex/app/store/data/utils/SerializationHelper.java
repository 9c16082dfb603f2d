/*
 * Stores Java-serialized objects as files in the app's cache directory, one file per tag, and
 * reads them back. serializeObject writes the object with ObjectOutputStream.
 * deserializeObjectWithLastModified reads it back and pairs it with the file's last-modified time.
 * Both deserializeObject overloads build on that, and the second discards entries older than an
 * expiry given in milliseconds. Every failure is printed and swallowed, so callers see a skipped
 * write or a null result rather than an exception.
 */
package com.gallanex.app.store.data.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.model.common.Tuple2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class SerializationHelper {
    private static File getCacheDir(@NonNull Context context) {
        return context.getCacheDir();
    }

    /**
     * Removes the cached file for the tag if it is present; a tag with no file does nothing, and
     * the result of delete is ignored.
     */
    public static void clearSerializedObject(@NonNull Context context, String tag) {
        File file = new File(getCacheDir(context), tag);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static <O extends Serializable> void serializeObject(@NonNull Context context, String tag, O t) {
        File file = new File(getCacheDir(context), tag);
        ObjectOutputStream out = null;
        try {
            file.setLastModified(new Date().getTime());
            FileOutputStream fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            // Any exception here, such as NotSerializableException from a field of t, is only
            // printed.
            out.writeObject(t);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when no file exists for the tag or when reading fails; the timestamp is read
     * from the file itself, after the object has been read.
     */
    public static <O extends Serializable> Tuple2<Long, O> deserializeObjectWithLastModified(@NonNull Context context, String tag) {
        File file = new File(getCacheDir(context), tag);
        Tuple2<Long, O> ret = null;
        if (file.exists()) {
            ObjectInputStream in = null;
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                in = new ObjectInputStream(fin);
                // The cast is unchecked, so a type that does not match O is not caught here; it
                // surfaces as a ClassCastException where the caller uses the result.
                O data = (O) in.readObject();

                long lastModified = file.lastModified();
                ret = new Tuple2<>(lastModified, data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the ObjectInputStream also closes the FileInputStream, so fin is closed
                // directly only when the ObjectInputStream was never built, for example when
                // reading its header failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (fin != null) {
                    try {
                        fin.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    public static <O extends Serializable> O deserializeObject(@NonNull Context context, String tag) {
        Tuple2<Long, O> tuple2 = deserializeObjectWithLastModified(context, tag);
        return tuple2 == null ? null : tuple2.getData2();
    }

    public static <O extends Serializable> O deserializeObject(@NonNull Context context, String tag, long expire) {
        O ret = null;
        Tuple2<Long, O> tuple2 = deserializeObjectWithLastModified(context, tag);
        if (tuple2 != null) {
            Long lastTime = tuple2.getData1();
            long now = new Date().getTime();
            if (lastTime != null) {
                // Keeps data whose age is within expire milliseconds, inclusive: written at 10000
                // and read at 70000 with expire 60000 gives an age of 60000, which is kept, while
                // a read at 70001 returns null.
                if (now - lastTime <= expire) {
                    ret = tuple2.getData2();
                }
            }
        }
        return ret;
    }

}
