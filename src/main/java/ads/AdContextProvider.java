package ads;

/**
 * Names the screen whose ad zones are requested.
 */
public interface AdContextProvider {
    String getAdContextName();
}
