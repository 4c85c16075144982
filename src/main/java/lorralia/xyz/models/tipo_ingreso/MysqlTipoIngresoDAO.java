/*
 * Reads the tipos_ingreso table through a MySQL connection holder and maps each row to a
 * TipoIngreso. Every finder gets a fresh connection, runs a single prepared query and hands the
 * result set to the mapper in TipoIngresoDAO. A SQLException is caught and printed, and the method
 * returns whatever list existed at that point, empty if the query failed. An empty list can thus
 * mean no matching rows or a database error.
 */
package lorralia.xyz.models.tipo_ingreso;

import lorralia.xyz.data.MysqlConnectionHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MysqlTipoIngresoDAO extends TipoIngresoDAO {

    /**
     * Has to set the holder before any finder runs, since every finder calls getConnection on it.
     */
    public MysqlTipoIngresoDAO() {
        connectionHolder = new MysqlConnectionHolder();
    }

    @Override
    public List<TipoIngreso> findAll() {
        List<TipoIngreso> tiposIngresoList = new ArrayList<>();
        // The connection is closed by try-with-resources on every path; statement and result set
        // are closed explicitly only when no exception occurs.
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from tipos_ingreso");
            ResultSet rs = ps.executeQuery();
            tiposIngresoList = tiposIngresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tiposIngresoList;
    }

    @Override
    public List<TipoIngreso> findById(int id) {
        List<TipoIngreso> tiposIngresoList = new ArrayList<>();
        try (Connection conn = connectionHolder.getConnection()) {
            // Binding the id as a parameter keeps it out of the SQL text; no matching row gives an
            // empty list, never null.
            PreparedStatement ps = conn.prepareStatement("select * from tipos_ingreso where id = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            tiposIngresoList = tiposIngresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tiposIngresoList;
    }

    @Override
    public List<TipoIngreso> findByNombre(String nombre) {
        List<TipoIngreso> tiposIngresoList = new ArrayList<>();
        try (Connection conn = connectionHolder.getConnection()) {
            // Matches nombre exactly; passing null matches nothing under SQL comparison rules,
            // giving an empty list.
            PreparedStatement ps = conn.prepareStatement("select * from tipos_ingreso where nombre = ?");
            ps.setString(1, nombre);
            ResultSet rs = ps.executeQuery();
            tiposIngresoList = tiposIngresoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tiposIngresoList;
    }

    @Override
    public boolean insertTipoIngreso(TipoIngreso tipoIngreso) {
        return false;
    }

    @Override
    public boolean updateTipoIngreso(TipoIngreso tipoIngreso) {
        return false;
    }

    @Override
    public boolean deleteTipoIngreso(TipoIngreso tipoIngreso) {
        return false;
    }
}
