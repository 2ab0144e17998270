/*
 * A value holder that reports whether its value is available yet.
 */
package app.lazy;

public interface Lazy {

    Object getValue();

    boolean isInitialized();
}
