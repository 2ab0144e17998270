package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

/**
 * A Single that emits a single item.
 *
 */
public final class JustSingle extends Single {

    public final Object value;

    public JustSingle(Object item) {
        this.value = item;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        // The observer gets onSubscribe(...) before onSuccess, keeping the order observers expect.
        observer.onSubscribe(Disposables.disposed());
        observer.onSuccess(value);
    }
}
