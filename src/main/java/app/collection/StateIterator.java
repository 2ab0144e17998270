/*
 * Read-only iterator whose subclasses produce elements lazily. computeNext must either call
 * setNext with the next value or call fail when there are no more. hasNext and next call it on
 * demand through tryToComputeNext. A value produced by hasNext is kept until next returns it, and
 * then state goes back to 0. After fail, hasNext always returns false and next throws
 * NoSuchElementException.
 */
package app.collection;

import app.markers.Marker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class StateIterator implements Iterator, Marker {
    public Object value;

    // 0: next value not computed, 1: value ready, 2: no more values, 3: computing
    public int state;

    public abstract void computeNext();

    public final void fail() {
        this.state = 2;
    }

    public final void setNext(Object value) {
        this.value = value;
        this.state = 1;
    }

    @Override
    public boolean hasNext() {
        if (this.state == 2) {
            return false;
        } else if (this.state == 1) {
            return true;
        } else if (this.state == 0) {
            return this.tryToComputeNext();
        }
        throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
    }


    @Override
    public Object next() {
        if (this.state == 1) {
            this.state = 0;
            return this.value;
        }
        else if (this.state == 2 || !this.tryToComputeNext()) {
            throw new NoSuchElementException();
        }
        else
            this.state = 0;
        return this.value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * State is set to 3 first. If computeNext calls neither setNext nor fail, state stays 3 and
     * this returns false; a later hasNext then throws IllegalArgumentException.
     */
    public final boolean tryToComputeNext() {
        this.state = 3;
        this.computeNext();
        return (this.state == 1);
    }
}
