/*
 * Stand-in for the Obsalio SDK's error (see Obsalio.java).
 */
package com.obsalio;

public final class ObsalioError {

    private final String message;

    public ObsalioError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
