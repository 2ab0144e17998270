/*
 * Adapts a SingleSource to a Flowable that emits the single value and then completes, or else
 * passes on the error. DeferredScalarSubscription holds the value until the subscriber requests
 * it, so the emission respects backpressure.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import org.reactivestreams.Subscriber;

public final class SingleToFlowable extends Flowable {

    public final SingleSource source;

    public SingleToFlowable(SingleSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber s) {
        source.subscribe(new FlowableObserver(s));
    }

    public static final class FlowableObserver extends DeferredScalarSubscription implements SingleObserver {

        public Disposable upstream;

        public FlowableObserver(Subscriber downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Upstream is stored before downstream.onSubscribe(this) because cancel calls upstream.dispose().
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling the Flowable subscription also disposes the upstream Single, so its work
            // stops.
            upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            // complete emits at once if a request has already arrived; otherwise it keeps the
            // value until request is called, then emits it and completes.
            complete(value);
        }
    }
}
