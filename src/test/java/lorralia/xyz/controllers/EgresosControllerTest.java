/*
 * Drives EgresosController through its view against a fresh SQLite database and a caja for a fixed
 * day. The fill helper sets the form; a test then saves it with Enter on the tipo combo or with
 * Guardar, and compares the table, the total field and the stored rows. The tests cover adding,
 * editing and deleting egresos, validation of empty fields, and deleting the egreso that is being
 * edited.
 */
package lorralia.xyz.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorralia.xyz.TestDatabase;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.egreso.Egreso;
import lorralia.xyz.models.egreso.SQLiteEgresoDAO;
import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.views.EgresosView;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EgresosControllerTest {

    private EgresosView view;
    private EgresosController controller;
    private Caja caja;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        TestDatabase.create(folder);
        caja = TestDatabase.caja(LocalDate.of(2026, 12, 1));
        view = new EgresosView();
        controller = new EgresosController(view, new SQLiteEgresoDAO(), new MysqlTipoEgresoDAO());
        controller.updateCaja(caja);
    }

    /**
     * tipoIndex is a position in the tipo combo; the first test expects index 1 to hold the tipo
     * whose id is 2.
     */
    private void fill(String nro, String descripcion, String valor, int tipoIndex) {
        view.getNroField().setText(nro);
        view.getDescripcionField().setText(descripcion);
        view.getValorField().setText(valor);
        view.getTipoCombo().setSelectedIndex(tipoIndex);
    }

    @Test
    void addEditAndDeleteEgresos() {
        fill("F-1", "Harina", "20.000", 0);
        // Enter on the tipo combo is expected to save the form just as Guardar does.
        TestDatabase.pressEnter(view.getTipoCombo());
        // The padded " Luz " is expected to be stored trimmed, as "Luz".
        fill("8", " Luz ", "5.000", 1);
        view.getGuardarButton().doClick();

        assertEquals(2, view.getEgresosTable().getRowCount());
        // 20000 + 5000 = 25000.
        assertEquals("25.000", view.getTotalEgresosField().getText());
        List<Egreso> stored = new SQLiteEgresoDAO().findByCaja(caja);
        assertEquals("Luz", stored.get(1).getDescripcion());
        assertEquals(2, stored.get(1).getTipoEgreso().getId());

        // Rows read back from the database, as when the day is chosen again
        controller.updateCaja(caja);
        // Edit the second egreso: the combo must show its tipo, so saving keeps it
        view.getEgresosTable().setRowSelectionInterval(1, 1);
        // Editar loads the selected row into the form, including its tipo in the combo.
        view.getEditarButton().doClick();
        assertEquals(stored.get(1).getTipoEgreso(), view.getTipoCombo().getSelectedItem());
        assertEquals("Luz", view.getDescripcionField().getText());
        view.getValorField().setText("6.000");
        // Saving during an edit updates that egreso in place, so the total becomes 20000 + 6000 =
        // 26000.
        view.getGuardarButton().doClick();
        Egreso edited = new SQLiteEgresoDAO().findById(stored.get(1).getId()).get(0);
        assertEquals(6000, edited.getValor());
        assertEquals(2, edited.getTipoEgreso().getId());
        assertEquals("26.000", view.getTotalEgresosField().getText());

        view.getEgresosTable().setRowSelectionInterval(0, 0);
        // Deleting the 20000 egreso leaves only the 6000 one.
        view.getEliminarButton().doClick();
        assertEquals(1, view.getEgresosTable().getRowCount());
        assertEquals(1, new SQLiteEgresoDAO().findByCaja(caja).size());
        assertEquals("6.000", view.getTotalEgresosField().getText());
    }

    @Test
    void emptyNroOrDescripcionShowErrorsAndSaveNothing() {
        // A nro made only of a space counts as empty, just like the empty descripcion.
        fill(" ", "", "1.000", 0);
        view.getGuardarButton().doClick();

        assertTrue(view.getErrorNumero().isVisible());
        assertEquals("El campo esta vacio", view.getErrorNumero().getText());
        assertTrue(view.getErrorDescripcion().isVisible());
        assertEquals(0, view.getEgresosTable().getRowCount());
        assertTrue(new SQLiteEgresoDAO().findByCaja(caja).isEmpty());

        // Once the nro is filled its error hides, but the empty descripcion still blocks the save.
        fill("3", "", "1.000", 0);
        view.getGuardarButton().doClick();
        assertFalse(view.getErrorNumero().isVisible());
        assertTrue(view.getErrorDescripcion().isVisible());
        assertTrue(new SQLiteEgresoDAO().findByCaja(caja).isEmpty());
    }

    @Test
    void deletingTheEditedEgresoEndsItsEdit() {
        // Inserted straight into the database, so updateCaja has to run before the table shows
        // them.
        TestDatabase.egreso(caja.getFecha(), 1, "1", 1000);
        TestDatabase.egreso(caja.getFecha(), 1, "2", 2000);
        controller.updateCaja(caja);
        view.getEgresosTable().setRowSelectionInterval(0, 0);
        view.getEditarButton().doClick();
        // Deletes the same row that is being edited; the next Guardar must then add a new egreso,
        // leaving rows "2" and "Gas".
        view.getEliminarButton().doClick();
        fill("3", "Gas", "3.000", 0);
        view.getGuardarButton().doClick();

        assertEquals(2, view.getEgresosTable().getRowCount());
        assertEquals("2", view.getEgresosTableModel().getEgreso(0).getNro());
        List<Egreso> stored = new SQLiteEgresoDAO().findByCaja(caja);
        assertEquals(2, stored.size());
        assertEquals("Gas", stored.get(1).getDescripcion());
    }
}
