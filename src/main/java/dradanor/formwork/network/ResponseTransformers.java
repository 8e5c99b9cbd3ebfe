/*
 * Turns a stream of HttpResponseResult into a stream of their data. A successful response with
 * data emits that data and completes; a successful response without data fails with
 * NullPointerException; a failed response fails with HttpResponseException carrying its message
 * and code. SchedulerTransformer is then applied to the result.
 */
package dradanor.formwork.network;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

public class ResponseTransformers {

    public static <T> ObservableTransformer<HttpResponseResult<T>, T> unwrapResponse() {
        return upstream -> upstream
                .flatMap(toResultMapper())
                .compose(SchedulerTransformer.create());
    }

    private static <T> Function<HttpResponseResult<T>, ObservableSource<T>> toResultMapper() {
        return response -> new Observable() {
            @Override
            protected void subscribeActual(Observer observer) {
                if (response.isSuccess()) {
                    // Null data is turned into an error rather than emitted, since RxJava 2 does
                    // not allow null items.
                    if (response.getData() == null) {
                        observer.onError(new NullPointerException());
                        return;
                    }
                    observer.onNext(response.getData());
                    observer.onComplete();

                } else {
                    observer.onError(new HttpResponseException(response.getMsg(), response.getCode()));
                }
            }
        };
    }
}
