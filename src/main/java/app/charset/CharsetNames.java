/*
 * Holds the canonical names of the six charsets every Java platform must support, as strings; for
 * example UTF_8 holds "UTF-8" and ISO_8859_1 holds "ISO-8859-1".
 */
package app.charset;

import java.nio.charset.StandardCharsets;

public abstract class CharsetNames {
    public static final String ISO_8859_1 = StandardCharsets.ISO_8859_1.name();
    public static final String US_ASCII = StandardCharsets.US_ASCII.name();
    public static final String UTF_16 = StandardCharsets.UTF_16.name();
    public static final String UTF_16BE = StandardCharsets.UTF_16BE.name();
    public static final String UTF_16LE = StandardCharsets.UTF_16LE.name();
    public static final String UTF_8 = StandardCharsets.UTF_8.name();
}
