package competition;

/**
 * A screen that can start the member login flow, returning to it with the given request code.
 */
public interface CompetitionHost {
    void startLoginProcessWithRequestCode(int requestCode);
}
