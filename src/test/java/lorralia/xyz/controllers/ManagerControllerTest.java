/*
 * Builds a ManagerView and its ManagerController on a fresh SQLite database; building the
 * controller alone sets the date picker to today, creates today's caja and shows the ingresos
 * card. The tests switch cards with the menu buttons, find the visible card, and search it with
 * TestDatabase.find, which returns components in the order they were added. Setting the picker's
 * date loads that day's caja, creating it when missing. One test checks the arqueo resumen against
 * ingresos, egresos, documentos and efectivo stored straight into the database.
 */
package lorralia.xyz.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import lorralia.xyz.TestDatabase;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.MysqlCajaDAO;
import lorralia.xyz.models.caja.SQLiteCajaDAO;
import lorralia.xyz.models.documentos.Documentos;
import lorralia.xyz.models.documentos.SQLiteDocumentosDAO;
import lorralia.xyz.models.efectivo.Efectivo;
import lorralia.xyz.models.efectivo.SQLiteEfectivoDAO;
import lorralia.xyz.models.egreso.SQLiteEgresoDAO;
import lorralia.xyz.models.ingreso.SQLiteIngresoDAO;
import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.models.tipo_ingreso.MysqlTipoIngresoDAO;
import lorralia.xyz.views.ManagerView;
import lorralia.xyz.views.components.EgresosTableModel;
import lorralia.xyz.views.components.IngresosTableModel;
import lorralia.xyz.views.components.NumberFormatedTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerControllerTest {

    // The arqueo card's amount fields, in the order ArqueoView adds them
    private static final int VEINTE_MIL = 0;
    /**
     * Indexes into the list that find returns for the arqueo card; changing how many fields
     * ArqueoView adds, or their order, moves these.
     */
    private static final int RENDIDO = 15;
    private static final int DEBE_RENDIR = 16;
    private static final int DIFERENCIA = 17;

    private ManagerView view;

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestDatabase.create(folder);
        view = new ManagerView();
        // The controller is not kept; constructing it is enough to set up today's caja and the
        // first card.
        new ManagerController(view, new SQLiteCajaDAO(), new SQLiteDocumentosDAO(), new SQLiteEfectivoDAO(),
                new SQLiteEgresoDAO(), new SQLiteIngresoDAO(), new MysqlTipoEgresoDAO(), new MysqlTipoIngresoDAO());
    }

    private Container show(JButton button) {
        button.doClick();
        return shownCard();
    }

    /**
     * CardLayout keeps at most one card visible, so the first visible card is the one shown; when
     * none is visible the test fails.
     */
    private Container shownCard() {
        for (Component card : view.getCardPanel().getComponents()) {
            if (card.isVisible()) {
                return (Container) card;
            }
        }
        throw new AssertionError("no card is shown");
    }

    private int tableRows(JButton button) {
        // Takes the first table found in the card shown after the click.
        return TestDatabase.find(show(button), JTable.class).get(0).getRowCount();
    }

    @Test
    void startOpensIngresosOnTodayWithANewCaja() {
        assertEquals(LocalDate.now(), view.getDatePicker().getDate());
        Caja caja = new SQLiteCajaDAO().findByFecha(LocalDate.now());
        assertNotNull(caja);
        assertEquals(0, new SQLiteEfectivoDAO().getTotalEfectivo(caja));
        assertNotNull(new SQLiteEfectivoDAO().findByCaja(caja));
        assertNotNull(new SQLiteDocumentosDAO().findByCaja(caja));

        // The ingresos card is recognised by the model class of its table.
        assertEquals(IngresosTableModel.class, TestDatabase.find(shownCard(), JTable.class).get(0).getModel().getClass());
    }

    @Test
    void choosingADateShowsThatDaysCaja() {
        LocalDate day = LocalDate.of(2026, 3, 10);
        // The day starts with no caja, and choosing it in the picker creates one.
        assertNull(new SQLiteCajaDAO().findByFecha(day));
        view.getDatePicker().setDate(day);
        Caja caja = new SQLiteCajaDAO().findByFecha(day);
        assertNotNull(caja);

        // These rows are added after the caja was loaded, so moving to the next day and back is
        // what makes the view read them.
        TestDatabase.ingreso(day, 1, 5000, "", "1", "2");
        TestDatabase.egreso(day, 2, "7", 1000);
        Efectivo efectivo = new SQLiteEfectivoDAO().findByCaja(caja);
        efectivo.setVeinteMil(40000);
        new SQLiteEfectivoDAO().updateEfectivo(efectivo);

        view.getDatePicker().setDate(day.plusDays(1));
        assertEquals(0, tableRows(view.getIngresosButton()));
        assertEquals(0, tableRows(view.getEgresosButton()));

        view.getDatePicker().setDate(day);
        assertEquals(1, tableRows(view.getIngresosButton()));
        JTable egresos = TestDatabase.find(show(view.getEgresosButton()), JTable.class).get(0);
        assertEquals("Compra 7", ((EgresosTableModel) egresos.getModel()).getEgreso(0).getDescripcion());
        List<NumberFormatedTextField> arqueo = TestDatabase.find(show(view.getArqueoButton()), NumberFormatedTextField.class);
        assertEquals(40000, arqueo.get(VEINTE_MIL).getValue());
        // Returning to the day must reuse its caja rather than insert a second one for the same
        // date.
        assertEquals(1, new SQLiteCajaDAO().findAll().stream().filter(c -> c.getFecha().equals(day)).count());
    }

    @Test
    void arqueoButtonRefreshesTheResumen() {
        Caja caja = new SQLiteCajaDAO().findByFecha(LocalDate.now());
        TestDatabase.ingreso(LocalDate.now(), 1, 10000, "", "1", "5");
        TestDatabase.egreso(LocalDate.now(), 1, "1", 3000);
        Documentos documentos = new SQLiteDocumentosDAO().findByCaja(caja);
        documentos.setTarjetas(2000);
        new SQLiteDocumentosDAO().updateDocumentos(documentos);

        List<NumberFormatedTextField> arqueo = TestDatabase.find(show(view.getArqueoButton()), NumberFormatedTextField.class);
        // 5000 is the 2000 in tarjetas plus the 3000 egreso, with no efectivo; debe rendir is the
        // 10000 ingreso.
        assertEquals(5000, arqueo.get(RENDIDO).getValue());
        assertEquals(10000, arqueo.get(DEBE_RENDIR).getValue());
        // 5000 − 10000 = −5000, which is shown in red.
        assertEquals("-5.000", arqueo.get(DIFERENCIA).getText());
        assertEquals(new Color(0xff0000), arqueo.get(DIFERENCIA).getForeground());

        Efectivo efectivo = new SQLiteEfectivoDAO().findByCaja(caja);
        efectivo.setDiezMil(6000);
        new SQLiteEfectivoDAO().updateEfectivo(efectivo);
        // Clicking Arqueo again re-reads the database; the field list found earlier is reused, so
        // the card keeps the same fields.
        show(view.getArqueoButton());
        assertEquals(11000, arqueo.get(RENDIDO).getValue());
        // 6000 + 2000 + 3000 = 11000 rendido, and 11000 − 10000 = 1000, which is shown in black.
        assertEquals("1.000", arqueo.get(DIFERENCIA).getText());
        assertEquals(new Color(0x000000), arqueo.get(DIFERENCIA).getForeground());
    }

    @Test
    void aCajaIdWithNoRowFindsNothing() {
        Caja caja = new SQLiteCajaDAO().findByFecha(LocalDate.now());
        assertEquals(caja.getFecha(), new SQLiteCajaDAO().findById(caja.getId()).getFecha());
        // Today's caja is the only one, so the next id has no row and both DAOs return null.
        assertNull(new SQLiteCajaDAO().findById(caja.getId() + 1));
        assertNull(new MysqlCajaDAO().findById(caja.getId() + 1));
    }
}
