package lorralia.xyz.models.egreso;

import lorralia.xyz.data.ConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.CajaDAO;
import lorralia.xyz.models.caja.MysqlCajaDAO;
import lorralia.xyz.models.tipo_egreso.MysqlTipoEgresoDAO;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;
import lorralia.xyz.models.tipo_egreso.TipoEgresoDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class EgresoDAO {

    /**
     * Each subclass constructor sets this; nothing in this class assigns it.
     */
    protected ConnectionHolder connectionHolder;

    /**
     * Obtiene todos los egresos del sistema
     */
    public abstract List<Egreso> findAll();

    /**
     * Obtiene un egreso por Id
     */
    public abstract List<Egreso> findById(int id);

    /**
     * Obtiene los egresos por Id de Caja
     */
    public abstract List<Egreso> findByCaja(Caja caja);

    /**
     * Obtiene egresos por Nro
     */
    public abstract List<Egreso> findByNro(String nro);

    /**
     * Obtiene egresos por el id del tipo de egreso
     */
    public abstract List<Egreso> findByTipoEgreso(TipoEgreso tipoEgreso);

    /**
     * Inserta un egreso
     */
    public abstract boolean insertEgreso(Egreso egreso);

    /**
     * Actualiza un egreso por id
     */
    public abstract boolean updateEgreso(Egreso egreso);

    /**
     * Elimina un egreso por id
     */
    public abstract boolean deleteEgreso(Egreso egreso);

    /**
     * Obtiene la suma de los valores de los egresos de una caja
     */
    public abstract int getTotalEgreso(Caja caja);

    /**
     * Reads rs from its current position to the end and leaves it open for the caller to close. It
     * expects the columns id, nro, descripcion, valor, tipo_egreso_id and caja_id.
     */
    List<Egreso> egresosFromResultSet(ResultSet rs) throws SQLException {
        ArrayList<Egreso> egresoList = new ArrayList<Egreso>();
        TipoEgreso tipoEgreso;
        Caja caja;
        while (rs.next()) {
            // Each row costs two extra lookups, one for its TipoEgreso and one for its Caja.
            int tipoEgresoId = rs.getInt("tipo_egreso_id");
            /* Crea TipoEgreso */
            TipoEgresoDAO tipoEgresoDAO = new MysqlTipoEgresoDAO();
            // Every tipo_egreso_id must resolve to a stored TipoEgreso. get(0) on an empty result
            // throws IndexOutOfBoundsException, and that is not caught here.
            tipoEgreso = tipoEgresoDAO.findById(tipoEgresoId).get(0);
            int cajaId = rs.getInt("caja_id");
            /* Crea caja */
            CajaDAO cajaDAO = new MysqlCajaDAO();
            caja = cajaDAO.findById(cajaId);

            Egreso egreso = new Egreso();
            egreso.setId(rs.getInt("id"));
            egreso.setNro(rs.getString("nro"));
            egreso.setDescripcion(rs.getString("descripcion"));
            egreso.setValor(rs.getInt("valor"));
            egreso.setTipoEgreso(tipoEgreso);
            egreso.setCaja(caja);

            egresoList.add(egreso);
        }
        return egresoList;
    }
}
