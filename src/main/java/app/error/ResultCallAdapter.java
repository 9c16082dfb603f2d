/*
 * Wraps a Retrofit call adapter so that Observable and Maybe results arrive unwrapped from
 * BaseDTO. responseType asks Retrofit to parse the body as BaseDTO<T>, and adapt lets the delegate
 * build the stream. Transport errors are then turned into ApiException2 through errorHandler, and
 * each item passes through dataMapper, which throws when the DTO reports failure and otherwise
 * emits its data. The constructor fills errorHandler and dataMapper before adapt can read them.
 */
package app.error;

import com.belretra.base.net.BaseDTO;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * 统一处理返回数据，raw type泛型非为BaseDTO<Xxx>的Call<BaseDTO<Xxx>>将返回null
 *
 */
public class ResultCallAdapter implements CallAdapter {
    public final CallAdapter delegate;
    public Function<Throwable, ObservableSource> errorHandler;
    public Function dataMapper;

    public ResultCallAdapter(@NotNull CallAdapter delegate) {
        this.delegate = delegate;
        initErrorHandler();
        initDataMapper();
    }

    public final void initErrorHandler() {
        this.errorHandler = new Function<Throwable, ObservableSource>() {
            @Override
            public ObservableSource apply(Throwable throwable) throws Exception {
                return Observable.error(ApiException2.create(throwable));
            }
        };
    }

    public final void checkSuccess(BaseDTO result) {
        boolean success = result.getSuccess();
        if (!success) {
            String message = result.getMessage();
            ApiException2 apiError = new ApiException2(message);
            Throwable throwable = ApiException2.create(apiError);
            // Exceptions.propagate throws an unchecked throwable as is and wraps a checked one in
            // a RuntimeException; the throw inside map becomes the stream's onError.
            Exceptions.propagate(throwable);
        }
    }

    @Override
    public Object adapt(Call call) {
        // A null call yields null without touching the delegate.
        if (call == null) return null;
        Object adapt = delegate.adapt(call);
        if (adapt instanceof Observable) {
            // onErrorResumeNext comes before map, so a failure thrown by checkSuccess inside the
            // mapper skips errorHandler and reaches the subscriber as the throwable already built
            // there.
            return ((Observable) adapt).onErrorResumeNext(errorHandler).map(dataMapper);
        } else if (adapt instanceof Maybe) {
            return ((Maybe) adapt).onErrorResumeNext(new Function<Throwable, Maybe>() {
                @Override
                public Maybe apply(Throwable throwable) throws Exception {
                    return Maybe.error(ApiException2.create(throwable));
                }
            }).map(dataMapper);
        }
        // Other return types from the delegate pass through with no error or data mapping.
        return adapt;
    }

    public final void initDataMapper() {
        this.dataMapper = new Function() {
            @Override
            public Object apply(Object o) {
                BaseDTO result = null;
                if (o instanceof BaseDTO) {
                    result = (BaseDTO) o;
                    checkSuccess(result);
                    // RxJava 2 map may not emit null, so a successful DTO with no data yields a
                    // placeholder Object instead.
                    return result.getData() != null ? result.getData() : new Object();
                }
                // Values that are not BaseDTO map to null here.
                return result;
            }
        };
    }

    @Override
    public Type responseType() {
        // Example: for Observable<User> the delegate reports User, so the converter is asked for
        // BaseDTO<User> and dataMapper later hands out the User.
        return TypeToken.getParameterized(BaseDTO.class, delegate.responseType()).getType();
    }
}
