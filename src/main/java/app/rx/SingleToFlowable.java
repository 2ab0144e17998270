package app.rx;

import M5.f_2;
import M5.t_2;
import M5.u_2;
import P5.b_2;

import f6.c_2;

/**
 * Adapts a Single to a Flowable, delivering its one value or its error to the subscriber.
 */
public final class SingleToFlowable extends f_2 {

    public final u_2 source;

    public SingleToFlowable(u_2 source) {
        this.source = source;
    }

    @Override
    public void I(y8.b_2 s) {
        source.a(new FlowableObserver(s));
    }

    public static final class FlowableObserver extends c_2 implements t_2 {

        public b_2 upstream;

        public FlowableObserver(y8.b_2 downstream) {
            super(downstream);
        }

        @Override
        public void a(b_2 d) {
            // Upstream is stored before a.c(this) because cancel calls upstream.dispose().
            if (T5.b_2.validate(upstream, d)) {
                upstream = d;

                a.c(this);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            a.onError(e);
        }

        @Override
        public void onSuccess(Object value) {
            d(value);
        }
    }
}
