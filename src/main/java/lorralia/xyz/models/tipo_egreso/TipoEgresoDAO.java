/*
 * Sets the data-access contract for expense types: three finders that return lists and three
 * writes that report success as a boolean. Subclasses supply the connection holder and the
 * queries, and share one row mapper defined here.
 */
package lorralia.xyz.models.tipo_egreso;

import lorralia.xyz.data.ConnectionHolder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class TipoEgresoDAO {

    /**
     * Assigned by the concrete subclass constructor and stays null until then.
     */
    protected ConnectionHolder connectionHolder;

    public abstract List<TipoEgreso> findAll();

    public abstract List<TipoEgreso> findById(int id);

    public abstract List<TipoEgreso> findByNombre(String nombre);

    public abstract boolean insertTipoEgreso(TipoEgreso tipoEgreso);

    public abstract boolean updateTipoEgreso(TipoEgreso tipoEgreso);

    public abstract boolean deleteTipoEgreso(TipoEgreso tipoEgreso);

    /**
     * Builds one TipoEgreso per remaining row from the id and nombre columns, so an empty result
     * gives an empty list. The caller owns rs and closes it.
     */
    List<TipoEgreso> tipoEgresoFromResultSet(ResultSet rs) throws SQLException {
        ArrayList<TipoEgreso> tipoEgresoList = new ArrayList<>();
        while (rs.next()) {
            TipoEgreso tipoEgreso = new TipoEgreso();
            tipoEgreso.setId(rs.getInt("id"));
            tipoEgreso.setNombre(rs.getString("nombre"));
            tipoEgresoList.add(tipoEgreso);
        }
        return tipoEgresoList;
    }
}
