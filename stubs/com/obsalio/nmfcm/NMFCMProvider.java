/*
 * Stand-in for the Obsalio SDK's Firebase Cloud Messaging push provider (see com/obsalio/Obsalio.java). There is no
 * FCM here, so it delivers nothing; the configuration keeps it as the provider the app chose.
 */
package com.obsalio.nmfcm;

public final class NMFCMProvider {
}
