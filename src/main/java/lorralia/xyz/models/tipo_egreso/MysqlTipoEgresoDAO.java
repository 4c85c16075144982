/*
 * Reads the tipos_egreso table through a MySQL connection holder and turns the rows into
 * TipoEgreso lists. Each finder opens its own connection, runs one prepared query and passes the
 * result set to the mapper inherited from TipoEgresoDAO. On a SQLException the stack trace is
 * printed and the method returns the list built before the failure, which is empty when the query
 * itself fails. Callers therefore see an empty list both for no match and for a failed query.
 */
package lorralia.xyz.models.tipo_egreso;

import lorralia.xyz.data.MysqlConnectionHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MysqlTipoEgresoDAO extends TipoEgresoDAO {

    /**
     * Must run before any finder, because each finder calls getConnection on this inherited
     * holder.
     */
    public MysqlTipoEgresoDAO() {
        connectionHolder = new MysqlConnectionHolder();
    }

    @Override
    public List<TipoEgreso> findAll() {
        List<TipoEgreso> tipoEgresoList = new ArrayList<>();
        // Try-with-resources closes the connection even when a step throws; the explicit closes
        // below run only on the success path.
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from tipos_egreso");
            ResultSet rs = ps.executeQuery();
            tipoEgresoList = tipoEgresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tipoEgresoList;
    }

    @Override
    public List<TipoEgreso> findById(int id) {
        List<TipoEgreso> tipoEgresoList = new ArrayList<>();
        try (Connection conn = connectionHolder.getConnection()) {
            // The id is bound as a parameter, and the result stays a list, so an unknown id yields
            // an empty list rather than null.
            PreparedStatement ps = conn.prepareStatement("select * from tipos_egreso where id = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            tipoEgresoList = tipoEgresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tipoEgresoList;
    }

    @Override
    public List<TipoEgreso> findByNombre(String nombre) {
        List<TipoEgreso> tipoEgresoList = new ArrayList<>();
        try (Connection conn = connectionHolder.getConnection()) {
            // Exact equality on nombre; a null argument makes the SQL comparison match no rows, so
            // the list comes back empty.
            PreparedStatement ps = conn.prepareStatement("select * from tipos_egreso where nombre = ?");
            ps.setString(1, nombre);
            ResultSet rs = ps.executeQuery();
            tipoEgresoList = tipoEgresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tipoEgresoList;
    }

    @Override
    public boolean insertTipoEgreso(TipoEgreso tipoEgreso) {
        return false;
    }

    @Override
    public boolean updateTipoEgreso(TipoEgreso tipoEgreso) {
        return false;
    }

    @Override
    public boolean deleteTipoEgreso(TipoEgreso tipoEgreso) {
        return false;
    }
}
