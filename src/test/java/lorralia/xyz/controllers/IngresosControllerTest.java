/*
 * Drives IngresosController through its view against a fresh SQLite database and a caja for a
 * fixed day. The fill helper sets the form; a test then saves it with Enter on the tipo combo or
 * with Guardar, and checks the table, the total field and the stored rows. The tests cover adding,
 * editing and deleting, validation of empty numbers, how a pending edit behaves when rows are
 * deleted or the caja changes, and a Z-number update made through the MySQL DAO.
 */
package lorralia.xyz.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorralia.xyz.TestDatabase;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.ingreso.Ingreso;
import lorralia.xyz.models.ingreso.MysqlIngresoDAO;
import lorralia.xyz.models.ingreso.SQLiteIngresoDAO;
import lorralia.xyz.models.tipo_ingreso.MysqlTipoIngresoDAO;
import lorralia.xyz.views.IngresosView;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IngresosControllerTest {

    private IngresosView view;
    private IngresosController controller;
    private Caja caja;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        TestDatabase.create(folder);
        caja = TestDatabase.caja(LocalDate.of(2026, 12, 1));
        view = new IngresosView();
        controller = new IngresosController(view, new SQLiteIngresoDAO(), new MysqlTipoIngresoDAO());
        controller.updateCaja(caja);
    }

    /**
     * The Z numbers are always 11 and 12; only the valor, the numbers and the tipo vary from call
     * to call.
     */
    private void fill(String valor, String nroInicial, String nroFinal, int tipoIndex) {
        view.getValorField().setText(valor);
        view.getNroZInicialField().setText("11");
        view.getNroZFinalField().setText("12");
        view.getNroInicialField().setText(nroInicial);
        view.getNroFinalField().setText(nroFinal);
        view.getTipoCombo().setSelectedIndex(tipoIndex);
    }

    @Test
    void addEditAndDeleteIngresos() {
        // The padded " 100 " is expected to be stored trimmed, as "100".
        fill("10.000", " 100 ", "150", 0);
        // Enter on the tipo combo is expected to save the form just as Guardar does.
        TestDatabase.pressEnter(view.getTipoCombo());
        fill("2.500", "7", "9", 2);
        view.getGuardarButton().doClick();

        assertEquals(2, view.getIngresosTable().getRowCount());
        // 10000 + 2500 = 12500; the empty nro field afterwards shows that the form is cleared
        // after a save.
        assertEquals("12.500", view.getTotalIngresoField().getText());
        List<Ingreso> stored = new SQLiteIngresoDAO().findByCaja(caja);
        assertEquals("100", stored.get(0).getNroInicial());
        assertEquals("11", stored.get(0).getNroZInicial());
        assertEquals(3, stored.get(1).getTipoIngreso().getId());
        assertEquals("", view.getNroInicialField().getText());

        // Rows read back from the database, as when the day is chosen again
        controller.updateCaja(caja);
        // Edit the Factura: the combo must show its tipo, so saving keeps it
        view.getIngresosTable().setRowSelectionInterval(1, 1);
        // The second row was saved with combo index 2, which the assertions expect to be the tipo
        // "Factura" with id 3.
        view.getEditarButton().doClick();
        assertEquals("Factura", view.getTipoCombo().getSelectedItem().toString());
        assertEquals("7", view.getNroInicialField().getText());
        view.getValorField().setText("3.000");
        // The edit updates the row in place: there are still 2 rows, and the total becomes 10000 +
        // 3000 = 13000.
        view.getGuardarButton().doClick();
        Ingreso edited = new SQLiteIngresoDAO().findById(stored.get(1).getId()).get(0);
        assertEquals(3000, edited.getValor());
        assertEquals(3, edited.getTipoIngreso().getId());
        assertEquals(2, view.getIngresosTable().getRowCount());
        assertEquals("13.000", view.getTotalIngresoField().getText());

        view.getIngresosTable().setRowSelectionInterval(0, 0);
        // Deleting the 10000 row leaves only the 3000 one.
        view.getEliminarButton().doClick();
        assertEquals(1, view.getIngresosTable().getRowCount());
        assertEquals(1, new SQLiteIngresoDAO().findByCaja(caja).size());
        assertEquals("3.000", view.getTotalIngresoField().getText());
    }

    @Test
    void emptyNumbersShowErrorsAndSaveNothing() {
        // A nro made only of spaces counts as empty, like ""; the tipo error stays hidden because
        // a tipo is selected.
        fill("1.000", "  ", "", 0);
        view.getGuardarButton().doClick();

        assertTrue(view.getErrorNroInicial().isVisible());
        assertEquals("El campo esta vacio", view.getErrorNroInicial().getText());
        assertTrue(view.getErrorNroFinal().isVisible());
        assertFalse(view.getErrorTipoIngreso().isVisible());
        assertEquals(0, view.getIngresosTable().getRowCount());
        assertTrue(new SQLiteIngresoDAO().findByCaja(caja).isEmpty());

        // Only the numbers are typed again; the valor, the Z numbers and the tipo left from the
        // failed attempt are enough for this save.
        view.getNroInicialField().setText("1");
        view.getNroFinalField().setText("2");
        view.getGuardarButton().doClick();
        assertFalse(view.getErrorNroInicial().isVisible());
        assertFalse(view.getErrorNroFinal().isVisible());
        assertEquals(1, new SQLiteIngresoDAO().findByCaja(caja).size());
    }

    /**
     * Inserts three ingresos of tipo 1 worth 1000, 2000 and 3000, reloads the table, then opens
     * the third for editing with 3500 typed in but not saved; it returns the stored rows in their
     * table order.
     */
    private List<Ingreso> addThreeAndEditTheLast() {
        TestDatabase.ingreso(caja.getFecha(), 1, 1000, "1", "10", "20");
        TestDatabase.ingreso(caja.getFecha(), 1, 2000, "2", "30", "40");
        TestDatabase.ingreso(caja.getFecha(), 1, 3000, "3", "50", "60");
        controller.updateCaja(caja);
        view.getIngresosTable().setRowSelectionInterval(2, 2);
        view.getEditarButton().doClick();
        view.getValorField().setText("3.500");
        return new SQLiteIngresoDAO().findByCaja(caja);
    }

    @Test
    void deletingWhileEditingKeepsTheEditOnItsOwnRow() {
        List<Ingreso> stored = addThreeAndEditTheLast();
        // An earlier row is deleted: the edited ingreso moves up and is saved there
        view.getIngresosTable().setRowSelectionInterval(0, 0);
        // Deleting row 0 moves the edited ingreso from index 2 to index 1, and Guardar must still
        // update that same ingreso, found by its id.
        view.getEliminarButton().doClick();
        view.getGuardarButton().doClick();
        assertEquals(2, view.getIngresosTable().getRowCount());
        // Column 0 holds the formatted valor.
        assertEquals("3.500", view.getIngresosTable().getValueAt(1, 0));
        assertEquals("2.000", view.getIngresosTable().getValueAt(0, 0));
        assertEquals(3500, new SQLiteIngresoDAO().findById(stored.get(2).getId()).get(0).getValor());

        // The edited row itself is deleted: its edit ends, and saving adds nothing
        view.getIngresosTable().setRowSelectionInterval(1, 1);
        view.getEditarButton().doClick();
        // Deleting the row under edit clears the form, and the Guardar that follows adds nothing,
        // so the table and the database both keep one ingreso.
        view.getEliminarButton().doClick();
        assertEquals("", view.getNroInicialField().getText());
        view.getGuardarButton().doClick();
        assertEquals(1, view.getIngresosTable().getRowCount());
        assertEquals(1, new SQLiteIngresoDAO().findByCaja(caja).size());
    }

    @Test
    void changingTheCajaEndsTheEdit() {
        List<Ingreso> stored = addThreeAndEditTheLast();
        Caja otherCaja = TestDatabase.caja(caja.getFecha().plusDays(1));
        // Switching to another day's caja clears the form and drops the pending edit, so the
        // stored 3000 stays unchanged.
        controller.updateCaja(otherCaja);
        assertEquals("", view.getValorField().getText());
        fill("100", "1", "1", 0);
        // The new ingreso goes to the caja now loaded; the first caja keeps its three ingresos.
        view.getGuardarButton().doClick();

        assertEquals(3000, new SQLiteIngresoDAO().findById(stored.get(2).getId()).get(0).getValor());
        assertEquals(3, new SQLiteIngresoDAO().findByCaja(caja).size());
        assertEquals(1, new SQLiteIngresoDAO().findByCaja(otherCaja).size());
        // The table lists only the new caja's single ingreso.
        assertEquals(1, view.getIngresosTable().getRowCount());
    }

    @Test
    void mysqlStoreUpdatesTheZNumbers() {
        TestDatabase.ingreso(caja.getFecha(), 1, 1000, "1", "10", "20");
        Ingreso ingreso = new SQLiteIngresoDAO().findByCaja(caja).get(0);
        ingreso.setNroZInicial("70");
        ingreso.setNroZFinal("71");
        // Updated through the MySQL DAO, then read back through the SQLite one, which is expected
        // to see the new Z numbers.
        new MysqlIngresoDAO().updateIngreso(ingreso);

        Ingreso stored = new SQLiteIngresoDAO().findById(ingreso.getId()).get(0);
        assertEquals("70", stored.getNroZInicial());
        assertEquals("71", stored.getNroZFinal());
    }
}
