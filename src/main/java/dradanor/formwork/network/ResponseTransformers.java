package dradanor.formwork.network;

import io.reactivex.d.g;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.j;
import io.reactivex.k;

public class ResponseTransformers {

    /**
     * Maps each HttpResponseResult to its data, then applies SchedulerTransformer.create().
     */
    public static <T> j<HttpResponseResult<T>, T> unwrapResponse() {
        return upstream -> upstream
                .a(toResultMapper())
                .a(SchedulerTransformer.create());
    }

    private static <T> g<HttpResponseResult<T>, i<T>> toResultMapper() {
        return response -> new h() {
            @Override
            protected void a(k observer) {
                // Emits exactly one item and completes, or emits one error. A successful response
                // with null data gives NullPointerException; a failed one gives
                // HttpResponseException with its msg and code.
                if (response.isSuccess()) {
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
