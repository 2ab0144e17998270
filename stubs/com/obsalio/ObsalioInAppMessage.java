/*
 * Stand-in for the Obsalio SDK's in-app message (see Obsalio.java); the app only receives it in callbacks, and
 * without a server no message arrives.
 */
package com.obsalio;

public final class ObsalioInAppMessage {
}
