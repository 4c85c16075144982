package lorralia.xyz;

import lorralia.xyz.data.Properties;
import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.SQLiteCajaDAO;
import lorralia.xyz.models.egreso.Egreso;
import lorralia.xyz.models.egreso.SQLiteEgresoDAO;
import lorralia.xyz.models.ingreso.Ingreso;
import lorralia.xyz.models.ingreso.SQLiteIngresoDAO;
import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.models.tipo_ingreso.MysqlTipoIngresoDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Points the program at a new database file, with the schema applied as the start applies it,
 * in the program's locale; rows for it; and helpers to drive the Swing views headless.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static void create(Path folder) throws SQLException {
        Locale.setDefault(Locale.forLanguageTag("es-CL"));
        Properties.getInstance().setProperty("database_uri", "jdbc:sqlite:" + folder.resolve("caja.db"));
        new SQLiteConnectionHolder().applySchema();
    }

    /** The caja of that day, created if it has none. */
    public static Caja caja(LocalDate fecha) {
        Caja caja = new SQLiteCajaDAO().findByFecha(fecha);
        if (caja == null) {
            caja = new Caja();
            caja.setFecha(fecha);
            new SQLiteCajaDAO().insertCaja(caja);
        }
        return caja;
    }

    public static void ingreso(LocalDate fecha, int tipo, int valor, String z, String inicial, String fin) {
        Ingreso ingreso = new Ingreso();
        ingreso.setValor(valor);
        ingreso.setNroZInicial(z);
        ingreso.setNroZFinal(z);
        ingreso.setNroInicial(inicial);
        ingreso.setNroFinal(fin);
        ingreso.setTipoIngreso(new MysqlTipoIngresoDAO().findById(tipo).get(0));
        ingreso.setCaja(caja(fecha));
        new SQLiteIngresoDAO().insertIngreso(ingreso);
    }

    public static void egreso(LocalDate fecha, int tipo, String nro, int valor) {
        Egreso egreso = new Egreso();
        egreso.setNro(nro);
        egreso.setDescripcion("Compra " + nro);
        egreso.setValor(valor);
        egreso.setTipoEgreso(new MysqlTipoEgresoDAO().findById(tipo).get(0));
        egreso.setCaja(caja(fecha));
        new SQLiteEgresoDAO().insertEgreso(egreso);
    }

    /** Runs the action that the component binds to Enter, as a key press on it would. */
    public static void pressEnter(JComponent component) {
        Object actionName = component.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke("ENTER"));
        component.getActionMap().get(actionName).actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, null));
    }

    /** The components of a type inside a container, in the order they were added. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }
}
