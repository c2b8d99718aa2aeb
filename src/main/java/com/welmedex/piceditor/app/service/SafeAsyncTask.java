/*
 * Runs a subclass's call() on a shared thread pool. The outcome goes back through a main-looper
 * Handler to done, which picks onSuccess or onThrowable and then runs onFinally.
 */
package com.welmedex.piceditor.app.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs call() on a background thread, then onSuccess or onThrowable and finally onFinally on the
 * main thread. An exception thrown by onSuccess goes to onThrowable.
 */
public abstract class SafeAsyncTask<T> {
    /**
     * A cached pool reuses an idle thread or starts a new one, so tasks run in parallel with no
     * order among them.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public abstract T call() throws Exception;

    protected void onSuccess(T result) throws Exception {
    }

    protected void onThrowable(Throwable t) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }

    public void execute() {
        // The handler is tied to the main looper explicitly, so execute may be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T result = call();
                // A null returned by call reaches onSuccess as null.
                handler.post(() -> done(result, null));
            } catch (Throwable t) {
                handler.post(() -> done(null, t));
            }
        });
    }

    private void done(T result, Throwable error) {
        try {
            if (error != null) {
                onThrowable(error);
            } else {
                try {
                    onSuccess(result);
                } catch (Exception e) {
                    onThrowable(e);
                }
            }
        } finally {
            // This runs even when onThrowable throws, and that exception then propagates on the
            // main thread.
            onFinally();
        }
    }
}
