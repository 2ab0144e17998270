package listener;

/**
 * Told when a form was submitted successfully, with the server's response.
 */
public interface FormSubmitListener {
    void onFormSuccessSubmit(Object response);
}
