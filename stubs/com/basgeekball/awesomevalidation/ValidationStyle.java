/*
 * Stand-in for AwesomeValidation's styles (com.basgeekball.awesomevalidation, a form validation library no registry
 * serves); the app uses COLORATION, which colours the fields that fail.
 */
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    COLORATION
}
