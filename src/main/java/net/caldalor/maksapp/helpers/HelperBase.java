/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package net.caldalor.maksapp.helpers;

public abstract class HelperBase {
}
