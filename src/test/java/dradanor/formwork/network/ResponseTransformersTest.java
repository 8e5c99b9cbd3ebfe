/*
 * Runs single JSON replies through unwrapResponse. Code 0 with data emits the data, code 0 without
 * data fails with NullPointerException, and a non-zero code becomes an HttpResponseException with
 * the reply's msg and code. Before each test the io and main-thread schedulers become the
 * trampoline, so scheduled work runs on the calling thread and results are recorded by the time
 * test() returns.
 */
package dradanor.formwork.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResponseTransformersTest {

    @Before
    public void runSynchronously() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Resetting removes both handlers, so later tests in the same JVM get the normal
        // schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Parses a reply the way the Gson converter does. */
    private static HttpResponseResult<String> reply(String json) {
        // The anonymous TypeToken keeps the String type argument, so data is read as a String; a
        // reply without a data key leaves it unset.
        return new Gson().fromJson(json, new TypeToken<HttpResponseResult<String>>() {
        }.getType());
    }

    private static TestObserver<String> unwrap(String json) {
        return Observable.just(reply(json)).compose(ResponseTransformers.<String>unwrapResponse()).test();
    }

    @Test
    public void successHandsOnTheData() {
        unwrap("{\"code\":0,\"msg\":\"ok\",\"data\":\"payload\"}")
                .assertValue("payload")
                .assertComplete();
    }

    @Test
    public void successWithoutDataFails() {
        unwrap("{\"code\":0,\"msg\":\"ok\"}")
                .assertNoValues()
                .assertError(NullPointerException.class);
    }

    @Test
    public void failureCodeBecomesHttpResponseException() {
        TestObserver<String> observer = unwrap("{\"code\":100007,\"msg\":\"登录已失效\",\"data\":\"x\"}");
        observer.assertNoValues().assertError(HttpResponseException.class);
        // assertError has already checked the type, so this cast holds.
        HttpResponseException error = (HttpResponseException) observer.errors().get(0);
        assertEquals("登录已失效", error.getMessage());
        assertEquals(100007, error.getStatus());
    }
}
