/*
 * Subscribes to a primary SingleSource and, if it fails, asks a Function for a fallback
 * SingleSource built from the error, then continues with that source. One observer acts both as
 * the upstream subscriber and as the Disposable handed downstream. It holds the current upstream
 * in its AtomicReference, so disposing it cancels whichever source is active.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import io.reactivex.internal.observers.ResumeSingleObserver;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeNextSingle extends Single {

    public final SingleSource source;
    public final Function nextFunction;

    public ResumeNextSingle(SingleSource source, Function next) {
        this.source = source;
        this.nextFunction = next;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        source.subscribe(new ResumeNextObserver(observer, nextFunction));
    }

    public static final class ResumeNextObserver extends AtomicReference
            implements SingleObserver, Disposable {

        public final SingleObserver downstream;

        public final Function nextFunction;

        public ResumeNextObserver(SingleObserver observer, Function nextFunction) {
            this.downstream = observer;
            this.nextFunction = nextFunction;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable, so downstream.onSubscribe runs at most
            // once; the fallback's subscription does not come through this method.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onError(Throwable e) {

            SingleSource nextSingle;

            try {
                // requireNonNull turns a null fallback into an exception, which is handled like a
                // throwing function.
                nextSingle = (SingleSource) ObjectHelper.requireNonNull(nextFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Downstream receives the original error combined with the failure from the
                // function.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // ResumeSingleObserver passes the fallback's signals straight to downstream and swaps
            // its Disposable into this reference, so dispose still reaches the active source.
            nextSingle.subscribe(new ResumeSingleObserver(this, downstream));
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }
    }
}
