/*
 * Turns a failed request into a user-facing reaction and reports whether it was dealt with.
 * Callers fill a Builder with a context, the throwable and an optional reload listener and
 * callback, then call handle(). handle() runs the whole decision inside the ErrorCatch constructor
 * and returns its isCatch flag. The checks run in a fixed order: unwrap a CompositeException, then
 * network failures, then server status codes, then anything else as a toast and log.
 */
package com.lorbelix.app.network;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorbelix.app.event.ReloadEvent;
import com.lorbelix.app.view.NoInternetDialog;

import dradanor.formwork.network.HttpResponseException;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorCatch {
    /**
     * Server statuses meaning the login token is absent, expired or invalid; each one leads to the
     * ReloadEvent branch.
     */
    private static final int ABSENT_TOKEN       = 400002;
    private static final int EXPIRED_TOKEN      = 50000;
    private static final int INVALID_TOKEN      = 100007;
    /**
     * Package-private so ApiClient's interceptor throws the same status this class tests for.
     */
    final static int        NO_INTERNET        = 504;

    /**
     * Read by Builder.handle; stays false unless a branch below sets it.
     */
    boolean isCatch = false;
    private ErrorCatch(Builder builder) {

        //unwrap the first cause of a CompositeException
        if (builder.throwable instanceof CompositeException) {
            // Only the first inner exception is examined; with an empty list the
            // CompositeException itself is kept and reaches the log-only branch.
            if (((CompositeException)builder.throwable).getExceptions().size() > 0) {
                builder.throwable = ((CompositeException)builder.throwable).getExceptions().get(0);
            }
        }

        //network errors show the reload dialog
        if (builder.reloadListener != null && (
                builder.throwable instanceof java.net.UnknownHostException ||
                        builder.throwable instanceof ConnectException ||
                        builder.throwable instanceof SocketTimeoutException ||
                        (builder.throwable instanceof HttpResponseException && ((HttpResponseException) builder.throwable).getStatus() == NO_INTERNET))) {
            // Reached only when a reload listener is set. Without one, unknown-host, connect and
            // timeout errors fall to the toast branch, and a NO_INTERNET HttpResponseException
            // goes to the catch callback. Example: a CompositeException holding a
            // SocketTimeoutException and another error is unwrapped to the timeout, opens this
            // dialog and handle() returns true.
            new NoInternetDialog(builder.context).setOnReloadListener(builder.reloadListener).show();
            isCatch = true;
            return;
        }

        //HttpResponseException
        if (builder.throwable instanceof HttpResponseException) {
            // handleToken defaults to true and Builder has no setter for it, so the three token
            // codes are consumed here before any catch callback sees them.
            if (builder.handleToken == true && (
                    ((HttpResponseException)builder.throwable).getStatus() == INVALID_TOKEN ||
                            ((HttpResponseException)builder.throwable).getStatus() == ABSENT_TOKEN ||
                            ((HttpResponseException)builder.throwable).getStatus() == EXPIRED_TOKEN)) {
                //token missing, expired or invalid
                org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadEvent());
                com.socks.library.KLog.i(builder.throwable.getMessage());
                isCatch = true;
            } else if (builder.catchCallback != null) {
                // Any other server status goes to the callback, whose return value becomes
                // handle()'s result; with no callback nothing is shown and false is returned.
                isCatch = builder.catchCallback.onCatch((HttpResponseException)builder.throwable);
            }
        } else if (builder.throwable instanceof CompositeException) {
            // Only reached when a CompositeException held no inner exceptions.
            com.socks.library.KLog.e(getStackTrace(builder.throwable));
        } else {
            // isCatch stays false here, so handle() reports false even though a toast with the raw
            // message was shown.
            Toast.makeText(builder.context, builder.throwable.getMessage(), Toast.LENGTH_LONG).show();
            com.socks.library.KLog.e(getStackTrace(builder.throwable));
        }
    }

    /**
     * Captures printStackTrace output as text for logging; closing a StringWriter has no effect,
     * so reading it after the finally block still gives the full trace.
     */
    public static String getStackTrace(Throwable throwable){
            PrintWriter pw = null;
            StringWriter sw = null;
            try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            sw.flush();
            } finally{
            if(sw != null){
            try {
            sw.close();
            } catch (IOException e2) {
            e2.printStackTrace();
            }
            }
            if(pw != null){ pw.close(); }
            }
            return sw.toString();
        }


    /**
     * Holds the inputs for one handling pass; the context is used for both the dialog and the
     * toast.
     */
    static public class Builder {
        Context context;
        CatchCallback catchCallback;
        Throwable throwable;
        View.OnClickListener reloadListener;
        boolean handleToken = true;

        public Builder(Context context, Throwable throwable) {
            this.context = context;
            this.throwable = throwable;
        }

        public Builder setOnReloadListener(View.OnClickListener reloadListener) {
            this.reloadListener = reloadListener;
            return this;
        }

        public Builder setCatchCallback(CatchCallback catchCallback) {
            this.catchCallback = catchCallback;
            return this;
        }

        /**
         * A null throwable returns false without any UI; otherwise each call builds a fresh
         * ErrorCatch and may show a new dialog or toast.
         */
        public boolean handle() {
            if (throwable == null) return false;
            ErrorCatch errorCatch = new ErrorCatch(this);
            return errorCatch.isCatch;
        }



    }

    /**
     * Returns true when the given server error has been dealt with; that value is what handle()
     * returns.
     */
    public interface CatchCallback {
        boolean onCatch(HttpResponseException e);
    }
}
