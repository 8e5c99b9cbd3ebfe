package dradanor.formwork.network;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.b.b;
import io.reactivex.d.f;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.j;

import java.util.concurrent.TimeUnit;

public class ProgressTransformer {
    private Context context;
    private String message;
    private boolean cancelable;

    public ProgressTransformer(Context context) {
        this(context, "数据加载中...");
    }

    public ProgressTransformer(Context context, String message) {
        this(context, message, false);
    }

    public ProgressTransformer(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * Each call returns a new transformer with its own dialog and timer fields.
     */
    public <T> j<T, T> withProgress() {
        return new j<T, T>() {
            private ProgressDialog dialog;
            private b disposable;

            @Override
            public i<T> a(final h<T> upstream) {

                return upstream.b(emitter -> {
                    try {
                        // If show() throws, the exception is only printed and dialog stays null,
                        // so every later step checks dialog for null.
                        dialog = ProgressDialog.show(context, null, message, true, cancelable);
                        if (cancelable) {
                            // A user cancel disposes the emitter handed to this lambda.
                            dialog.setOnCancelListener(di -> emitter.dispose());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 设置20秒后，数据还没返回则允许主动关闭对话框
                    disposable = h
                            .b(20L, TimeUnit.SECONDS)
                            .a(io.reactivex.a.b.a.a())
                            .a(tick -> {
                                // Only a dialog that is still showing is made cancelable; one
                                // already closed is left alone.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.setCancelable(true);
                                }
                            }, throwable -> {

                            });
                }).a(() -> h
                        .b(300L, TimeUnit.MILLISECONDS)
                        .a(io.reactivex.a.b.a.a())
                        .a(tick -> {
                            // Closing waits 300 ms, then cancels the dialog only if it exists and
                            // is still visible. It also stops the pending 20-second timer so it
                            // cannot touch a closed dialog. Errors from these timers go to empty
                            // handlers and are ignored.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                                //关闭对话框时，取消20秒后设置对话框可以被取消的操作
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }
                        }, e -> {

                        })
                ).a(e -> {
                    // The error path runs the same delayed close as the completion path, so the
                    // dialog also goes away when the stream fails.
                    h
                            .b(300L, TimeUnit.MILLISECONDS)
                            .a(io.reactivex.a.b.a.a())
                            .a(tick -> {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                    //关闭对话框时，取消20秒后设置对话框可以被取消的操作
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                }
                            }, throwable -> {

                            });

                });
            }
        };
    }
}
