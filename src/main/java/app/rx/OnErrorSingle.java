/*
 * Wraps a SingleSource so that a Consumer sees each error before the downstream observer does,
 * while subscription and success pass straight through. If the consumer itself throws a non-fatal
 * error, downstream receives both throwables together in a CompositeException.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

import io.reactivex.exceptions.CompositeException;

public final class OnErrorSingle extends Single {

    public final SingleSource source;
    public final Consumer onError;

    public OnErrorSingle(SingleSource source, Consumer onError) {
        this.source = source;
        this.onError = onError;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        source.subscribe(new OnErrorSingle.Observer(observer));
    }

    public final class Observer implements SingleObserver {

        public final SingleObserver downstream;

        public Observer(final SingleObserver observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {

            try {
                onError.accept(e);
            } catch (Throwable err) {
                // Fatal errors are rethrown here instead of being combined with the original.
                Exceptions.throwIfFatal(err);
                e = new CompositeException(e, err);
            }

            // Downstream gets an error signal even when the consumer fails.
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object o) {
            downstream.onSuccess(o);
        }

    }
}
