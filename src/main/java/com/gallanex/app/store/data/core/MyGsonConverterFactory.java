/*
 * Converts Retrofit bodies with one Gson: each response converter is told the path of the method's
 * GET or POST annotation, and each request body is encoded by the runtime class of its value.
 */
package com.gallanex.app.store.data.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Request bodies go out as JSON (String parts as plain text); responses are decoded through
 * MyGsonResponseBodyConverter, which checks the status envelope first.
 */
class MyGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private final Gson gson;

    MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        MyGsonResponseBodyConverter<?> converter = new MyGsonResponseBodyConverter<>(gson, type);
        // Methods with any other HTTP annotation leave the path unset on their converter.
        for (Annotation annotation : annotations) {
            if (annotation instanceof POST) {
                converter.setUrlPath(((POST) annotation).value());
            } else if (annotation instanceof GET) {
                converter.setUrlPath(((GET) annotation).value());
            }
        }
        return converter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // A String is sent raw as text/plain, so "abc" goes out as abc, not as the quoted
                // JSON string "abc".
                if (value instanceof String) {
                    return RequestBody.create(MEDIA_TYPE_TEXT, (String) value);
                }
                // Other values use the declared parameter type, so a generic body such as a list
                // of entities serializes with its element type; UTF-8 comes from the media type's
                // charset.
                return RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(value, type));
            }
        };
    }
}
