/*
 * Stand-in for AwesomeValidation (com.basgeekball.awesomevalidation, a form validation library no registry serves):
 * each field gets rules (a pattern its whole text must match, with a message); validate() checks them all, colours
 * the text of each failing field and shows its first failing message as the field's error, and clears both once a
 * field passes.
 */
package com.basgeekball.awesomevalidation;

import android.content.res.ColorStateList;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final Map<EditText, List<Object[]>> rules = new LinkedHashMap<>();
    private final Map<EditText, ColorStateList> plainColors = new LinkedHashMap<>();
    private int color;

    public AwesomeValidation(ValidationStyle style) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void addValidation(EditText field, String regex, String message) {
        addValidation(field, Pattern.compile(regex), message);
    }

    public void addValidation(EditText field, Pattern pattern, String message) {
        rules.computeIfAbsent(field, f -> new ArrayList<>()).add(new Object[] {pattern, message});
        plainColors.putIfAbsent(field, field.getTextColors());
    }

    public boolean validate() {
        boolean valid = true;
        for (Map.Entry<EditText, List<Object[]>> entry : rules.entrySet()) {
            EditText field = entry.getKey();
            String failure = null;
            for (Object[] rule : entry.getValue()) {
                if (!((Pattern) rule[0]).matcher(field.getText()).matches()) {
                    failure = (String) rule[1];
                    break;
                }
            }
            if (failure == null) {
                field.setTextColor(plainColors.get(field));
                field.setError(null);
            } else {
                valid = false;
                field.setTextColor(color);
                field.setError(failure);
            }
        }
        return valid;
    }
}
