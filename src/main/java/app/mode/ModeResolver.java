package app.mode;

/**
 * Resolves a logic mode based on a string flag received as input
 */
public interface ModeResolver {

    Mode resolve(String value);

    /**
     * Logic modes enumeration
     */
     enum Mode {

        NONE(0),

        SDK(1),

        GLOBAL(2),

        COMBINED(3);

        /**
         * Each mode has a fixed code, 0 through 3 in declaration order, read through getCode.
         */
        private final int code;

        Mode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
