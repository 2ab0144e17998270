package app.lazy;

public final class LazyFactory {
    public static final LazyFactory INSTANCE = new LazyFactory();

    /**
     * Builds a new config on every call, never a shared one.
     */
    public static final LazyConfig defaultConfig() {
        return new LazyConfig(
                2,
                1,
                10
        );
    }
}
