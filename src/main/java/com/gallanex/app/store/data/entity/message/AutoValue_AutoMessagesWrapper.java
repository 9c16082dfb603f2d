/*
 * Reads and writes AutoMessagesWrapper as a JSON object holding a total count and a messages
 * array. AutoValue_AutoMessagesWrapper is the concrete value class. Its GsonTypeAdapter delegates
 * the count to gson's Integer adapter and the list to gson's List<AutoMessage> adapter, whose
 * elements in turn go through whatever AutoMessage adapter the same Gson instance provides.
 */
package com.gallanex.app.store.data.entity.message;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoMessagesWrapper extends $AutoValue_AutoMessagesWrapper {
    AutoValue_AutoMessagesWrapper(int count, List<AutoMessage> list) {
        super(count, list);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoMessagesWrapper> {
        private final TypeAdapter<Integer> countAdapter;
        private final TypeAdapter<List<AutoMessage>> listAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.countAdapter = gson.getAdapter(Integer.class);
            // The anonymous TypeToken subclass keeps the element type AutoMessage, which
            // List.class alone would lose to erasure.
            this.listAdapter = gson.getAdapter(new TypeToken<List<AutoMessage>>() {
            });
        }

        @Override
        public void write(JsonWriter out, AutoMessagesWrapper value) throws IOException {
            if (value == null)
                out.nullValue();
            else {
                out.beginObject();
                out.name("total");
                this.countAdapter.write(out, value.count());
                out.name("messages");
                this.listAdapter.write(out, value.list());
                out.endObject();
            }
        }

        @Override
        public AutoMessagesWrapper read(JsonReader in) throws IOException {
            AutoMessagesWrapper result = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                in.beginObject();
                // Missing keys fall back to a count of 0 and an empty list. For example, an input
                // of {} yields a wrapper with count 0 and no messages.
                int count = 0;
                List<AutoMessage> list = Collections.emptyList();
                while (in.hasNext()) {
                    switch (in.nextName()) {
                        case "total":
                            // The Integer from the delegate is unboxed on assignment, so a JSON
                            // null for total throws NullPointerException instead of keeping 0.
                            count = this.countAdapter.read(in);
                            break;
                        case "messages":
                            // An explicit JSON null for messages replaces the empty default with
                            // null.
                            list = this.listAdapter.read(in);
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                }
                in.endObject();
                result = new AutoValue_AutoMessagesWrapper(count, list);
            }
            return result;
        }
    }
}
