/*
 * Runs the ingresos screen for one caja. It loads the income types into the combo, fills the table
 * with the caja's ingresos, and turns save, edit and delete actions into IngresoDAO calls, after
 * which it refreshes the table and the total. Nothing can be saved until updateCaja has supplied a
 * caja, because validation rejects a null caja. Editing is a mode kept in three fields. The edit
 * button or a double click loads a row into the form, and the next save updates that ingreso
 * instead of inserting a new one. Enter walks focus through the fields in a fixed order and saves
 * from the type combo.
 */
package lorralia.xyz.controllers;

import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.ingreso.Ingreso;
import lorralia.xyz.models.ingreso.IngresoDAO;
import lorralia.xyz.models.tipo_ingreso.TipoIngreso;
import lorralia.xyz.models.tipo_ingreso.TipoIngresoDAO;
import lorralia.xyz.views.IngresosView;
import lorralia.xyz.views.components.IngresosTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class IngresosController {

    private IngresosView view;
    private IngresoDAO ingresoDAO;
    private TipoIngresoDAO tipoIngresoDAO;

    /**
     * Caja whose ingresos are listed and totalled. It is null until updateCaja is first called,
     * and while it is null every save fails validation.
     */
    private Caja caja;
    /**
     * Model row index, not view row, so it still points at the right ingreso after the table is
     * re-sorted. It only means something while editing is true.
     */
    private int editingRow;
    /**
     * The same object held by the table model at editingRow. A save overwrites its fields in
     * place, and eliminar compares it by identity.
     */
    private Ingreso editingIngreso;
    private boolean editing;

    /**
     * The combo, key bindings and listeners are set up once here. The table stays empty until
     * updateCaja provides a caja.
     */
    public IngresosController(IngresosView view, IngresoDAO ingresoDAO, TipoIngresoDAO tipoIngresoDAO) {
        this.view = view;
        this.ingresoDAO = ingresoDAO;
        this.tipoIngresoDAO = tipoIngresoDAO;

        fillTipoIngresoCombo();
        setupViewEvents();
        updateButtonsEnabled();
    }

    public IngresoDAO getIngresoDAO() {
        return ingresoDAO;
    }

    public TipoIngresoDAO getTipoIngresoDAO() {
        return tipoIngresoDAO;
    }

    /**
     * Runs on every caja change and reloads both the table and the total from the DAO for the new
     * caja.
     */
    public void updateCaja(Caja caja) {
        this.caja = caja;
        // An ingreso being edited belongs to the previous caja, so its edit is dropped
        if (editing) {
            editing = false;
            clearInputs();
        }
        fillIngresosTable();
        updateTotalIngresos();
    }

    /**
     * Called only from the constructor, so the combo holds the types returned by findAll at that
     * moment, in that order.
     */
    private void fillTipoIngresoCombo() {
        JComboBox<TipoIngreso> tipoCombo = view.getTipoCombo();
        for (TipoIngreso tipo : tipoIngresoDAO.findAll()) {
            tipoCombo.addItem(tipo);
        }
    }

    /**
     * Rows are cleared first so that switching caja replaces the list instead of appending to it.
     */
    private void fillIngresosTable() {
        IngresosTableModel ingresosTableModel = view.getIngresosTableModel();
        ingresosTableModel.removeRows();
        for (Ingreso ingreso: ingresoDAO.findByCaja(caja)) {
            ingresosTableModel.addRow(ingreso);
        }
    }

    private void setupViewEvents() {

        // Enter on each field fires nextField, giving the chain valor, Z inicial, Z final, nro
        // inicial, nro final, tipo combo. Enter on the combo saves. WHEN_FOCUSED limits each
        // binding to the component that has focus.
        view.getValorField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getNroZInicialField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getNroZFinalField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getNroInicialField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getNroFinalField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getTipoCombo().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "save");

        view.getValorField().getActionMap().put("nextField", new NextAction(view.getNroZInicialField()));
        view.getNroZInicialField().getActionMap().put("nextField", new NextAction(view.getNroZFinalField()));
        view.getNroZFinalField().getActionMap().put("nextField", new NextAction(view.getNroInicialField()));
        view.getNroInicialField().getActionMap().put("nextField", new NextAction(view.getNroFinalField()));
        view.getNroFinalField().getActionMap().put("nextField", new NextAction(view.getTipoCombo()));
        view.getTipoCombo().getActionMap().put("save", new GuardarAction(this));

        // Eliminar and editar are usable only while a table row is selected.
        view.getIngresosTable().getSelectionModel().addListSelectionListener(e -> {
            updateButtonsEnabled();
        });

        view.getGuardarButton().addActionListener(e -> {
            guardarActionListener();
        });

        view.getEliminarButton().addActionListener(e -> {
            eliminarActionListener();
        });

        view.getEditarButton().addActionListener(e -> {
            editarActionListener();
        });

        // A double click starts editing just like the editar button. The selection check skips
        // double clicks that leave no row selected.
        view.getIngresosTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                JTable table =(JTable) mouseEvent.getSource();
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    editarActionListener();
                }
            }
        });
    }

    /**
     * Number fields are trimmed before they are read, so input of only spaces becomes empty and
     * fails validation. The editing flag decides between update and insert. Focus goes back to
     * valor either way, even when validation fails and the form keeps its text.
     */
    private void guardarActionListener() {
        normalizeInputs();
        hideErrorMessages();
        // The valor field is taken as it stands. validateInput checks only the number fields, the
        // type and the caja.
        int valor = view.getValorField().getValue();
        String nroZInicial = view.getNroZInicialField().getText();
        String nroZFinal = view.getNroZFinalField().getText();
        String nroInicial = view.getNroInicialField().getText();
        String nroFinal = view.getNroFinalField().getText();
        TipoIngreso tipoIngreso = (TipoIngreso) view.getTipoCombo().getSelectedItem();
        if (editing) {
            editarIngreso(valor, nroZInicial, nroZFinal, nroInicial, nroFinal, tipoIngreso, caja);
        } else {
            guardarIngreso(valor, nroZInicial, nroZFinal, nroInicial, nroFinal, tipoIngreso, caja);
        }
        resetFocus();
    }

    private void eliminarActionListener() {
        int selectedRow = view.getIngresosTable().getSelectedRow();
        if (selectedRow >= 0) {
            // The table may be sorted, so the view row has to be mapped to the model row
            int selectedModelRow = view.getIngresosTable().getRowSorter().convertRowIndexToModel(selectedRow);
            Ingreso ingreso = view.getIngresosTableModel().getIngreso(selectedModelRow);
            view.getIngresosTableModel().removeRow(selectedModelRow);
            ingresoDAO.deleteIngreso(ingreso);
            // The row being edited is gone, or has moved up one place
            if (editing && ingreso == editingIngreso) {
                editing = false;
                clearInputs();
            } else if (editing && selectedModelRow < editingRow) {
                editingRow--;
            }
            // The total is read again from the DAO rather than recalculated from the table rows.
            updateTotalIngresos();
            updateButtonsEnabled();
        }
    }

    /**
     * Copies the selected ingreso into the form and switches to edit mode. Nothing is saved until
     * guardar runs, and the edit ends only when a save passes validation, the caja changes, or the
     * edited row is deleted.
     */
    private void editarActionListener() {
        hideErrorMessages();
        int selectedRow = view.getIngresosTable().getSelectedRow();
        // A model index is stored so that editingRow stays valid if the table is re-sorted while
        // the user is editing.
        int selectedModelRow = view.getIngresosTable().getRowSorter().convertRowIndexToModel(selectedRow);
        if (selectedModelRow >= 0) {
            Ingreso ingreso = view.getIngresosTableModel().getIngreso(selectedModelRow);
            editingRow = selectedModelRow;
            editingIngreso = ingreso;
            editing = true;
            // The type is selected by object, so the combo shows it only if it holds an entry
            // equal to the ingreso's TipoIngreso.
            view.getTipoCombo().setSelectedItem(ingreso.getTipoIngreso());
            view.getValorField().setValue(ingreso.getValor());
            view.getNroZInicialField().setText(String.valueOf(ingreso.getNroZInicial()));
            view.getNroZFinalField().setText(String.valueOf(ingreso.getNroZFinal()));
            view.getNroInicialField().setText(String.valueOf(ingreso.getNroInicial()));
            view.getNroFinalField().setText(String.valueOf(ingreso.getNroFinal()));
        }
    }

    private void updateTotalIngresos() {
        int total = ingresoDAO.getTotalIngreso(caja);
        view.getTotalIngresoField().setValue(total);
    }

    /**
     * Runs at startup, when the selection changes, and after a delete, because removing a row can
     * clear the selection.
     */
    private void updateButtonsEnabled() {
        if (view.getIngresosTable().getSelectedRow() >= 0) {
            view.getEliminarButton().setEnabled(true);
            view.getEditarButton().setEnabled(true);
        } else {
            view.getEliminarButton().setEnabled(false);
            view.getEditarButton().setEnabled(false);
        }
    }

    /**
     * Builds a new Ingreso from the form, inserts it, and appends it to the table model without
     * reloading. If validation fails, the form keeps what was typed and the error labels stay
     * visible.
     */
    private void guardarIngreso(int valor, String nroZInicial, String nroZFinal, String nroInicial, String nroFinal, TipoIngreso tipoIngreso, Caja caja) {
        if (validateInput(nroZInicial, nroZFinal, nroInicial, nroFinal, tipoIngreso, caja)) {
            // Data is valid
            Ingreso ingreso = new Ingreso();
            ingreso.setTipoIngreso(tipoIngreso);
            ingreso.setCaja(caja);
            ingreso.setValor(valor);
            ingreso.setNroZInicial(nroZInicial);
            ingreso.setNroZFinal(nroZFinal);
            ingreso.setNroInicial(nroInicial);
            ingreso.setNroFinal(nroFinal);
            ingresoDAO.insertIngreso(ingreso);
            view.getIngresosTableModel().addRow(ingreso);
            clearInputs();
            updateTotalIngresos();
        }
    }

    /**
     * Changes editingIngreso in place, saves it and puts it back at editingRow. The caja argument
     * is only validated, so the ingreso keeps the caja it already had. Edit mode stays on after a
     * failed validation, so the user can correct the form and save again.
     */
    private void editarIngreso(int valor, String nroZInicial, String nroZFinal, String nroInicial, String nroFinal, TipoIngreso tipoIngreso, Caja caja) {
        if (validateInput(nroZInicial, nroZFinal, nroInicial, nroFinal, tipoIngreso, caja)) {
            // Data is valid
            editingIngreso.setTipoIngreso(tipoIngreso);
            editingIngreso.setValor(valor);
            editingIngreso.setNroZInicial(nroZInicial);
            editingIngreso.setNroZFinal(nroZFinal);
            editingIngreso.setNroInicial(nroInicial);
            editingIngreso.setNroFinal(nroFinal);
            ingresoDAO.updateIngreso(editingIngreso);
            view.getIngresosTableModel().setIngreso(editingRow, editingIngreso);
            updateTotalIngresos();
            clearInputs();
            editing = false;
        }
    }

    /**
     * All checks run before their results are combined, so every failing field shows its error at
     * once instead of stopping at the first. The Z numbers are not checked and may be empty.
     */
    private boolean validateInput(String nroZInicial, String nroZFinal, String nroInicial, String nroFinal, TipoIngreso tipoIngreso, Caja caja) {
        hideErrorMessages();
        boolean nroInicialValidation = validateNroInicial(nroInicial);
        boolean nroFinalValidation = validateNroFinal(nroFinal);
        boolean tipoIngresoValidation = validateTipoIngreso(tipoIngreso);
        boolean cajaValidation = validateCaja(caja);
        return nroInicialValidation && nroFinalValidation && tipoIngresoValidation && cajaValidation;
    }

    /**
     * No error label is shown for this case, so a save without a caja simply does nothing visible.
     */
    private boolean validateCaja(Caja caja) {
        return caja != null;
    }

    /**
     * Null gets a generic message and empty text gets a specific one. Text made only of spaces
     * arrives here already trimmed to empty.
     */
    private boolean validateNroInicial(String nroInicial) {
        if (nroInicial == null) {
            view.getErrorNroInicial().setText("Hubo un problema con los datos");
            view.getErrorNroInicial().setVisible(true);
            return false;
        } else if (nroInicial.isEmpty()) {
            view.getErrorNroInicial().setText("El campo esta vacio");
            view.getErrorNroInicial().setVisible(true);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateNroFinal(String nroFinal) {
        if (nroFinal == null) {
            view.getErrorNroFinal().setText("Hubo un problema con los datos");
            view.getErrorNroFinal().setVisible(true);
            return false;
        } else if (nroFinal.isEmpty()) {
            view.getErrorNroFinal().setText("El campo esta vacio");
            view.getErrorNroFinal().setVisible(true);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateTipoIngreso(TipoIngreso tipoIngreso) {
        if (tipoIngreso == null) {
            view.getErrorTipoIngreso().setText("Hubo un problema con los datos");
            view.getErrorTipoIngreso().setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Called before each validation so that an error fixed since the last attempt does not stay on
     * screen.
     */
    private void hideErrorMessages() {
        view.getErrorTipoIngreso().setVisible(false);
        view.getErrorNroInicial().setVisible(false);
        view.getErrorNroFinal().setVisible(false);
    }

    /**
     * Resets the form to the first type and a value of zero. The value field's text is then
     * emptied so the field shows blank instead of 0.
     */
    private void clearInputs() {
        view.getTipoCombo().setSelectedIndex(0);
        view.getValorField().setValue(0);
        view.getValorField().setText("");
        view.getNroZInicialField().setText("");
        view.getNroZFinalField().setText("");
        view.getNroInicialField().setText("");
        view.getNroFinalField().setText("");
    }

    private void normalizeInputs() {
        view.getNroZInicialField().setText(view.getNroZInicialField().getText().trim());
        view.getNroZFinalField().setText(view.getNroZFinalField().getText().trim());
        view.getNroInicialField().setText(view.getNroInicialField().getText().trim());
        view.getNroFinalField().setText(view.getNroFinalField().getText().trim());
    }

    private void resetFocus() {
        view.getValorField().requestFocus();
    }

    /**
     * Enter-key action that moves focus to one fixed component, chosen when the binding is made.
     */
    private class NextAction extends AbstractAction {
        JComponent next;
        NextAction(JComponent next) {
            this.next = next;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            next.requestFocus();
        }
    }

    /**
     * Enter on the type combo runs the same save path as the guardar button, including the
     * trimming and the focus reset.
     */
    private class GuardarAction extends AbstractAction {
        IngresosController controller;
        GuardarAction(IngresosController controller) {
            this.controller = controller;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.guardarActionListener();
        }
    }

}
