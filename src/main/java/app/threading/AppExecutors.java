/*
 * An abstract dispatcher for disk and main-thread work. executeOnMainThread runs the command
 * inline when already on the main thread and otherwise posts it, so the command may finish before
 * or after the caller returns.
 */
package app.threading;

import androidx.annotation.NonNull;

public abstract class AppExecutors {
    public abstract void executeOnDiskIO (Runnable command);
    public abstract void postToMainThread(Runnable command);
    public abstract boolean isMainThread();

    public void executeOnMainThread(@NonNull Runnable command) {
        if(isMainThread()) {
            command.run();
        } else {
            postToMainThread(command);
        }
    }

}
