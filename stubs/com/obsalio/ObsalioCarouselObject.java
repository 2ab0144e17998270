/*
 * Stand-in for an item of an Obsalio carousel push (see Obsalio.java); the app only receives it in callbacks, and
 * the pushes the stand-in receives carry no carousel.
 */
package com.obsalio;

public final class ObsalioCarouselObject {
}
