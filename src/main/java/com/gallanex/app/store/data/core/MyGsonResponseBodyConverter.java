/*
 * Turns Retrofit response bodies into typed results. When the target is an InputStream type, the
 * raw bytes are wrapped in a stream. Otherwise the body is read once as a string and first parsed
 * into a status envelope. Only an ok status is parsed into the target type. A failing status
 * becomes a DataException carrying the translated code, the raw status, the path and any error
 * data. Every failure in convert is logged and rethrown as an IOException, and the body is closed
 * in finally. urlPath and the error adapter are shared state that must be set before convert for
 * its errors to carry them.
 */
package com.gallanex.app.store.data.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.core.model.ErrorJsonAdapter;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResultCode;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResultDataCode;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.LogHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import retrofit2.Converter;

class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody,T> {
    /**
     * Because this is a constant true, the logging blocks in both convert methods always run.
     */
    private static final boolean DEBUG = true;
    public static final String TAG = "ResponseBodyConverter";

    private final Gson gson;
    private final Type type ;
    /**
     * Set only by the three-argument constructor, and read only by convertV2.
     */
    private TypeAdapter<T> adapter;
    /**
     * Used only in error messages and as the path stored on DataException.
     */
    private String urlPath;

    MyGsonResponseBodyConverter(Gson gson , TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    MyGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;

    }


    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    /**
     * When non-null, a failing-status response also gets an error object parsed by the annotated
     * ErrorTypeAdapter class.
     */
    private ErrorJsonAdapter mErrorJsonAdapter ;

    public void setErrorJsonAdapter(ErrorJsonAdapter errorJsonAdapter) {
        mErrorJsonAdapter = errorJsonAdapter;
    }

    /**
     * Reads the whole body into memory and rejects lengths beyond int range. A length of -1 means
     * unknown and skips the length check. A Content-Length of 10 with 8 bytes read throws
     * IOException.
     */
    final byte[] bytes(ResponseBody body) throws IOException {
        long contentLength = body.contentLength();
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }

        BufferedSource source = body.source();
        byte[] bytes = source.readByteArray();
        if (contentLength != -1 && contentLength != bytes.length) {
            throw new IOException("Content-Length and stream length disagree");
        }
        return bytes;
    }

    final String toString(ResponseBody body) throws IOException {
        MediaType contentType = body.contentType();
        // Falls back to UTF-8 when there is no content type or it names no charset.
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
        return new String(bytes(body), charset);
    }


    /**
     * Subclasses build an error-data object from the full response text, the target type and the
     * annotation tag.
     */
    public static abstract class ErrorTypeAdapter<T extends Object> {
        public abstract T deserialize(final Type type,
                                      final String tag,
                                      final String response);
    }

    /**
     * Instantiates the class named by the annotation's value through Gson's
     * ConstructorConstructor. A null constructor is replaced by one with no custom instance
     * creators. Any class that is not an ErrorTypeAdapter subclass raises
     * IllegalArgumentException.
     */
    ErrorTypeAdapter<?> getErrorTypeAdapter(
            ConstructorConstructor constructorConstructor,
            Gson gson,
            Type responseType,
            ErrorJsonAdapter errorJsonAdapter) {
        if (constructorConstructor == null) {
            constructorConstructor = new ConstructorConstructor(
                    Collections.<Type, InstanceCreator<?>>emptyMap());
        }
        Object instance = constructorConstructor.get(TypeToken.get(errorJsonAdapter.value())).construct();
        if (instance instanceof ErrorTypeAdapter) {
            return (ErrorTypeAdapter)instance;
        } else {
            throw new IllegalArgumentException(
                    "@JsonAdapter value must be TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer reference.");
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String jsonString = null;
        try {
            // Matches InputStream or any subclass of it. The bytes are copied before the finally
            // block closes the body, so the returned stream stays readable.
            if (type instanceof Class) {
                Class<?> cls = (Class<?>) type;
                if (InputStream.class.isAssignableFrom(cls)) {
                    final InputStream stream = new ByteArrayInputStream(value.bytes());
                    @SuppressWarnings("unchecked")
                    final T result = (T) stream;
                    return result;
                }
            }
            // string() consumes the body, so this one string serves the envelope parse, the typed
            // parse and the error-data parse.
            jsonString = value.string();
            AutoValueHttpResultCode httpResult = gson.fromJson(jsonString, AutoValueHttpResultCode.class);
            if (httpResult.isStatusOk()) {
                T result = null;
                try {
                    result = gson.fromJson(jsonString, type);
                    // A null parse counts as a syntax error, so callers never receive null from
                    // this branch.
                    if (result == null) {
                        throw new JsonSyntaxException(String.format("数据解析错误:[path: %s; response: %s]", urlPath, jsonString));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any typed-parse failure, the null case included, first checks for empty
                    // data. That case yields a DataException with code 1001 instead of the generic
                    // syntax error.
                    Exception pe = makeObjectEmptyExceptionIfNecessary(jsonString);
                    if (pe != null) {
                        throw pe;
                    } else {
                        throw new JsonSyntaxException(String.format("数据解析错误:[path: %s; response: %s]", urlPath, jsonString));
                    }
                }
                return result;
            } else {
                String status = httpResult.statusCode();
                String msg = httpResult.msg();
                // Starts with the common status-error code and replaces it only when ApiException
                // recognises the status. The raw status string is always kept.
                DataException e = new DataException(ApiException.ERROR_CUSTOM_DATA_STATUS_ERROR_COMMON, "数据错误，无法解析" , msg);
                int translateStatus = ApiException.translateStatus(status);
                if (translateStatus != ApiException.ERROR_UNKNOWN) {
                    e.setErrorCode(translateStatus);
                }
                e.setRawErrorCodeString(status);
                e.setPath(urlPath);
                // shouldParseErrorData returns true for every status, so this block runs for each
                // failing response.
                if (shouldParseErrorData(status)) {
                    // Takes the envelope's data field as raw text. errorData is null when the
                    // field is absent.
                    JsonHelper.StringObject errorDataObject = gson.fromJson(jsonString, AutoValueHttpResultDataCode.class).data();
                    String errorData = errorDataObject == null ? null : errorDataObject.data;
                    e.setErrorDataString(errorData);
                    if (mErrorJsonAdapter != null) {
                        // A new adapter instance is created for each failing response.
                        ErrorTypeAdapter<?> errorTypeAdapter = getErrorTypeAdapter(null, gson, type, mErrorJsonAdapter);
                        if (errorTypeAdapter != null) {
                            Object parsedErrorData = errorTypeAdapter.deserialize(type, mErrorJsonAdapter.tag(), jsonString);
                            e.setErrorDataObject(parsedErrorData);
                        }

                    }
                }
                throw e;
            }
        } catch (Exception e) {
            if (DEBUG) {
                LogHelper.getSystem().e(TAG, "================CONVERT Exception START======================");
                LogHelper.getSystem().e(TAG, "response:\n" + jsonString);
                LogHelper.getSystem().e(TAG, "Converter Error" , e);
                LogHelper.getSystem().e(TAG, "================CONVERT Exception END======================");
            }
            // A null message gives an IOException with a null message. Messages containing "path",
            // as the formatted parse errors do, pass through unchanged so the path is not
            // repeated. Otherwise "timeout" with urlPath "/a" becomes "Error[path: /a; msg:
            // timeout]".
            if (e.getMessage()==null)
                throw new IOException(e.getMessage(), e);
            if (e.getMessage().contains("path"))
                throw new IOException(e.getMessage(), e);
            throw new IOException(String.format("Error[path: %s; msg: %s]", urlPath, e.getMessage()), e);
        } finally {
            // Runs on every path, including the InputStream branch.
            value.close();
        }
    }

    /**
     * Feeds the configured adapter directly with no envelope status check. Failures surface as
     * unchecked JsonParseException rather than IOException.
     */
    public T convertV2(ResponseBody value) throws IOException {
        String jsonString = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(jsonString));
        try {
            return adapter.read(jsonReader);
        } catch (Exception e) {
            if (DEBUG) {
                LogHelper.getSystem().e(TAG, "================CONVERT Exception START======================");
                LogHelper.getSystem().e(TAG, "response:\n" + jsonString);
                LogHelper.getSystem().e(TAG, "Converter Error" , e );
                LogHelper.getSystem().e(TAG, "================CONVERT Exception END======================");
            }
            throw new JsonParseException(e.getMessage(), e);
        } finally {
            value.close();
        }
    }


    private boolean shouldParseErrorData(String status) {
        return true;
    }

    /**
     * 当 data 为空或为 "{}" 时返回 "数据为空" 的异常，否则返回 null。
     */
    private Exception makeObjectEmptyExceptionIfNecessary(String jsonString) {
        // Re-parses the whole response with the data envelope. TextUtils.isEmpty covers both null
        // and "". A resulting exception always carries code 1001 and the current urlPath.
        AutoValueHttpResultDataCode httpResult = gson.fromJson(jsonString, AutoValueHttpResultDataCode.class);

        JsonHelper.StringObject object = httpResult.data();
        DataException e = null;
        if (object == null || TextUtils.isEmpty(object.data) || object.data.equals("{}")) {

            String msg = "数据为空，无法解析";
            e = new DataException(1001, "数据错误，无法解析" , msg);
            e.setPath(urlPath);
        }
        return e;
    }
}
