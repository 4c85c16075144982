/*
 * Text field that holds an integer the user can type as an arithmetic expression, evaluated with
 * mXparser when focus leaves or getValue is called. After evaluation the text is rewritten in the
 * locale's grouped integer form. Input that fails the syntax check becomes 0.
 */
package lorralia.xyz.views.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;

import org.mariuszgromada.math.mxparser.Expression;

public class NumberFormatedTextField extends JTextField {
    /**
     * Cached result of the last parse or setValue; getValue refreshes it from the text before
     * returning it.
     */
    private int value;
    private NumberFormat nf = NumberFormat.getIntegerInstance();

    public NumberFormatedTextField() {
        addFocusListener(new FieldFocusListener());
    }

    public void setValue(int value) {
        this.value = value;
        setText(nf.format(value));
    }

    public int getValue() {
        readValue();
        return value;
    }

    private void readValue() {
        String currentText = getText();
        // Grouping separators are removed before parsing: with ',' as separator, "1,500*2" becomes
        // "1500*2" and yields 3000.
        char groupingSeparator = ((DecimalFormat) nf).getDecimalFormatSymbols().getGroupingSeparator();
        String withoutGrouping = currentText.replace(String.valueOf(groupingSeparator), "");
        Expression expression = new Expression(withoutGrouping);
        if(expression.checkSyntax()) {
            // The result is floored before the int cast, so 7/2 gives 3 and -7/2 gives -4.
            value = (int) Math.floor(expression.calculate());
        } else {
            value = 0;
        }
    }

    private void formatText() {
        setText(nf.format(value));
    }

    private class FieldFocusListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent e) {
            // Selects the whole text so that typing replaces the old number.
            select(0, getText().length());
        }

        @Override
        public void focusLost(FocusEvent e) {
            readValue();
            formatText();
        }
    }
}
