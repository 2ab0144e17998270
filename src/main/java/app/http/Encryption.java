package app.http;

/**
 * How ApiManager encrypts the params an api entry lists (its "encryptionAlgorithm").
 */
public final class Encryption {

    private Encryption() {
    }

    public enum Algorithm {
        NONE,
        RSA,
        AES
    }
}
