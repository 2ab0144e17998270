/*
 * A singleton holder whose defaultConfig builds a new KotlinVersion from major 2, minor 1 and
 * patch 10 on every call.
 */
package app.lazy;

import kotlin.KotlinVersion;

public final class LazyFactory {
    public static final LazyFactory INSTANCE = new LazyFactory();

    public static final KotlinVersion defaultConfig() {
        return new KotlinVersion(
                2,
                1,
                10
        );
    }
}
