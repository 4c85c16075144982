/*
 * Starts the program: sets the default locale, makes sure the SQLite schema exists, and then
 * builds the Swing window on the event dispatch thread. The view is created first and handed to
 * ManagerController with seven DAOs, after which its content panel becomes the frame's content.
 */
package lorralia.xyz;

import lorralia.xyz.controllers.ManagerController;
import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.SQLiteCajaDAO;
import lorralia.xyz.models.documentos.SQLiteDocumentosDAO;
import lorralia.xyz.models.efectivo.SQLiteEfectivoDAO;
import lorralia.xyz.models.egreso.SQLiteEgresoDAO;
import lorralia.xyz.models.ingreso.SQLiteIngresoDAO;
import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.models.tipo_ingreso.MysqlTipoIngresoDAO;
import lorralia.xyz.views.ManagerView;

import java.sql.SQLException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Main {

    public static void main(String[] args) throws SQLException {
        // Amounts are read and written with Chilean separators, and the reports name months in Spanish
        Locale.setDefault(Locale.forLanguageTag("es-CL"));
        // Runs before any window exists, so the tables are in place when the controller first
        // reads; an SQLException here ends main before any UI appears.
        new SQLiteConnectionHolder().applySchema();

        // Swing components must be built on the event dispatch thread, so all UI work is queued
        // there.
        SwingUtilities.invokeLater(() -> {
            ManagerView view = new ManagerView();
            new ManagerController(view, new SQLiteCajaDAO(), new SQLiteDocumentosDAO(), new SQLiteEfectivoDAO(),
                    new SQLiteEgresoDAO(), new SQLiteIngresoDAO(), new MysqlTipoEgresoDAO(), new MysqlTipoIngresoDAO());
            JFrame frame = new JFrame("Caja");
            // Closing the frame ends the whole program.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setContentPane(view.getContentPanel());
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
