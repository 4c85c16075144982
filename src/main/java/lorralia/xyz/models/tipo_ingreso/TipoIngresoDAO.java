/*
 * Sets the data-access contract for income types: finders by all, id and name that return lists,
 * and insert, update and delete that return a boolean. Concrete subclasses set the connection
 * holder and write the SQL, and reuse the shared row mapper below.
 */
package lorralia.xyz.models.tipo_ingreso;

import lorralia.xyz.data.ConnectionHolder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class TipoIngresoDAO {

    /**
     * Left null until a subclass constructor assigns it.
     */
    protected ConnectionHolder connectionHolder;

    public abstract List<TipoIngreso> findAll();

    public abstract List<TipoIngreso> findById(int id);

    public abstract List<TipoIngreso> findByNombre(String nombre);

    public abstract boolean insertTipoIngreso(TipoIngreso tipoIngreso);

    public abstract boolean updateTipoIngreso(TipoIngreso tipoIngreso);

    public abstract boolean deleteTipoIngreso(TipoIngreso tipoIngreso);


    /**
     * Reads from the cursor's current position to the end, creating one TipoIngreso per row from
     * the id and nombre columns; zero rows give an empty list. Closing rs is left to the caller.
     */
    List<TipoIngreso> tiposIngresoFromResultSet(ResultSet rs) throws SQLException {
        ArrayList<TipoIngreso> tiposIngresoList = new ArrayList<>();
        while (rs.next()) {
            TipoIngreso tipoIngreso = new TipoIngreso();
            tipoIngreso.setId(rs.getInt("id"));
            tipoIngreso.setNombre(rs.getString("nombre"));
            tiposIngresoList.add(tipoIngreso);
        }
        return tiposIngresoList;
    }
}
