/*
 * Sets the given result code and then finishes the activity in one call.
 */
package net.caldalor.maksapp.activity.transparent;

public abstract class TransparentActivity extends AdActivity {
    public void finishWithResult(int result) {
        setResult(result);
        finish();
    }
}
