/*
 * Maps rows of the efectivos table to Efectivo objects and declares the operations each
 * database-specific subclass must implement. Subclasses set connectionHolder and run their own
 * SQL, then pass each ResultSet to efectivosFromResultSet, which fills the nine count fields and
 * loads the linked Caja.
 */
package lorralia.xyz.models.efectivo;

import lorralia.xyz.data.ConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.CajaDAO;
import lorralia.xyz.models.caja.MysqlCajaDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class EfectivoDAO {
    /**
     * Not set here; each shown subclass assigns it in its constructor, before any query method
     * runs.
     */
    protected ConnectionHolder connectionHolder;

    public abstract List<Efectivo> findAll();
    public abstract Efectivo findById(int id);
    public abstract Efectivo findByCaja(Caja caja);
    public abstract boolean insertEfectivo(Efectivo efectivo);
    public abstract boolean insertDefaultEfectivo(Efectivo efectivo);
    public abstract boolean updateEfectivo(Efectivo efectivo);
    public abstract boolean deleteEfectivo(Efectivo efectivo);
    public abstract int getTotalEfectivo(Caja caja);

    /**
     * Reads from the cursor's current position to its end, so callers pass it unread; an empty
     * result gives an empty list, never null.
     */
    protected List<Efectivo> efectivosFromResultSet(ResultSet rs) throws SQLException {
        List<Efectivo> efectivoList = new ArrayList<>();
        while (rs.next()) {
            // A new MysqlCajaDAO fetches the Caja for every row, whichever subclass called, so n
            // rows cost n extra lookups.
            CajaDAO cajaDAO = new MysqlCajaDAO();
            Caja caja = cajaDAO.findById(rs.getInt("caja_id"));

            Efectivo efectivo = new Efectivo();
            efectivo.setCaja(caja);
            efectivo.setId(rs.getInt("id"));
            efectivo.setVeinteMil(rs.getInt("veinte_mil"));
            efectivo.setDiezMil(rs.getInt("diez_mil"));
            efectivo.setCincoMil(rs.getInt("cinco_mil"));
            efectivo.setDosMil(rs.getInt("dos_mil"));
            efectivo.setMil(rs.getInt("mil"));
            efectivo.setQuinientos(rs.getInt("quinientos"));
            efectivo.setCien(rs.getInt("cien"));
            efectivo.setCincuenta(rs.getInt("cincuenta"));
            efectivo.setDiez(rs.getInt("diez"));
            efectivoList.add(efectivo);
        }
        return efectivoList;
    }
}
