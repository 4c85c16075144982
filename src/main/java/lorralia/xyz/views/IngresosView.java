/*
 * Builds the ingresos screen: a six-column entry form with its error labels, the ingresos table
 * and a read-only total. It holds no logic; outside code reads the fields, fills the combo, table
 * model and total, shows the errors and handles Guardar, Editar and Eliminar through the getters.
 */
package lorralia.xyz.views;

import lorralia.xyz.models.tipo_ingreso.TipoIngreso;
import lorralia.xyz.views.components.IngresosTableModel;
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

public class IngresosView {

    private JPanel contentPanel = new JPanel(new BorderLayout());
    /**
     * Shows each TipoIngreso by its nombre; setSelectedItem matches on id through equals.
     */
    private JComboBox<TipoIngreso> tipoCombo = new JComboBox<>();
    private NumberFormatedTextField valorField = new NumberFormatedTextField();
    /**
     * The four number fields are plain JTextFields; only valorField is a NumberFormatedTextField.
     */
    private JTextField nroZInicialField = new JTextField();
    private JTextField nroZFinalField = new JTextField();
    private JTextField nroInicialField = new JTextField();
    private JTextField nroFinalField = new JTextField();
    /**
     * The same model backs the table; rows are changed through the model.
     */
    private IngresosTableModel ingresosTableModel = new IngresosTableModel();
    private JTable ingresosTable = new JTable(ingresosTableModel);
    private JButton guardarButton = new JButton("Guardar");
    private JButton editarButton = new JButton("Editar");
    private JButton eliminarButton = new JButton("Eliminar");
    private NumberFormatedTextField totalIngresoField = new NumberFormatedTextField();
    private JLabel errorNroInicial = errorLabel();
    private JLabel errorNroFinal = errorLabel();
    private JLabel errorTipoIngreso = errorLabel();

    public IngresosView() {
        // Three rows of six: headings, inputs, then an error row.
        JPanel formPanel = new JPanel(new GridLayout(3, 6, 5, 2));
        for (String label : new String[] {"Valor", "N° Z Inicial", "N° Z Final", "N° Inicial", "N° Final", "Tipo"}) {
            formPanel.add(new JLabel(label));
        }
        formPanel.add(valorField);
        formPanel.add(nroZInicialField);
        formPanel.add(nroZFinalField);
        formPanel.add(nroInicialField);
        formPanel.add(nroFinalField);
        formPanel.add(tipoCombo);
        // Three blanks fill the cells under Valor, N° Z Inicial and N° Z Final, which have no
        // error labels, so the next three land under N° Inicial, N° Final and Tipo; removing one
        // would shift each error one column left.
        formPanel.add(new JLabel());
        formPanel.add(new JLabel());
        formPanel.add(new JLabel());
        formPanel.add(errorNroInicial);
        formPanel.add(errorNroFinal);
        formPanel.add(errorTipoIngreso);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(guardarButton);
        buttonsPanel.add(editarButton);
        buttonsPanel.add(eliminarButton);

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(formPanel, BorderLayout.CENTER);
        northPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // Header sorting reorders only the view; a selected row index must pass through
        // convertRowIndexToModel before it is used on the model.
        ingresosTable.setAutoCreateRowSorter(true);

        totalIngresoField.setEditable(false);
        // FlowLayout sizes the field by preference, so 12 columns fixes its width.
        totalIngresoField.setColumns(12);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total"));
        totalPanel.add(totalIngresoField);

        contentPanel.add(northPanel, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(ingresosTable), BorderLayout.CENTER);
        contentPanel.add(totalPanel, BorderLayout.SOUTH);
    }

    /**
     * Hidden and red at first; its cell stays in the grid, and it shows once code sets text and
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

    public JComboBox<TipoIngreso> getTipoCombo() {
        return tipoCombo;
    }

    public NumberFormatedTextField getValorField() {
        return valorField;
    }

    public JTextField getNroZInicialField() {
        return nroZInicialField;
    }

    public JTextField getNroZFinalField() {
        return nroZFinalField;
    }

    public JTextField getNroInicialField() {
        return nroInicialField;
    }

    public JTextField getNroFinalField() {
        return nroFinalField;
    }

    /**
     * Row indexes read from this table are view indexes once a sort is active.
     */
    public JTable getIngresosTable() {
        return ingresosTable;
    }

    public IngresosTableModel getIngresosTableModel() {
        return ingresosTableModel;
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

    public NumberFormatedTextField getTotalIngresoField() {
        return totalIngresoField;
    }

    public JLabel getErrorNroInicial() {
        return errorNroInicial;
    }

    public JLabel getErrorNroFinal() {
        return errorNroFinal;
    }

    public JLabel getErrorTipoIngreso() {
        return errorTipoIngreso;
    }
}
