package com.lorbelix.app;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.BackendServer;

/**
 * Runs job tests under Robolectric against one backend stand-in for the whole test run, started
 * before any app class loads, so ApiClient's address setting points at it. The server's classes
 * are shared with the sandbox, so tests reach the same server object through {@link #server()}.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try {
            BackendServer server = BackendServer.start(0).pointApp();
            System.getProperties().put("stubserver.instance", server);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static BackendServer server() {
        return (BackendServer) System.getProperties().get("stubserver.instance");
    }

    /** Each test starts as a new app process would: no token, no login state, a new event bus. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        Class<?> app = loader.loadClass("com.lorbelix.app.App");
        app.getField("token").set(null, null);
        app.getField("loginState").setInt(null, -1);
        Field bus = loader.loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.").doNotAcquirePackage("com.corundumstudio.")
                .doNotAcquirePackage("io.netty.").doNotAcquireClass(AppTestRunner.class.getName()).build();
    }
}
