/*
 * Defines the storage contract for calculo_fondo entries, each a valor and descripcion tied to a
 * caja, plus a per-caja total. The shared row mapper resolves each entry's caja by id through
 * SQLiteCajaDAO, whatever connection the subclass itself uses.
 */
package lorralia.xyz.models.calculo_fondo;

import lorralia.xyz.data.ConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.SQLiteCajaDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class CalculoFondoDAO {

    protected ConnectionHolder connectionHolder;

    public CalculoFondoDAO() {}

    public abstract List<CalculoFondo> findAll();
    public abstract List<CalculoFondo> findByCaja(Caja caja);
    public abstract CalculoFondo findById(int id);
    public abstract boolean insertCalculoFondo(CalculoFondo calculoFondo);
    public abstract boolean updateCalculoFondo(CalculoFondo calculoFondo);
    public abstract boolean deleteCalculoFondo(CalculoFondo calculoFondo);

    /**
     * Total of valor for the given caja; the SQLite implementation returns 0 when the caja has no
     * entries.
     */
    public abstract int getTotalCalculoFondo(Caja caja);

    /**
     * Builds one CalculoFondo per row from id, valor, descripcion and caja_id; the ResultSet is
     * consumed and left for the caller to close.
     */
    protected List<CalculoFondo> calculosFondoFromResultSet(ResultSet rs) throws SQLException {
        List<CalculoFondo> calculoFondoList = new ArrayList<>();

        while (rs.next()) {
            // Each row triggers its own caja lookup with a separate connection. A caja_id without
            // a matching caja leaves the caja null.
            int caja_id = rs.getInt("caja_id");
            Caja caja = new SQLiteCajaDAO().findById(caja_id);

            CalculoFondo calculoFondo = new CalculoFondo();
            calculoFondo.setId(rs.getInt("id"));
            calculoFondo.setValor(rs.getInt("valor"));
            calculoFondo.setDescripcion(rs.getString("descripcion"));
            calculoFondo.setCaja(caja);

            calculoFondoList.add(calculoFondo);
        }

        return calculoFondoList;
    }

}
