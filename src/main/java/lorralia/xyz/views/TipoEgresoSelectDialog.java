/*
 * Shows a modal dialog for picking one tipo egreso out of those that the DAO's findAll returns.
 * The constructor loads the combo, builds the dialog and opens it last, so it returns only once
 * the dialog is closed. The caller then checks isAcepted before reading getTipoEgreso.
 */
package lorralia.xyz.views;

import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Asks for one of the tipos egreso in the database; the constructor returns once the dialog is
 * closed.
 */
public class TipoEgresoSelectDialog extends JDialog {

    private JComboBox<TipoEgreso> tipoCombo = new JComboBox<>();
    private boolean acepted;

    public TipoEgresoSelectDialog(Component parent) {
        super(SwingUtilities.getWindowAncestor(parent), "Seleccione el tipo de egreso", ModalityType.APPLICATION_MODAL);
        // Loaded once at construction, in findAll order; the combo selects the first item added,
        // and with no tipos the selection is null.
        for (TipoEgreso tipoEgreso : new MysqlTipoEgresoDAO().findAll()) {
            tipoCombo.addItem(tipoEgreso);
        }

        JButton aceptarButton = new JButton("Aceptar");
        // The flag is set before dispose(), so the caller sees true once the constructor returns.
        aceptarButton.addActionListener(e -> {
            acepted = true;
            dispose();
        });
        JButton cancelarButton = new JButton("Cancelar");
        cancelarButton.addActionListener(e -> dispose());

        JPanel panel = new JPanel(new FlowLayout());
        panel.add(tipoCombo);
        panel.add(aceptarButton);
        panel.add(cancelarButton);
        setContentPane(panel);
        // Enter anywhere in the dialog acts as a click on Aceptar.
        getRootPane().setDefaultButton(aceptarButton);
        pack();
        setLocationRelativeTo(parent);
        // Blocks here until the dialog is disposed, because it is modal.
        setVisible(true);
    }

    public boolean isAcepted() {
        return acepted;
    }

    public TipoEgreso getTipoEgreso() {
        // The cast holds because only TipoEgreso items are ever added to the combo; the result is
        // null when the combo is empty.
        return (TipoEgreso) tipoCombo.getSelectedItem();
    }
}
