/*
 * Runs the expenses screen for one caja. The constructor loads the expense types into the combo
 * once, and each updateCaja call reloads the table and the total from the DAO. Input from the four
 * fields goes through guardarActionListener, which trims and validates it, then either inserts a
 * new Egreso or updates the one picked with editarActionListener, keeping the table model and the
 * database in step. The edit state (editing, editingRow, editingEgreso) must match the table
 * model's rows, so deleting a row also adjusts it. caja stays null until updateCaja sets it.
 */
package lorralia.xyz.controllers;

import lorralia.xyz.controllers.actions.NextAction;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.egreso.Egreso;
import lorralia.xyz.models.egreso.EgresoDAO;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;
import lorralia.xyz.models.tipo_egreso.TipoEgresoDAO;
import lorralia.xyz.views.EgresosView;
import lorralia.xyz.views.components.EgresosTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class EgresosController {

    private EgresosView view;
    private EgresoDAO egresoDAO;
    private TipoEgresoDAO tipoEgresoDAO;
    private Caja caja;
    /**
     * Model index, not view index, of the row being edited. It is meaningful only while editing is
     * true, and editarEgreso passes it to setEgreso to replace that row in place.
     */
    private int editingRow;
    private boolean editing;
    /**
     * The same object the table model holds at editingRow; eliminarActionListener compares by
     * reference to detect that this row was deleted.
     */
    private Egreso editingEgreso;

    public EgresosController(EgresosView view, EgresoDAO egresoDAO, TipoEgresoDAO tipoEgresoDAO) {
        this.view = view;
        this.egresoDAO = egresoDAO;
        this.tipoEgresoDAO = tipoEgresoDAO;

        // Key bindings and listeners are set first, then the combo is filled. Buttons start
        // disabled because no row is selected yet.
        setUpViewEvents();
        fillTipoEgresoCombo();
        updateButtonsEnabled();
    }

    public EgresoDAO getEgresoDAO() {
        return egresoDAO;
    }

    public TipoEgresoDAO getTipoEgresoDAO() {
        return tipoEgresoDAO;
    }

    public void updateCaja(Caja caja) {
        this.caja = caja;
        // An egreso being edited belongs to the previous caja, so its edit is dropped
        if (editing) {
            editing = false;
            clearInputs();
        }
        // The table and total are re-queried for the new caja rather than patched.
        fillEgresosTable();
        updateTotalEgresos();
    }


    // >>>>>>>>>>>>>>> Metodos para llenar los elementos del UI <<<<<<<<<<<<<<<<<<<<< //

    private void fillTipoEgresoCombo() {
        JComboBox<TipoEgreso> tipoCombo = view.getTipoCombo();
        for (TipoEgreso tipoEgreso : tipoEgresoDAO.findAll()) {
            tipoCombo.addItem(tipoEgreso);
        }
    }

    private void fillEgresosTable() {
        EgresosTableModel egresosTableModel = view.getEgresosTableModel();
        // Rows are cleared first so entries from a previous caja do not remain after the reload.
        egresosTableModel.removeRows();
        for (Egreso egreso : egresoDAO.findByCaja(caja)) {
            egresosTableModel.addRow(egreso);
        }
    }


    // >>>>>>>>>>>>>>> Metodos para setear eventos del UI <<<<<<<<<<<<<<<<<<<<< //

    private void setUpViewEvents() {
        // Enter moves focus nro, then descripcion, then valor, then tipo; Enter on the combo
        // saves. Each "nextField" key resolves through that component's own action map below.
        view.getNroField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getValorField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getDescripcionField().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getTipoCombo().getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "save");
        view.getNroField().getActionMap().put("nextField", new NextAction(view.getDescripcionField()));
        view.getDescripcionField().getActionMap().put("nextField", new NextAction(view.getValorField()));
        view.getValorField().getActionMap().put("nextField", new NextAction(view.getTipoCombo()));
        view.getTipoCombo().getActionMap().put("save", new GuardarAction(this));
        // Any selection change toggles the Eliminar and Editar buttons.
        view.getEgresosTable().getSelectionModel().addListSelectionListener(e -> updateButtonsEnabled());
        view.getGuardarButton().addActionListener(e -> guardarActionListener());
        view.getEliminarButton().addActionListener(e -> eliminarActionListener());
        view.getEditarButton().addActionListener(e -> editarActionListener());
        // A double click on a selected row starts editing, just like the Editar button.
        view.getEgresosTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                JTable table = (JTable) mouseEvent.getSource();
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    editarActionListener();
                }
            }
        });
    }


    // >>>>>>>>>>>>>>> Event listeners de elementos del UI <<<<<<<<<<<<<<<<<<<<< //

    private void guardarActionListener() {
        // Trimming the fields before reading them means a field holding only spaces reaches
        // validation as empty and shows "El campo esta vacio". Stale error labels from the last
        // attempt are hidden before the new checks run.
        normalizeInputs();
        hideErrorMessages();
        String nro = view.getNroField().getText();
        String descripcion = view.getDescripcionField().getText();
        int valor = view.getValorField().getValue();
        TipoEgreso tipo = (TipoEgreso) view.getTipoCombo().getSelectedItem();

        if (editing) {
            editarEgreso(nro, descripcion, valor, tipo, caja);
        } else {
            guardarEgreso(nro, descripcion, valor, tipo, caja);
        }
        // Focus returns to nro whether or not the save passed validation.
        resetFocus();
    }

    private void eliminarActionListener() {
        int selectedRow = view.getEgresosTable().getSelectedRow();
        if (selectedRow >= 0) {
            // getSelectedRow is a view index and the sorter may reorder rows, so it is converted
            // before reading or removing; with the table sorted, view row 0 can be model row 3.
            int selectedModelRow = view.getEgresosTable().getRowSorter().convertRowIndexToModel(selectedRow);
            Egreso egreso = view.getEgresosTableModel().getEgreso(selectedModelRow);
            view.getEgresosTableModel().removeRow(selectedModelRow);
            egresoDAO.deleteEgreso(egreso);
            // The row being edited is gone, or has moved up one place
            if (editing && egreso == editingEgreso) {
                editing = false;
                clearInputs();
            } else if (editing && selectedModelRow < editingRow) {
                // Example: while editing model row 5, deleting row 2 shifts later rows up, so
                // editingRow becomes 4 and the later setEgreso still hits the right row.
                editingRow--;
            }
            updateTotalEgresos();
            updateButtonsEnabled();
            resetFocus();
        }
    }

    private void editarActionListener() {
        hideErrorMessages();
        int selectedRow = view.getEgresosTable().getSelectedRow();
        int selectedModelRow = view.getEgresosTable().getRowSorter().convertRowIndexToModel(selectedRow);
        if (selectedModelRow >= 0) {
            Egreso egreso = view.getEgresosTableModel().getEgreso(selectedModelRow);
            // Storing the model index and object and setting editing makes the next save go to
            // editarEgreso instead of guardarEgreso.
            editingRow = selectedModelRow;
            editingEgreso = egreso;
            editing = true;

            view.getNroField().setText(egreso.getNro());
            view.getDescripcionField().setText(egreso.getDescripcion());
            view.getValorField().setValue(egreso.getValor());
            view.getTipoCombo().setSelectedItem(egreso.getTipoEgreso());
        }
    }


    // >>>>>>>>>>>>>>> Metodos privados de ayuda <<<<<<<<<<<<<<<<<<<<< //

    private void updateTotalEgresos() {
        // The total comes from the DAO for this caja, not from summing the table, so it reflects
        // the insert, update or delete just written.
        int total = egresoDAO.getTotalEgreso(caja);
        view.getTotalEgresosField().setValue(total);
    }

    private void updateButtonsEnabled() {
        // getSelectedRow returns -1 when nothing is selected.
        if (view.getEgresosTable().getSelectedRow() >= 0) {
            view.getEliminarButton().setEnabled(true);
            view.getEditarButton().setEnabled(true);
        } else {
            view.getEliminarButton().setEnabled(false);
            view.getEditarButton().setEnabled(false);
        }
    }

    private void guardarEgreso(String nro, String descripcion, int valor, TipoEgreso tipo, Caja caja) {

        // On failure the error labels stay visible and the inputs are kept so the user can correct
        // them.
        if (validateInput(nro, descripcion, tipo, caja)) {
            Egreso egreso = new Egreso();
            egreso.setValor(valor);
            egreso.setDescripcion(descripcion);
            egreso.setNro(nro);
            egreso.setTipoEgreso(tipo);
            egreso.setCaja(caja);

            // The same object is stored and added to the model, so later edits and deletes operate
            // on the instance the DAO received.
            egresoDAO.insertEgreso(egreso);
            view.getEgresosTableModel().addRow(egreso);
            updateTotalEgresos();
            clearInputs();
        }
    }

    private void editarEgreso(String nro, String descripcion, int valor, TipoEgreso tipo, Caja caja) {
        if (validateInput(nro, descripcion, tipo, caja)) {
            // The shared object is mutated in place and its caja is left unchanged, so an edited
            // egreso stays in its original caja.
            editingEgreso.setValor(valor);
            editingEgreso.setDescripcion(descripcion);
            editingEgreso.setNro(nro);
            editingEgreso.setTipoEgreso(tipo);

            egresoDAO.updateEgreso(editingEgreso);
            view.getEgresosTableModel().setEgreso(editingRow, editingEgreso);
            updateTotalEgresos();
            clearInputs();
            // editing is cleared only after a successful update; a failed validation keeps the
            // edit open with its row and object.
            editing = false;
        }
    }


    /**
     * All three checks run before combining, so every invalid field shows its message at once
     * instead of only the first.
     */
    private boolean validateInput(String nro, String descripcion, TipoEgreso tipoEgreso, Caja caja) {
        boolean nroValidation = validateNro(nro);
        boolean descripcionValidation = validateDescripcion(descripcion);
        boolean tipoEgresoValidation = validateTipoEgreso(tipoEgreso);
        validateCaja(caja);

        return nroValidation && descripcionValidation && tipoEgresoValidation;
    }

    private boolean validateNro(String nro) {
        if (nro == null) {
            view.getErrorNumero().setText("Hubo un problema con los datos");
            view.getErrorNumero().setVisible(true);
            return false;
        } else {
            // Trimming here affects only the local copy; the field text was already trimmed by
            // normalizeInputs.
            nro = nro.trim();
            if (nro.isEmpty()) {
                view.getErrorNumero().setText("El campo esta vacio");
                view.getErrorNumero().setVisible(true);
                return false;
            }
        }
        return true;
    }

    private boolean validateDescripcion(String descripcion) {
        if (descripcion == null) {
            view.getErrorDescripcion().setText("Hubo un problema con los datos");
            view.getErrorDescripcion().setVisible(true);
            return false;
        }
        // No trim is needed because normalizeInputs already trimmed the field before this check.
        if (descripcion.isEmpty()) {
            view.getErrorDescripcion().setText("El campo esta vacio");
            view.getErrorDescripcion().setVisible(true);
            return false;
        }
        return true;
    }

    private boolean validateTipoEgreso(TipoEgreso tipoEgreso) {
        // The combo returns null when it has no selection.
        if (tipoEgreso == null) {
            view.getErrorTipoEgreso().setText("Hubo un problema con los datos");
            view.getErrorTipoEgreso().setVisible(true);
            return false;
        }
        return true;
    }

    private boolean validateCaja(Caja caja) {
        return caja != null;
    }

    private void hideErrorMessages() {
        view.getErrorTipoEgreso().setVisible(false);
        view.getErrorDescripcion().setVisible(false);
        view.getErrorNumero().setVisible(false);
    }

    private void clearInputs() {
        // Selecting index 0 needs at least one type in the combo. valor is set to 0 and then its
        // text emptied, so the field shows blank.
        view.getTipoCombo().setSelectedIndex(0);
        view.getNroField().setText("");
        view.getValorField().setValue(0);
        view.getValorField().setText("");
        view.getDescripcionField().setText("");
    }

    private void normalizeInputs() {
        view.getNroField().setText(view.getNroField().getText().trim());
        view.getDescripcionField().setText(view.getDescripcionField().getText().trim());
    }

    private void resetFocus() {
        view.getNroField().requestFocus();
    }

    /**
     * Bound to Enter on the tipo combo in setUpViewEvents; it calls the same save path as the
     * Guardar button.
     */
    private class GuardarAction extends AbstractAction {
        EgresosController controller;

        GuardarAction(EgresosController controller) {
            this.controller = controller;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.guardarActionListener();
        }
    }
}
