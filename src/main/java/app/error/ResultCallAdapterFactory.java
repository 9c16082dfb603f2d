/*
 * Plugs ResultCallAdapter into Retrofit: for each service return type, get asks the wrapped
 * RxJava2 factory for an adapter and wraps it, so every type that factory accepts gets BaseDTO
 * unwrapping and error mapping.
 */
package app.error;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 统一处理返回数据，raw type泛型非为BaseDTO<Xxx>的Call<BaseDTO<Xxx>>将返回null
 */
public final class ResultCallAdapterFactory extends CallAdapter.Factory {

    @NotNull
    public final RxJava2CallAdapterFactory rxFactory;

    public ResultCallAdapterFactory(@NotNull RxJava2CallAdapterFactory rxFactory) {
        super();
        this.rxFactory = rxFactory;
    }

    @Override
    public CallAdapter get(Type type, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter rxJavaCallAdapter = this.rxFactory.get(type, annotations, retrofit);
        // Returning null tells Retrofit this factory does not handle the type, so it moves on to
        // the next registered factory.
        return rxJavaCallAdapter == null ? null : new ResultCallAdapter(rxJavaCallAdapter);
    }
}
