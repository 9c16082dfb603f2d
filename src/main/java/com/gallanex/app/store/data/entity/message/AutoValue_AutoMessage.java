/*
 * Converts AutoMessage values to and from a JSON object whose keys differ from the accessor names:
 * for example, messageCode maps to id, customCode to displayId and ext1 to extra.
 * AutoValue_AutoMessage is the concrete value class, and it passes all eleven fields to its
 * superclass. Its GsonTypeAdapter keeps one delegate adapter per field, each fetched from a Gson
 * instance when the adapter is constructed. write and read use the same key-to-field mapping, so a
 * message written and read back through one Gson instance ends up in the same fields.
 */
package com.gallanex.app.store.data.entity.message;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;
import java.util.Date;

final class AutoValue_AutoMessage extends $AutoValue_AutoMessage {
    /**
     * Arguments are forwarded positionally, and read passes them in this order. Swapping two of
     * the String parameters would silently move values between fields instead of failing.
     */
    AutoValue_AutoMessage(String id, String displayId, EntityEnums.SystemMessageType messageType, StringBooleanEntity readStatus, String title, String content, Date updatedAt, Date createdAt, String creatorId, String updateUserId, String extra) {
        super(id, displayId, messageType, readStatus, title, content, updatedAt, createdAt, creatorId, updateUserId, extra);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoMessage> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> displayIdAdapter;
        private final TypeAdapter<EntityEnums.SystemMessageType> messageTypeAdapter;
        private final TypeAdapter<StringBooleanEntity> readStatusAdapter;
        private final TypeAdapter<String> titleAdapter;
        private final TypeAdapter<String> contentAdapter;
        private final TypeAdapter<Date> updatedAtAdapter;
        private final TypeAdapter<Date> createdAtAdapter;
        private final TypeAdapter<String> creatorIdAdapter;
        private final TypeAdapter<String> updateUserIdAdapter;
        private final TypeAdapter<String> extraAdapter;

        /**
         * Delegates are looked up once here and then reused for every read and write. The Gson
         * instance passed in therefore decides how dates, enums and strings are converted for the
         * adapter's lifetime.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.displayIdAdapter = gson.getAdapter(String.class);
            // How message type and read status appear in JSON depends entirely on the adapters
            // that gson supplies for these two types.
            this.messageTypeAdapter = gson.getAdapter(EntityEnums.SystemMessageType.class);
            this.readStatusAdapter = gson.getAdapter(StringBooleanEntity.class);
            this.titleAdapter = gson.getAdapter(String.class);
            this.contentAdapter = gson.getAdapter(String.class);
            this.updatedAtAdapter = gson.getAdapter(Date.class);
            this.createdAtAdapter = gson.getAdapter(Date.class);
            this.creatorIdAdapter = gson.getAdapter(String.class);
            this.updateUserIdAdapter = gson.getAdapter(String.class);
            this.extraAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, AutoMessage value) throws IOException {
            // A null message is written as a JSON null rather than as an empty object.
            if (value == null)
                out.nullValue();
            else {
                // Keys are always written in this fixed order, but read accepts them in any order.
                out.beginObject();
                out.name("messageCode");
                // A null accessor value is handed to the delegate as is. Whether the key then
                // appears in the output depends on the writer's null-serialization setting.
                this.idAdapter.write(out, value.id());
                out.name("customCode");
                this.displayIdAdapter.write(out, value.displayId());
                out.name("messageType");
                this.messageTypeAdapter.write(out, value.messageType());
                out.name("messageStatus");
                this.readStatusAdapter.write(out, value.readStatus());
                out.name("title");
                this.titleAdapter.write(out, value.title());
                out.name("content");
                this.contentAdapter.write(out, value.content());
                out.name("lastupdateDate");
                this.updatedAtAdapter.write(out, value.updatedAt());
                out.name("createDate");
                this.createdAtAdapter.write(out, value.createdAt());
                out.name("createName");
                this.creatorIdAdapter.write(out, value.creatorId());
                out.name("lastupdateName");
                this.updateUserIdAdapter.write(out, value.updateUserId());
                out.name("ext1");
                this.extraAdapter.write(out, value.extra());
                out.endObject();
            }
        }

        @Override
        public AutoMessage read(JsonReader in) throws IOException {
            AutoMessage result = null;
            // A JSON null is consumed so the reader moves past it, and the method returns null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                in.beginObject();
                // Each field starts as null, so any key missing from the object leaves that field
                // null in the constructed message.
                String id = null;
                String displayId = null;
                EntityEnums.SystemMessageType messageType = null;
                StringBooleanEntity readStatus = null;
                String title = null;
                String content = null;
                Date updatedAt = null;
                Date createdAt = null;
                String creatorId = null;
                String updateUserId = null;
                String extra = null;
                while (in.hasNext()) {
                    // A key that appears twice is read both times and the later value wins. For
                    // example, messageCode "a" followed by messageCode "b" leaves id as "b".
                    switch (in.nextName()) {
                        case "messageCode":
                            id = this.idAdapter.read(in);
                            break;
                        case "customCode":
                            displayId = this.displayIdAdapter.read(in);
                            break;
                        case "messageType":
                            messageType = this.messageTypeAdapter.read(in);
                            break;
                        case "messageStatus":
                            readStatus = this.readStatusAdapter.read(in);
                            break;
                        case "title":
                            title = this.titleAdapter.read(in);
                            break;
                        case "content":
                            content = this.contentAdapter.read(in);
                            break;
                        case "lastupdateDate":
                            updatedAt = this.updatedAtAdapter.read(in);
                            break;
                        case "createDate":
                            createdAt = this.createdAtAdapter.read(in);
                            break;
                        case "createName":
                            creatorId = this.creatorIdAdapter.read(in);
                            break;
                        case "lastupdateName":
                            updateUserId = this.updateUserIdAdapter.read(in);
                            break;
                        case "ext1":
                            extra = this.extraAdapter.read(in);
                            break;
                        default:
                            // The whole value of an unrecognised key is skipped, including any
                            // nested object or array. Extra fields in the input therefore do not
                            // stop parsing.
                            in.skipValue();
                            break;
                    }
                }
                // endObject consumes the closing brace. Without it, the reader would be left
                // inside the object when control returns to the caller.
                in.endObject();
                // The message is built only after the whole object has been consumed. An exception
                // partway through therefore produces no partially filled message.
                result = new AutoValue_AutoMessage(id, displayId, messageType, readStatus, title, content, updatedAt, createdAt, creatorId, updateUserId, extra);
            }
            return result;
        }
    }
}
