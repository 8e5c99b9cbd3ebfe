package dradanor.formwork.network;

import io.reactivex.ObservableTransformer;

/**
 * Runs a request on the io scheduler and hands its reply, unchanged, to the main thread; callers
 * check HttpResponseResult.isSuccess() themselves. The other names are the ones callers use for
 * the same transformer.
 */
public class HttpResultTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        return SchedulerTransformer.create();
    }

    public static <T> ObservableTransformer<T, T> transform() {
        return create();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return create();
    }

    public static <T> ObservableTransformer<T, T> transformResult() {
        return create();
    }

    public static <T> ObservableTransformer<T, T> io2Main() {
        return create();
    }
}
