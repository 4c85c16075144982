/*
 * Drives ArqueoController through its view against a fresh SQLite database for each test. setUp
 * creates the database in a temporary folder, creates a caja for a fixed day with its default
 * efectivo and documentos rows, and loads that caja into a new view. Each test types amounts into
 * fields, saves them by focus loss, Enter or a button, and then checks both the stored rows and
 * the totals the view shows. Amounts use the es-CL grouping period that TestDatabase.create sets.
 */
package lorralia.xyz.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import lorralia.xyz.TestDatabase;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.documentos.Documentos;
import lorralia.xyz.models.documentos.MysqlDocumentosDAO;
import lorralia.xyz.models.documentos.SQLiteDocumentosDAO;
import lorralia.xyz.models.efectivo.Efectivo;
import lorralia.xyz.models.efectivo.SQLiteEfectivoDAO;
import lorralia.xyz.models.egreso.SQLiteEgresoDAO;
import lorralia.xyz.models.ingreso.SQLiteIngresoDAO;
import lorralia.xyz.views.ArqueoView;
import lorralia.xyz.views.components.NumberFormatedTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArqueoControllerTest {

    private ArqueoView view;
    private Caja caja;

    @BeforeEach
    void setUp(@TempDir Path folder) throws Exception {
        TestDatabase.create(folder);
        caja = TestDatabase.caja(LocalDate.of(2026, 12, 1));
        Efectivo efectivo = new Efectivo();
        efectivo.setCaja(caja);
        // The default rows are inserted before the caja is loaded, so findByCaja can read them
        // back once a test saves.
        new SQLiteEfectivoDAO().insertDefaultEfectivo(efectivo);
        Documentos documentos = new Documentos();
        documentos.setCaja(caja);
        new SQLiteDocumentosDAO().insertDefaultDocumentos(documentos);
        view = new ArqueoView();
        // Only the view is kept; the tests reach the controller through the view's fields and
        // buttons.
        new ArqueoController(view, new SQLiteEfectivoDAO(), new SQLiteDocumentosDAO(), new SQLiteIngresoDAO(),
                new SQLiteEgresoDAO()).updateCaja(caja);
    }

    /**
     * Calls every focus listener directly, which runs what leaving the field would trigger without
     * needing real keyboard focus.
     */
    private static void leave(NumberFormatedTextField field) {
        for (FocusListener listener : field.getFocusListeners()) {
            listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
    }

    @Test
    void savesEfectivoWithArithmetic() {
        // Typed as arithmetic with grouping periods: 1500 + 2500 = 4000, which is shown back as
        // "4.000".
        view.getVeinteMilField().setText("1.500+2.500");
        leave(view.getVeinteMilField());
        assertEquals("4.000", view.getVeinteMilField().getText());
        // These fields are never left; pressing Enter on diez is expected to save them too, with 3
        // × 1000 = 3000.
        view.getMilField().setText("3*1.000");
        view.getDiezField().setText("10");
        TestDatabase.pressEnter(view.getDiezField());

        Efectivo stored = new SQLiteEfectivoDAO().findByCaja(caja);
        assertEquals(4000, stored.getVeinteMil());
        assertEquals(3000, stored.getMil());
        assertEquals(10, stored.getDiez());
        // 4000 + 3000 + 10 = 7010; with no documentos or other rows in the caja, the rendido is
        // expected to match the efectivo total.
        assertEquals("7.010", view.getEfectivoField().getText());
        assertEquals("7.010", view.getRendidoField().getText());
    }

    @Test
    void savesDocumentos() {
        view.getChequesField().setText("10.000");
        view.getTarjetasField().setText("5.000");
        view.getRetiroField().setText("2.000");
        view.getGuardarDocumentosButton().doClick();

        Documentos stored = new SQLiteDocumentosDAO().findByCaja(caja);
        assertEquals(10000, stored.getCheques());
        assertEquals(5000, stored.getTarjetas());
        assertEquals(2000, stored.getRetiros());
        assertEquals("17.000", view.getDocumentosField().getText());
        // 10000 + 5000 + 2000 = 17000; with nothing else in the caja, the diferencia is expected
        // to equal this total.
        assertEquals("17.000", view.getDiferenciaField().getText());
    }

    @Test
    void textThatIsNoArithmeticCountsAsZero() {
        view.getCienField().setText("2.000");
        // "cien" is not arithmetic, so it is stored as 0 and the efectivo total is the 2000 alone.
        view.getCincuentaField().setText("cien");
        view.getGuardarEfectivoButton().doClick();

        assertEquals(0, new SQLiteEfectivoDAO().findByCaja(caja).getCincuenta());
        assertEquals("2.000", view.getEfectivoField().getText());
    }

    @Test
    void amountsKeepTheirValueWhereGroupingIsAComma() {
        Efectivo efectivo = new SQLiteEfectivoDAO().findByCaja(caja);
        efectivo.setVeinteMil(4000);
        new SQLiteEfectivoDAO().updateEfectivo(efectivo);
        // The default locale is JVM-wide, so the view is built only after the change in order to
        // get comma grouping, and finally restores es-CL for the other tests.
        Locale.setDefault(Locale.US);
        try {
            ArqueoView usView = new ArqueoView();
            new ArqueoController(usView, new SQLiteEfectivoDAO(), new SQLiteDocumentosDAO(), new SQLiteIngresoDAO(),
                    new SQLiteEgresoDAO()).updateCaja(caja);
            // Leaving the field reformats the stored 4000 as "4,000", and saving has to read that
            // back as 4000 rather than 4.
            leave(usView.getVeinteMilField());
            usView.getGuardarEfectivoButton().doClick();

            assertEquals("4,000", usView.getVeinteMilField().getText());
            assertEquals(4000, new SQLiteEfectivoDAO().findByCaja(caja).getVeinteMil());
        } finally {
            Locale.setDefault(Locale.forLanguageTag("es-CL"));
        }
    }

    @Test
    void mysqlStoreSavesAndCountsRetiros() {
        Documentos documentos = new SQLiteDocumentosDAO().findByCaja(caja);
        documentos.setCheques(1000);
        documentos.setRetiros(2000);
        // Written through the MySQL DAO but read back through the SQLite one, so both are expected
        // to reach the same database; the total is 1000 in cheques plus 2000 in retiros.
        new MysqlDocumentosDAO().updateDocumentos(documentos);

        assertEquals(2000, new SQLiteDocumentosDAO().findByCaja(caja).getRetiros());
        assertEquals(3000, new MysqlDocumentosDAO().getTotalDocumentos(caja));
    }
}
