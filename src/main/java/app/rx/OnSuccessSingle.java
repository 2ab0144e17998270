package app.rx;

import M5.s_2;
import M5.t_2;
import M5.u_2;
import P5.b_2;
import Q5.a_2;
import S5.d_2;

/**
 * Runs the onSuccess callback on each value before forwarding it; errors pass through unchanged.
 */
public final class OnSuccessSingle extends s_2 {

    public final u_2 source;
    public final d_2 onSuccess;

    public OnSuccessSingle(u_2 source, d_2 onSuccess) {
        this.source = source;
        this.onSuccess = onSuccess;
    }

    @Override
    public void k(t_2 observer) {
        source.a(new Observer(observer));
    }

    public final class Observer implements t_2 {
        public final t_2 downstream;

        public Observer(t_2 observer) {
            downstream = observer;
        }

        @Override
        public void a(b_2 d) {
            downstream.a(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            // A throwing callback turns the success into an error, and the value is then never
            // emitted downstream.
            try {
                onSuccess.accept(value);
            } catch (Throwable err) {
                a_2.b(err);
                downstream.onError(err);

                return;
            }

            downstream.onSuccess(value);
        }
    }
}
