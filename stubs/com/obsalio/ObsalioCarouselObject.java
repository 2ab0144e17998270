/*
 * Stand-in for an item of an Obsalio carousel push (see Obsalio.java); the app only receives it in callbacks, and
 * without a server no push arrives.
 */
package com.obsalio;

public final class ObsalioCarouselObject {
}
