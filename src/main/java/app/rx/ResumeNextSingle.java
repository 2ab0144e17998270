package app.rx;

import M5.s_2;
import M5.t_2;
import M5.u_2;
import P5.b_2;
import Q5.a_2;
import S5.e_2;

import W5.f_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeNextSingle extends s_2 {

    public final u_2 source;
    public final e_2 nextFunction;

    public ResumeNextSingle(u_2 source, e_2 next) {
        this.source = source;
        this.nextFunction = next;
    }

    @Override
    public void k(t_2 observer) {
        source.a(new ResumeNextObserver(observer, nextFunction));
    }

    /**
     * Holds the upstream reference itself, so the same object serves as the disposable handed
     * downstream.
     */
    public static final class ResumeNextObserver extends AtomicReference
            implements t_2, b_2 {

        public final t_2 downstream;

        public final e_2 nextFunction;

        public ResumeNextObserver(t_2 observer, e_2 nextFunction) {
            this.downstream = observer;
            this.nextFunction = nextFunction;
        }

        @Override
        public void a(b_2 d) {
            // Downstream receives this wrapper rather than d, so its dispose acts on whatever this
            // reference holds.
            if (T5.b_2.setOnce(this, d)) {
                downstream.a(this);
            }
        }

        @Override
        public void dispose() {
            T5.b_2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return T5.b_2.isDisposed((b_2) get());
        }

        @Override
        public void onError(Throwable e) {

            u_2 nextSingle;

            try {
                // A null or throwing fallback yields a CompositeException of both errors instead
                // of a resume.
                nextSingle = (u_2) U5.b_2.d(nextFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                a_2.b(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // The fallback is subscribed only after the original error, and its outcome then
            // reaches downstream.
            nextSingle.a(new f_2(this, downstream));
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }
    }
}
