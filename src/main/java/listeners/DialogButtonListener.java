package listeners;

import android.view.View;

/**
 * Told which of a notification dialog's buttons was clicked.
 */
public interface DialogButtonListener {
    void onPositiveButtonClick(View view);

    void onNegativeButtonClick(View view);
}
