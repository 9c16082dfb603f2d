/*
 * Base type for every socket message, holding a MessageType fixed at construction, plus two Gson
 * hooks that turn server JSON into response messages. AdapterFactory writes any SocketMessage
 * subclass through Gson's normal delegate adapter. On reads it inspects the whole JSON tree and
 * builds either a SocketResponseDataMessage or a SocketResponseErrorMessage from errorCode or
 * http_status. Deserializer does the same job from an object envelope: it first binds the header
 * into WebsocketApiResponseCode, then takes the payload from returnObject. Both paths fall back to
 * the id "default" when the JSON supplies none.
 */
package com.gallanex.app.store.data.websocket.business.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseDataMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseErrorMessage;
import com.gallanex.app.store.data.websocket.business.model.out.SocketResponseMessage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Description: 作为所有Socket 消息对象的基类
 */

public class SocketMessage {
    /**
     * JSON key whose primitive value becomes the response requestId in the adapter's read path.
     */
    public static final String MSG_REQUEST_ID = "requestId";
    /**
     * Same key that SocketRequestDataMessage uses when it serializes its command.
     */
    public static final String MSG_REQUEST_CMD = "action";
    /**
     * JSON key whose primitive value becomes the response typeId; when it is absent the adapter
     * uses "default" for both ids.
     */
    public static final String MSG_RESP_TYPE = "type";

    /**
     * Kind of message, fixed once by the constructor; request subclasses pass it up through
     * SocketRequestMessage.
     */
    @NonNull
    public final MessageType type;

    public SocketMessage(MessageType type) {
        this.type = type;
    }

    /**
     * Once registered with Gson, this factory claims every type assignable to SocketMessage and
     * returns null for all others, which tells Gson to try its other factories.
     */
    public static class AdapterFactory implements TypeAdapterFactory {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The unchecked cast is needed because TypeToken exposes the raw type only as Class<?
            // super T>.
            Class<T> rawType = (Class<T>) type.getRawType();
            TypeAdapter<?> adapter = null;

            // Handles SocketMessage and all of its subclasses
            if (SocketMessage.class.isAssignableFrom(rawType)) {
                // The delegate is the adapter Gson would use if this factory did not exist, so
                // writing gets ordinary reflective output without recursing back into this
                // factory.
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                // The anonymous adapter is wrapped with nullSafe(), so a JSON null reads as a null
                // message and a null value writes as JSON null without reaching this code.
                adapter = new TypeAdapter<SocketMessage>() {
                    @Override
                    public void write(JsonWriter out, SocketMessage value) throws IOException {
                        delegate.write(out, (T) value);
                    }

                    @Override
                    public SocketMessage read(JsonReader in) throws IOException {
                        // Reading the whole element first lets the code look at several keys
                        // before it decides which message class to build.
                        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
                        JsonObject jsonObject = null;

                        JsonElement originalElement = elementAdapter.read(in);

                        SocketMessage jsonMessage = null;
                        // It may be JsonObject:
                        if (originalElement.isJsonObject()) {
                            jsonObject = originalElement.getAsJsonObject();

                            // Both ids are taken only from JSON primitives, and an object or array
                            // under those keys counts as absent. getAsString on a number gives its
                            // text, so {"requestId":5} yields "5".
                            String requestTypeId = null;
                            String requestId = null;

                            JsonElement requestIdElement = jsonObject.get(MSG_REQUEST_ID);
                            if (requestIdElement != null && requestIdElement.isJsonPrimitive()) {
                                requestId = jsonObject.get(MSG_REQUEST_ID).getAsString();
                            }

                            JsonElement typeIdElement = jsonObject.get(MSG_RESP_TYPE);
                            if (typeIdElement != null && typeIdElement.isJsonPrimitive()) {
                                requestTypeId = jsonObject.get(MSG_RESP_TYPE).getAsString();
                            }

                            // Fallback order: typeId defaults to "default", and requestId defaults
                            // to typeId. Example: {"type":"receiveMessage","count":2} gives typeId
                            // and requestId both "receiveMessage"; {} gives both "default".
                            requestTypeId = requestTypeId != null ? requestTypeId : "default";
                            requestId = requestId == null ? requestTypeId : requestId;

                            // A message with neither errorCode nor http_status counts as
                            // successful. errorCode wins when both are present. In that case an
                            // error message keeps codeInt 0; on the http_status path it keeps
                            // errorCodeString null.
                            int errorCodeNumber = 0;
                            String errorCodeStr = null;
                            boolean statusOk = true;
                            if (jsonObject.has("errorCode") && !jsonObject.get("errorCode").isJsonNull()) {
                                /*
                                 * 如果包含错误码字段，则直接取该字段。
                                 */
                                errorCodeStr = jsonObject.get("errorCode").getAsString();
                                // 解析状态码
                                statusOk = SocketResponseMessage.isStatusOk(errorCodeStr);
                            } else if (jsonObject.has("http_status") && !jsonObject.get("http_status").isJsonNull()) {
                                /**
                                 * <pre>
                                 * --------------------------------------
                                 * {@link ApiResponseCode}
                                 * </pre>
                                 */
                                errorCodeNumber = jsonObject.get("http_status").getAsInt();
                                // The value was read with getAsInt, which also parses a string
                                // primitive, so "http_status":"200" from the protocol examples
                                // works like 200; a non-numeric string throws
                                // NumberFormatException out of read.
                                statusOk = SocketResponseMessage.isStatusOk(errorCodeNumber);
                            }

                            if (statusOk) {
                                /*
                                 * 对返回结果进行封装，取的需要的数据字段。
                                 */
                                JsonElement dataElement = null;
                                // Payload lookup prefers "data", then "returnObject"; a key
                                // present with JSON null is still taken, as JsonNull. Without
                                // either key the whole object becomes the payload, as for
                                // {"type":"receiveMessage","count":2}.
                                if (jsonObject.has("data")) {
                                    dataElement = jsonObject.get("data");
                                } else if (jsonObject.has("returnObject")) {
                                    dataElement = jsonObject.get("returnObject");
                                }

                                if (dataElement == null) {
                                    dataElement = originalElement; // 若不包含预定义的，则直接使用原始数据值。
                                }

                                if (dataElement != null) {
                                    SocketResponseDataMessage dataMsg = new SocketResponseDataMessage();
                                    dataMsg.dataElement = dataElement;
                                    dataMsg.requestId = requestId;
                                    dataMsg.typeId = requestTypeId;
                                    jsonMessage = dataMsg;
                                }
                            } else {
                                // Error responses copy both code forms and both ids; the errorMsg
                                // text is read only when the key is present and not JSON null.
                                SocketResponseErrorMessage errorMsg = new SocketResponseErrorMessage();
                                errorMsg.codeInt = errorCodeNumber;
                                errorMsg.errorCodeString = errorCodeStr;
                                errorMsg.typeId = requestTypeId;
                                errorMsg.requestId = requestId;
                                if (jsonObject.get("errorMsg") != null && !jsonObject.get("errorMsg").isJsonNull()) { // 错误消息
                                    errorMsg.message = jsonObject.get("errorMsg").getAsString();
                                }
                                jsonMessage = errorMsg;
                            }
                        }

                        // Reached only for non-object JSON such as an array, string or number,
                        // since both object branches above assign a message. The raw element is
                        // wrapped with both ids set to "default".
                        if (jsonMessage == null) {
                            /*
                             * 直接消息
                             */
                            SocketResponseDataMessage dataMsg = new SocketResponseDataMessage();
                            dataMsg.dataElement = originalElement;
                            dataMsg.typeId = "default";
                            dataMsg.requestId = dataMsg.typeId;
                            jsonMessage = dataMsg;
                        }
                        return jsonMessage;
                    }
                }.nullSafe();
            }
            return (TypeAdapter<T>) adapter;
        }
    }

    /**
     * Alternative to the adapter that requires a JSON object envelope. It binds the header fields
     * into WebsocketApiResponseCode through the context, then builds a data or error message from
     * that header and the returnObject payload.
     */
    public static class Deserializer implements JsonDeserializer<SocketMessage> {

        /**
         * Payload comes only from returnObject: an absent key gives null, and an explicit JSON
         * null gives JsonNull.
         */
        @NonNull
        private static JsonElement parseDataElement(JsonObject jsonObject) {
            return jsonObject.get("returnObject");
        }

        /**
         * Reduces the payload to one string for use as error text. An array gives the JSON text of
         * its first element, a primitive gives its string value, and an object gives the JSON text
         * of its first entry's value. A null or JSON-null payload, an empty array or any
         * exception, such as NoSuchElementException from an empty object, leaves the result null.
         * Example: ["x",1] gives "\"x\"" with the quotes kept, while "x" gives x.
         */
        @NonNull
        private static String parseDataElementAsString(JsonObject jsonObject) {
            JsonElement jsonElement = parseDataElement(jsonObject);
            String dataElement = null;

            try {
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    if (jsonElement.isJsonArray()) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray.size() > 0) {
                            dataElement = jsonArray.get(0).toString();
                        }
                    } else if (jsonElement.isJsonPrimitive()) {
                        dataElement = jsonElement.getAsString();
                    } else {
                        JsonObject jsonSubObject = jsonElement.getAsJsonObject();
                        Map.Entry<String, JsonElement> entry = jsonSubObject.entrySet().iterator().next();
                        dataElement = entry.getValue().toString();
                    }
                }
            } catch (Exception e) {
                // 忽略
            }
            return dataElement;
        }

        /**
         * Leaves the success decision to the header object read from the same JSON.
         */
        private boolean statusOk(ApiResponseCode httpResponseCode) {
            return httpResponseCode.isStatusOk();
        }

        @Override
        public SocketMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // getAsJsonObject throws IllegalStateException for arrays and primitives, so this path
            // accepts only an object envelope.
            JsonObject jsonObject = json.getAsJsonObject();
            // Deserializing the same element a second time binds the header fields,
            // websocket_communication_id, message_identifier and the inherited ones, from the
            // top-level object.
            WebsocketApiResponseCode statusCode = context.deserialize(json, WebsocketApiResponseCode.class);

            SocketMessage jsonMessage = null;
            if (statusOk(statusCode)) {
                JsonElement finalJsonElement = parseDataElement(jsonObject);
                /*
                 * 业务相关
                 */
                SocketResponseDataMessage dataMsg = new SocketResponseDataMessage();
                dataMsg.dataElement = finalJsonElement;
                // requestId falls back from websocket_communication_id to message_identifier, then
                // to "default", while typeId keeps whatever message_identifier held, possibly
                // null. Example: only message_identifier "m1" gives requestId "m1" and typeId
                // "m1"; neither key gives requestId "default" and typeId null.
                dataMsg.requestId = statusCode.msgTypeId;
                dataMsg.typeId = statusCode.pushMessageIdentifier;
                if (dataMsg.requestId == null) {
                    dataMsg.requestId = dataMsg.typeId;
                }
                if (dataMsg.requestId == null) {
                    dataMsg.requestId = "default";
                }
                jsonMessage = dataMsg;
            } else {
                /* -------------------------------------------------------------------------
                 * 包含错误类型：
                 *      1. 消息内容
                 *      2. 逻辑消息类型标识
                 */
                if (statusCode.msg == null) {
                    // When the header has no message text, the first item of returnObject is used
                    // instead, and the result may still be null.
                    statusCode.msg = parseDataElementAsString(jsonObject);
                }

                // The error gets code 0 and the header's apiStatus. Its requestId comes straight
                // from websocket_communication_id with no fallback, so it can be null.
                SocketResponseErrorMessage errorMessage = new SocketResponseErrorMessage(statusCode.msg,
                        0, statusCode.apiStatus);
                errorMessage.requestId = statusCode.msgTypeId;
                jsonMessage = errorMessage;
            }
            return jsonMessage;
        }
    }
}
