/*
 * Wraps the Retrofit calls of service methods that carry the Retry annotation, so that an
 * asynchronous request that fails with no response is sent again. get() reads the annotation and
 * asks Retrofit for the next adapter in the chain. It then hands that adapter a RetryCall in place
 * of the raw call, so the method's return type is adapted just as it would be without retries.
 * RetryCall passes every Call method other than enqueue to its current inner call. enqueue swaps
 * the inner call for a fresh clone after each failure until the attempt limit is used up.
 */
package com.belrodex.utils;

import com.belrodex.utils.net.Retry;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * For service methods annotated with {@link Retry}: an enqueue() that fails (no response at all)
 * is sent again, up to Retry.max() attempts in all, before the caller's onFailure runs. Other
 * methods are left to the next adapter factory, unchanged.
 */
public class RetryCallAdapterFactory extends CallAdapter.Factory {

    public static RetryCallAdapterFactory create() {
        return new RetryCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Retry retry = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Retry) retry = (Retry) annotation;
        }
        // Returning null tells Retrofit that this factory does not handle the method, so Retrofit
        // tries the other registered factories.
        if (retry == null) return null;
        // The limit counts sends in total, not resends. Max 3 means the first send plus up to two
        // resends; max 1 or less means no resend at all.
        final int max = retry.max();
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> next =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return next.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return next.adapt(new RetryCall<>(call, max));
            }
        };
    }

    static class RetryCall<T> implements Call<T> {
        private volatile Call<T> call;
        private final int max;

        RetryCall(Call<T> call, int max) {
            this.call = call;
            this.max = max;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            call.enqueue(new Callback<T>() {
                // The counter lives in this one callback object, which is enqueued again on each
                // clone, so the count carries across the retries of a single enqueue.
                private int attempts = 1;

                @Override
                public void onResponse(Call<T> c, Response<T> response) {
                    // Any HTTP response is passed on at once, error status codes included; only
                    // failures with no response are retried.
                    callback.onResponse(RetryCall.this, response);
                }

                @Override
                public void onFailure(Call<T> c, Throwable t) {
                    // The post-increment compares before adding. With max 2, the first failure (1
                    // < 2) resends and the second (2 < 2) reports. A cancelled call is not resent.
                    if (attempts++ < max && !c.isCanceled()) {
                        // A Retrofit call can be enqueued only once, so a clone is sent; storing
                        // it keeps cancel(), isCanceled() and request() aimed at the request now
                        // in flight.
                        call = c.clone();
                        call.enqueue(this);
                    } else {
                        callback.onFailure(RetryCall.this, t);
                    }
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            // Synchronous execution runs the current inner call once, with no retry.
            return call.execute();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new RetryCall<>(call.clone(), max);
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public Timeout timeout() {
            return call.timeout();
        }
    }
}
