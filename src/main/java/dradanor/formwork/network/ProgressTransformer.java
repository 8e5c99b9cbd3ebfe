/*
 * Wraps an Observable so that a ProgressDialog shows while it runs. On subscribe it opens the
 * dialog and starts a 20-second timer that makes the dialog cancelable. On completion or error it
 * closes the dialog after 300 ms and stops that timer; on dispose it closes the dialog on the main
 * thread right away. The dialog and the timer handle live in fields of the transformer returned by
 * withProgress, so they belong to the latest stream that the transformer was applied to.
 */
package dradanor.formwork.network;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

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
    public <T> ObservableTransformer<T, T> withProgress() {
        return new ObservableTransformer<T, T>() {
            private ProgressDialog dialog;
            private Disposable disposable;

            @Override
            public ObservableSource<T> apply(final Observable<T> upstream) {

                return upstream.doOnSubscribe(emitter -> {
                    // ProgressDialog.show runs on whichever thread subscribes; if it throws, the
                    // error is only printed, dialog stays null on a first failure, and the null
                    // checks below skip the closing steps.
                    try {
                        dialog = ProgressDialog.show(context, null, message, true, cancelable);
                        if (cancelable) {
                            // Cancelling the dialog disposes the Disposable handed to
                            // doOnSubscribe, which stops the upstream work.
                            dialog.setOnCancelListener(di -> emitter.dispose());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 设置20秒后，数据还没返回则允许主动关闭对话框
                    disposable = Observable
                            .timer(20L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                // Runs on the main thread after 20 s, so a dialog created as
                                // non-cancelable can still be dismissed by the user if no data has
                                // arrived.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.setCancelable(true);
                                }
                            }, throwable -> {

                            });
                }).doOnComplete(() -> Observable
                        .timer(300L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            // The 300 ms delay keeps the dialog visible briefly even after a fast
                            // response; the 20-second timer is disposed only when the dialog was
                            // still showing at that point.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                                //关闭对话框时，取消20秒后设置对话框可以被取消的操作
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }
                        }, e -> {

                        })
                ).doOnError(e -> {
                    // The error path closes the dialog the same way as completion, and the error
                    // still reaches the downstream observer unchanged.
                    Observable
                            .timer(300L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                    //关闭对话框时，取消20秒后设置对话框可以被取消的操作
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                }
                            }, throwable -> {

                            });

                }).doOnDispose(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // Disposed before finishing: close the dialog and stop the 20-second timer.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // Unlike the complete and error paths, the timer is stopped here even if the
                    // dialog has already been closed.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }));
            }
        };
    }
}
