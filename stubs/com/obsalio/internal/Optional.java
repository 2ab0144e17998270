/*
 * Stand-in for the Obsalio SDK's optional user attribute (see com/obsalio/Obsalio.java): an absent value clears the
 * attribute when the user is updated.
 */
package com.obsalio.internal;

public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> fromNullable(T value) {
        return new Optional<>(value);
    }

    public T orNull() {
        return value;
    }
}
