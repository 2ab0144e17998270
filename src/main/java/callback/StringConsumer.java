package callback;

/**
 * Receives a string, such as the link of a tapped button.
 */
public interface StringConsumer {
    void accept(String value);
}
