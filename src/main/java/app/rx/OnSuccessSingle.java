/*
 * Wraps a SingleSource so that a Consumer runs on each success value before the downstream
 * observer receives it, while subscription and errors pass through unchanged.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class OnSuccessSingle extends Single {

    public final SingleSource source;
    public final Consumer onSuccess;

    public OnSuccessSingle(SingleSource source, Consumer onSuccess) {
        this.source = source;
        this.onSuccess = onSuccess;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        source.subscribe(new Observer(observer));
    }

    public final class Observer implements SingleObserver {
        public final SingleObserver downstream;

        public Observer(SingleObserver observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            try {
                onSuccess.accept(value);
            } catch (Throwable err) {
                Exceptions.throwIfFatal(err);
                // A non-fatal throw from the consumer turns the success into an error. The return
                // stops downstream from also getting onSuccess, so it receives exactly one
                // terminal signal.
                downstream.onError(err);

                return;
            }

            downstream.onSuccess(value);
        }
    }
}
