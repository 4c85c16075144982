/*
 * Spinner model for a year between 0 and 9999 that starts at the current year. It exposes the year
 * as a string and keeps an int copy for stepping. Each step updates both copies and notifies
 * listeners.
 */
package lorralia.xyz.views.components;

import java.time.Year;

import javax.swing.AbstractSpinnerModel;

public class YearSpinnerModel extends AbstractSpinnerModel {
    private int value;
    private String showingValue;

    public YearSpinnerModel() {
        super();

        value = Year.now().getValue();
        showingValue = String.valueOf(value);
    }

    @Override
    public Object getValue() {
        return showingValue;
    }

    @Override
    public void setValue(Object value) {
        // The string form must parse as an int; otherwise NumberFormatException is thrown after
        // showingValue has already changed and before listeners are notified.
        showingValue = String.valueOf(value);
        this.value = Integer.parseInt(showingValue);
        fireStateChanged();
    }

    @Override
    public Object getNextValue() {

        // This moves the model itself and fires a change, rather than only reporting a value. At
        // 9999 it returns null; a value set outside 0..9999 is clamped instead of stepped, so
        // 12000 becomes 9999.
        if (value == 9999) {
            return null;
        } else if (value > 9999) {
            value = 9999;
            showingValue = String.valueOf(value);
        } else if (value < 0) {
            value = 0;
            showingValue = String.valueOf(value);
        } else {
            value++;
            showingValue = String.valueOf(value);
        }
        fireStateChanged();
        return showingValue;
    }

    @Override
    public Object getPreviousValue() {

        // Mirrors getNextValue: null at 0, clamps out-of-range values, otherwise steps down by
        // one, so 2024 becomes 2023.
        if (value == 0) {
            return null;
        } else if (value > 9999) {
            value = 9999;
            showingValue = String.valueOf(value);
        } else if (value < 0) {
            value = 0;
            showingValue = String.valueOf(value);
        } else {
            value--;
            showingValue = String.valueOf(value);
        }
        fireStateChanged();
        return showingValue;
    }
}
