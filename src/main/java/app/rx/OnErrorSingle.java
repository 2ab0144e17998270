package app.rx;

import M5.s_2;
import M5.t_2;
import M5.u_2;
import P5.b_2;
import Q5.a_2;
import S5.d_2;

import io.reactivex.exceptions.CompositeException;

/**
 * Runs the onError callback on failure before forwarding the error; success passes through
 * unchanged.
 */
public final class OnErrorSingle extends s_2 {

    public final u_2 source;
    public final d_2 onError;

    public OnErrorSingle(u_2 source, d_2 onError) {
        this.source = source;
        this.onError = onError;
    }

    @Override
    public void k(t_2 observer) {
        source.a(new OnErrorSingle.Observer(observer));
    }

    public final class Observer implements t_2 {

        public final t_2 downstream;

        public Observer(final t_2 observer) {
            downstream = observer;
        }

        @Override
        public void a(b_2 d) {
            downstream.a(d);
        }

        @Override
        public void onError(Throwable e) {

            // If the callback itself throws, both throwables go downstream as one
            // CompositeException, so the original error is never lost.
            try {
                onError.accept(e);
            } catch (Throwable err) {
                a_2.b(err);
                e = new CompositeException(e, err);
            }

            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object o) {
            downstream.onSuccess(o);
        }

    }
}
