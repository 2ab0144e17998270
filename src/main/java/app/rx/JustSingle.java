package app.rx;

import M5.s_2;
import M5.t_2;
import P5.c_2;

/**
 * A Single that emits a single item.
 *
 */
public final class JustSingle extends s_2 {

    public final Object value;

    public JustSingle(Object item) {
        this.value = item;
    }

    @Override
    public void k(t_2 observer) {
        // The observer gets a(...) before onSuccess, keeping the order observers expect.
        observer.a(c_2.a());
        observer.onSuccess(value);
    }
}
