/*
 * Shows a modal dialog for picking a month and a year. The constructor builds the dialog and opens
 * it last, so it returns only after Aceptar, Cancelar or the window's close box has disposed it.
 * The caller then checks isAcepted and, if that is true, reads getMonth, which gives the first day
 * of the chosen month.
 */
package lorralia.xyz.views;

import lorralia.xyz.views.components.YearSpinnerModel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.time.LocalDate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Asks for a month and a year; the constructor returns once the dialog is closed.
 */
public class MonthSelectDialog extends JDialog {

    /**
     * Listed in calendar order, so combo index i stands for month i + 1; both the preselection and
     * getMonth rely on this.
     */
    private final String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
            "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    private JComboBox<String> monthCombo = new JComboBox<>(meses);
    private JSpinner yearSpinner = new JSpinner(new YearSpinnerModel());
    /**
     * Stays false unless Aceptar is pressed; both Cancelar and closing the window leave it false.
     */
    private boolean acepted;

    public MonthSelectDialog(Component parent) {
        // The owner is the window that contains parent, and APPLICATION_MODAL blocks input to the
        // application's other windows while the dialog is open.
        super(SwingUtilities.getWindowAncestor(parent), "Seleccione el mes", ModalityType.APPLICATION_MODAL);
        // Preselects the current month: in March getMonthValue() is 3, which selects index 2,
        // "Marzo".
        monthCombo.setSelectedIndex(LocalDate.now().getMonthValue() - 1);

        JButton aceptarButton = new JButton("Aceptar");
        // The flag is set before dispose(), so it is already true when the blocked constructor
        // returns to the caller.
        aceptarButton.addActionListener(e -> {
            acepted = true;
            dispose();
        });
        JButton cancelarButton = new JButton("Cancelar");
        cancelarButton.addActionListener(e -> dispose());

        JPanel panel = new JPanel(new FlowLayout());
        panel.add(monthCombo);
        panel.add(yearSpinner);
        panel.add(aceptarButton);
        panel.add(cancelarButton);
        setContentPane(panel);
        // Makes Enter anywhere in the dialog act as a click on Aceptar.
        getRootPane().setDefaultButton(aceptarButton);
        // pack() sizes the dialog first, so that setLocationRelativeTo can center it using its
        // real size.
        pack();
        setLocationRelativeTo(parent);
        // Must come last: for a modal dialog this call blocks until the dialog is disposed.
        setVisible(true);
    }

    public boolean isAcepted() {
        return acepted;
    }

    public LocalDate getMonth() {
        // Goes through the value's text, so it works whatever number type the spinner model
        // returns, as long as that text is an integer; other text throws NumberFormatException.
        int year = Integer.parseInt(String.valueOf(yearSpinner.getValue()));
        // For example, "Marzo" at index 2 with year 2026 gives 2026-03-01.
        return LocalDate.of(year, monthCombo.getSelectedIndex() + 1, 1);
    }
}
