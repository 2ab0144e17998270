/*
 * Raw Comparator that orders strings by their parsed float value rather than lexically, so "10"
 * sorts after "9".
 */
package net.caldalor.maksapp.adapter.recycler;

import java.util.Comparator;

public class FloatStringComparator implements Comparator {
    public int compareAsFloats(String first, String second) {
        // Unparseable text throws NumberFormatException and a null string throws
        // NullPointerException, so the strings must be numeric.
        float firstValue = Float.valueOf(first);
        float secondValue = Float.valueOf(second);
        // Float.compare puts -0.0 before 0.0 and sorts NaN above every other value.
        return Float.compare(firstValue, secondValue);
    }

    @Override
    public int compare(Object firstObject, Object secondObject) {
        // Casting throws ClassCastException if either argument is not a String.
        String first = (String)firstObject;
        String second = (String)secondObject;
        return this.compareAsFloats(first, second);
    }
}
