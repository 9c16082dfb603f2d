/*
 * Stores app and per-user settings in Android SharedPreferences files. A process-wide instance
 * keeps the first Context it is given and opens a file on each call: the base file for boot flags
 * and for serializers that name no file, and the base name plus a user id for per-user message
 * hashes. Callers define their own format through CommonPrefSerializer and CommonPrefDeserializer,
 * or build a tree of SerializableEntry nodes that serializeEntry and deserializeEntry walk,
 * elements before children, converting each key with serializeKeyValue and deserializeKeyValue.
 * PrefExtendedHelper adds string lists joined by a delimiter and Java-serialized objects stored as
 * Base64 strings.
 */
package com.gallanex.app.store.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.gallanex.app.store.domain.model.common.Tuple2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommonPreferenceCache {
    private static final String KEY_MIDFIX_HAS_NOTIFY_MEMBERS = "_notify_";
    private static final String KEY_SUBFIX_NOTIFY_MEMBERS = "_key_notify_members_";
    private static final String KEY_BOOTED = "key_booted";
    /**
     * Base file name, shared by boot flags and by serializers whose getPrefName returns null, and
     * used as the prefix of per-user files.
     */
    private static final String FILE_NAME = "pricing_app";

    private static CommonPreferenceCache sInstance;
    private Context mContext;

    private CommonPreferenceCache(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is kept, and later arguments are ignored.
     */
    public static CommonPreferenceCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommonPreferenceCache(context);
        }
        return sInstance;
    }

    /**
     * Each version code is its own boolean key set to true, so boot records for several versions
     * can exist together. commit blocks until the write is done.
     */
    public void saveBootedRecord(String versionCode) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(String.valueOf(versionCode), true);
        editor.commit();
    }

    public void clearBootedRecord() {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears the whole base file, which also removes anything written there by a serializer
        // with a null pref name, not only boot flags.
        editor.clear();
        editor.commit();
    }

    public boolean hasBooted(String versionCode) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Versions never recorded read as false, and a null versionCode becomes the key "null".
        return sp.getBoolean(String.valueOf(versionCode), false);
    }

    private String getUserRelatedPrefFile(String id) {
        // Example: id "42" gives the file "pricing_app42", and string concatenation turns a null
        // id into "pricing_appnull".
        return FILE_NAME + id;
    }

    /**
     * A null pref name falls back to the base file. apply writes to disk asynchronously, unlike
     * the commit used by the boot and message methods.
     */
    public void serializePreference(CommonPrefSerializer pref) {
        String prefName = pref.getPrefName();
        if (prefName == null) {
            prefName = FILE_NAME;
        }
        SharedPreferences sp = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        pref.serialize(editor);
        editor.apply();
    }

    /**
     * Chooses the file the same way serializePreference does, so a serializer and a deserializer
     * reporting the same name share one file.
     */
    public <T> T deserializePreference(CommonPrefDeserializer pref) {
        String prefName = pref.getPrefName();
        if (prefName == null) {
            prefName = FILE_NAME;
        }
        SharedPreferences sp = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Object result = pref.deserialize(sp);
        // The cast is unchecked, so if deserialize returns a type other than the caller expects,
        // the ClassCastException appears where the result is assigned.
        return (T) result;
    }

    public UserMessagePreference getUserMessagePreference(String userId) {
        // A user with no stored hash gets a preference whose md5 is null.
        String md5 = mContext.getSharedPreferences(getUserRelatedPrefFile(userId), Context.MODE_PRIVATE)
                .getString(UserMessagePreference.PREF_DISP_MSG_MD5, null);
        UserMessagePreference pref = new UserMessagePreference();
        pref.md5 = md5;
        return pref;
    }

    public void saveUserMessagePreference(String id, UserMessagePreference preference) {
        SharedPreferences sp = mContext.getSharedPreferences(getUserRelatedPrefFile(id), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // SharedPreferences treats a null string value as removal of the key.
        editor.putString(UserMessagePreference.PREF_DISP_MSG_MD5, preference.md5);
        editor.commit();
    }

    /**
     * Holds one hash string for a user, stored in that user's own file under PREF_DISP_MSG_MD5.
     */
    public static class UserMessagePreference {
        public String md5;
        public static final String PREF_DISP_MSG_MD5 = "pref_msg_hash";
    }

    /**
     * Walks the tree depth first, writing all of this node's elements and then each child in turn,
     * and requires elements to be non-null on every node visited. A true from the listener stops
     * this node and its children, but an enclosing call's loop goes on with the next sibling.
     */
    public static void serializeEntry(SharedPreferences.Editor editor,
                                      SerializableEntry entry,
                                      SerializableEntry.SerializeListener listener) {
        // Serialize the elements first.
        List<Tuple2<String, Object>> elements = entry.elements;
        for (Tuple2<String, Object> e : elements) {
            String key = e.getData1();
            Object value = e.getData2();
            // The element is written before the listener sees it, so the element that triggers a
            // stop is still in the editor.
            serializeKeyValue(editor, key, value);
            // If we break here, there must be some error encountered. We stop the whole thing here.
            if (listener != null && listener.onSerializeElement(key, value)) {
                return;
            }
        }
        // Then serialize children.
        if (entry.children != null && entry.children.size() != 0) {
            for (SerializableEntry e : entry.children) {
                serializeEntry(editor, e, listener);
            }
        }
    }

    /**
     * Reading counterpart of serializeEntry. It iterates elementTemplates, which must be non-null
     * on every node, so a tree built with createEntryWithElements cannot be read back by it.
     * Values go into each node's own deserializedElements in template order.
     */
    public static void deserializeEntry(SharedPreferences sp,
                                        SerializableEntry entry,
                                        SerializableEntry.DeserializeListener listener) {
        // Deserialize the elements first.
        List<Object> elements = new LinkedList<>();
        // The list is attached before the loop, so after an early stop it holds the values read up
        // to that point; the value that caused the stop is not added.
        entry.deserializedElements = elements;

        List<Tuple2<String, Class>> elementTemplates = entry.elementTemplates;
        for (Tuple2<String, Class> e : elementTemplates) {
            Object value;
            String key = e.getData1();
            Class type = e.getData2();
            value = deserializeKeyValue(sp, key, type);
            // If we break here, there must be some error encountered. We stop the whole thing here.
            if (listener != null && listener.onDeserializeElement(key, value)) {
                return;
            }
            elements.add(value);
        }
        // Then deserialize children.
        if (entry.children != null) {
            for (SerializableEntry e : entry.children) {
                deserializeEntry(sp, e, listener);
            }
        }
    }

    /**
     * A null value removes the key, and types other than String, Integer, Long, Boolean and List
     * are skipped, so the key keeps its old value. Lists go through putStringList, so their
     * elements must be strings.
     */
    public static void serializeKeyValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof List) {
            PrefExtendedHelper.putStringList(editor, key, (List) value);
        }
    }

    /**
     * Missing keys read as null for String and List, -1 for int and long, and false for boolean,
     * so a stored -1 cannot be told apart from a missing number. Any other type yields null.
     */
    public static <T> T deserializeKeyValue(SharedPreferences sp, String key, Class type) {
        Object result = null;
        if (type == String.class) {
            result = sp.getString(key, null);
        } else if (type == int.class || type == Integer.class) {
            result = sp.getInt(key, -1);
        } else if (type == long.class || type == Long.class) {
            result = sp.getLong(key, -1L);
        } else if (type == boolean.class || type == Boolean.class) {
            result = sp.getBoolean(key, false);
        } else if (List.class.isAssignableFrom(type)) {
            result = PrefExtendedHelper.getStringList(sp, key);
        }
        return (T) result;
    }

    /********** Definitions **********/
    public interface CommonPrefSerializer {
        /**
         * Returning null selects the base file.
         */
        String getPrefName();

        /**
         * Serialize to SharedPreferences.
         *
         * @param editor
         */
        void serialize(SharedPreferences.Editor editor);

    }

    /**
     * Generic in T, but deserializePreference takes it raw and casts the result itself.
     */
    public interface CommonPrefDeserializer<T> {
        String getPrefName();

        /**
         * Deserialize to the object itself.
         *
         * @param sp SharedPreferences.
         */
        T deserialize(SharedPreferences sp);

    }

    /**
     * A node in a tree of preference values. Nodes for writing hold elements as key and value
     * pairs, and nodes for reading hold elementTemplates as key and class pairs and receive their
     * results in deserializedElements.
     */
    public static class SerializableEntry {
        public List elements;
        public List elementTemplates;
        public List<Object> deserializedElements;
        public List<SerializableEntry> children;

        /**
         * Creates a reading node and appends it to the parent's children, creating that list on
         * first use; a null parent makes a root.
         */
        public static SerializableEntry createEntryWithElementTemplates(SerializableEntry parent) {
            SerializableEntry child = new SerializableEntry();
            List<Tuple2<String, Class>> elementTemplates = new LinkedList<>();
            child.elementTemplates = elementTemplates;
            if (parent != null) {
                if (parent.children != null) {
                    parent.children.add(child);
                } else if (parent.children == null) {
                    parent.children = new LinkedList<>();
                    parent.children.add(child);
                }
            }
            return child;
        }

        /**
         * Writing counterpart of createEntryWithElementTemplates, holding an ArrayList of key and
         * value pairs.
         */
        public static SerializableEntry createEntryWithElements(SerializableEntry parent) {
            SerializableEntry child = new SerializableEntry();
            List<Tuple2<String, Object>> childElements = new ArrayList<>();
            child.elements = childElements;
            if (parent != null) {
                if (parent.children != null) {
                    parent.children.add(child);
                } else if (parent.children == null) {
                    parent.children = new ArrayList<>();
                    parent.children.add(child);
                }
            }
            return child;
        }

        /**
         * Returning true ends the walk of the current node, as described at serializeEntry.
         */
        public interface SerializeListener {
            boolean onSerializeElement(String key, Object value);
        }

        public interface DeserializeListener {
            boolean onDeserializeElement(String key, Object value);
        }

    }

    public static class PrefExtendedHelper {

        static void putString(SharedPreferences.Editor editor, String key, String value) {
            editor.putString(key, value);
        }

        static String getString(SharedPreferences preferences, String key) {
            return preferences.getString(key, null);
        }

        /**
         * Failures while serializing, such as a field that is not serializable, are printed and
         * swallowed, and the key is left unchanged.
         */
        public static <T extends Serializable> void putObject(SharedPreferences.Editor editor, String key, T obj) {
            try {
                put(editor, key, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null for a missing or empty key and for any decoding or class failure inside
         * get. The cast to T is unchecked, so a stored object of the wrong type fails at the
         * caller instead.
         */
        public static <T extends Serializable> T getObject(SharedPreferences sharedPreferences, String key) {
            T result;
            try {
                result = (T) get(sharedPreferences, key);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins elements with "_:_"; for example, ["a", "b"] is stored as "a_:_b". A null list
         * stores a null string, which removes the key. An element that contains the delimiter
         * splits apart when read back, and a null element is written as the text "null".
         */
        public static void putStringList(SharedPreferences.Editor editor, String key, List<String> list) {
            if (list == null) {
                putString(editor, key, null);
            } else {
                String delimiter = "_:_";
                StringBuilder sb = new StringBuilder();
                boolean firstPassed = false;
                for (String e : list) {
                    if (firstPassed) {
                        sb.append(delimiter);
                    }
                    if (!firstPassed) {
                        firstPassed = true;
                    }
                    sb.append(e);
                }
                putString(editor, key, sb.toString());
            }
        }

        /**
         * Example: "a_:_b" reads back as ["a", "b"]. An empty list was stored as "", which splits
         * into a one-element list holding "", and split drops trailing empty strings, so "a_:_"
         * reads as ["a"].
         */
        public static List<String> getStringList(SharedPreferences sharedPreferences, String key) {
            String value = getString(sharedPreferences, key);
            if (value != null) {
                String[] array = value.split("_:_");
                if (array != null) {
                    return new ArrayList<>(Arrays.asList(array));
                }
            }
            return null;
        }

        /**
         * Stores the whole list as one Java-serialized object, so every element must be
         * serializable. Unlike putStringList, a null list writes nothing.
         */
        public static void putList(SharedPreferences.Editor editor, String key, List<? extends Serializable> list) {
            try {
                put(editor, key, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static <E extends Serializable> List<E> getList(SharedPreferences sharedPreferences, String key) {
            List<E> result;
            try {
                result = (List<E>) get(sharedPreferences, key);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }

        public static <K extends Serializable, V extends Serializable>
        void putMap(SharedPreferences.Editor editor, String key, Map<K, V> map) {
            try {
                put(editor, key, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static <K extends Serializable, V extends Serializable>
        Map<K, V> getMap(SharedPreferences sharedPreferences, String key) {
            Map<K, V> result;
            try {
                result = (Map<K, V>) get(sharedPreferences, key);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            return result;
        }

        /**
         * A null object writes nothing, so any earlier value under the key remains. Otherwise the
         * object is Java-serialized and Base64 encoded with DEFAULT flags, which insert line
         * breaks.
         */
        private static void put(SharedPreferences.Editor editor, String key, Object obj) throws IOException {
            if (obj != null) {
                // 创建字节输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建字节对象输出流
                ObjectOutputStream oos = new ObjectOutputStream(baos);

                // 然后将得到的字符数据装载到ObjectOutputStream
                oos.writeObject(obj);
                // 将字节流编码成base64的字符窜
                String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

                baos.close();
                oos.close();
                putString(editor, key, objectStr);
            }
        }


        /**
         * Reverses put: a missing or empty string yields null, and otherwise the Base64 is decoded
         * and one object is read. Decoding and class errors propagate to the public wrappers,
         * which turn them into null.
         */
        private static Object get(SharedPreferences sharedPreferences, String key) throws IOException, ClassNotFoundException {
            Object result;
            String wordBase64 = getString(sharedPreferences, key);
            if (TextUtils.isEmpty(wordBase64)) {
                result = null;
            } else {
                // 将base64格式字符串还原成byte数组
                byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // 将byte数组转换成对象
                result = ois.readObject();

                bais.close();
                ois.close();
            }
            return result;
        }
    }
}
