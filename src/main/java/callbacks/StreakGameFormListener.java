package callbacks;

/**
 * Told when the streak game form was submitted successfully.
 */
public interface StreakGameFormListener {
    void onFormSuccessSubmit();
}
