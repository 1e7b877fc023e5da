/*
 * Stand-in for RxFFmpeg's RxFFmpegSubscriber (RxFFmpeg is not served by Maven Central): subscribes
 * to RxFFmpegInvoke.runCommandRxJava and turns its stream into onProgress (each progress item),
 * onFinish (ffmpeg exited with 0), onError (the message: ffmpeg's last output lines) and onCancel
 * (dispose() before the end, which also stops ffmpeg).
 */
package io.microshow.rxffmpeg;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {
    private Subscription subscription;
    private volatile boolean disposed;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onSubscribe(Subscription s) {
        subscription = s;
        if (disposed) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onNext(RxFFmpegProgress progress) {
        onProgress(progress.progress, progress.progressTime);
    }

    @Override
    public final void onError(Throwable t) {
        disposed = true;
        onError(t.getMessage());
    }

    @Override
    public final void onComplete() {
        disposed = true;
        onFinish();
    }

    /** Stops the command and calls onCancel, unless it has already ended. */
    @Override
    public final void dispose() {
        if (!disposed) {
            disposed = true;
            if (subscription != null) {
                subscription.cancel();
            }
            onCancel();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
