/*
 * Builds the egresos screen: an entry form on top, the egresos table in the middle and a read-only
 * total at the bottom. It only lays out components; the getters let outside code read the form,
 * fill the combo, table model and total, show the error labels and react to the three buttons.
 */
package lorralia.xyz.views;

import lorralia.xyz.models.tipo_egreso.TipoEgreso;
import lorralia.xyz.views.components.EgresosTableModel;
import lorralia.xyz.views.components.NumberFormatedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class EgresosView {

    private JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * Items are TipoEgreso objects; the combo shows each one's nombre through toString, and
     * setSelectedItem matches on id through equals.
     */
    private JComboBox<TipoEgreso> tipoCombo = new JComboBox<>();
    private JTextField nroField = new JTextField();
    private JTextField descripcionField = new JTextField();
    private NumberFormatedTextField valorField = new NumberFormatedTextField();
    /**
     * The same model instance backs the table; rows change by changing the model.
     */
    private EgresosTableModel egresosTableModel = new EgresosTableModel();
    private JTable egresosTable = new JTable(egresosTableModel);
    private JButton guardarButton = new JButton("Guardar");
    private JButton editarButton = new JButton("Editar");
    private JButton eliminarButton = new JButton("Eliminar");
    private NumberFormatedTextField totalEgresosField = new NumberFormatedTextField();
    private JLabel errorNumero = errorLabel();
    private JLabel errorDescripcion = errorLabel();
    private JLabel errorTipoEgreso = errorLabel();

    public EgresosView() {
        // Three rows of four: headings, inputs, then error labels, each error placed under the
        // column it belongs to.
        JPanel formPanel = new JPanel(new GridLayout(3, 4, 5, 2));
        for (String label : new String[] {"N°", "Descripcion", "Valor", "Tipo"}) {
            formPanel.add(new JLabel(label));
        }
        formPanel.add(nroField);
        formPanel.add(descripcionField);
        formPanel.add(valorField);
        formPanel.add(tipoCombo);
        formPanel.add(errorNumero);
        formPanel.add(errorDescripcion);
        // Valor has no error label; this blank keeps errorTipoEgreso under Tipo.
        formPanel.add(new JLabel());
        formPanel.add(errorTipoEgreso);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(guardarButton);
        buttonsPanel.add(editarButton);
        buttonsPanel.add(eliminarButton);

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(formPanel, BorderLayout.CENTER);
        northPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // Sorting by a column header changes only the view order, so a selected row index must go
        // through convertRowIndexToModel before it is used on the model.
        egresosTable.setAutoCreateRowSorter(true);

        totalEgresosField.setEditable(false);
        // FlowLayout uses preferred size, so 12 columns sets the field's width; without it the
        // field could be too narrow for the total.
        totalEgresosField.setColumns(12);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total"));
        totalPanel.add(totalEgresosField);

        contentPanel.add(northPanel, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(egresosTable), BorderLayout.CENTER);
        contentPanel.add(totalPanel, BorderLayout.SOUTH);
    }

    /**
     * Starts hidden and red; its grid cell stays reserved, and it shows once code sets text and
     * calls setVisible(true).
     */
    private static JLabel errorLabel() {
        JLabel label = new JLabel();
        label.setForeground(Color.RED);
        label.setVisible(false);
        return label;
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public JComboBox<TipoEgreso> getTipoCombo() {
        return tipoCombo;
    }

    public JTextField getNroField() {
        return nroField;
    }

    public JTextField getDescripcionField() {
        return descripcionField;
    }

    public NumberFormatedTextField getValorField() {
        return valorField;
    }

    public JTable getEgresosTable() {
        return egresosTable;
    }

    public EgresosTableModel getEgresosTableModel() {
        return egresosTableModel;
    }

    public JButton getGuardarButton() {
        return guardarButton;
    }

    public JButton getEditarButton() {
        return editarButton;
    }

    public JButton getEliminarButton() {
        return eliminarButton;
    }

    public NumberFormatedTextField getTotalEgresosField() {
        return totalEgresosField;
    }

    public JLabel getErrorNumero() {
        return errorNumero;
    }

    public JLabel getErrorDescripcion() {
        return errorDescripcion;
    }

    public JLabel getErrorTipoEgreso() {
        return errorTipoEgreso;
    }
}
