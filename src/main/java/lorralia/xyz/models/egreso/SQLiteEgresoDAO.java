/*
 * Gives EgresoDAO its operations against an SQLite database, using the same egresos table and
 * columns as the MySQL variant. Each call opens its own Connection from the SQLiteConnectionHolder
 * created by the constructor and closes it before returning, so nothing stays open between calls.
 * Lookups delegate row conversion to egresosFromResultSet, which also loads the TipoEgreso and
 * Caja of each row. Errors are printed to the console and reported only as an empty list, false or
 * a total of 0.
 */
package lorralia.xyz.models.egreso;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteEgresoDAO extends EgresoDAO {

    /**
     * This holder is the only source of connections for the other methods, which rely on it being
     * set here.
     */
    public SQLiteEgresoDAO() {
        this.connectionHolder = new SQLiteConnectionHolder();
    }

    /**
     * Obtiene todos los egresos del sistema de la base de datos
     */
    @Override
    public List<Egreso> findAll() {
        // Keeps its empty value when an SQLException interrupts the query, so callers get an empty
        // list instead of an exception.
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos");
            ResultSet rs = ps.executeQuery();

            // The conversion has to happen before rs.close(), since a closed ResultSet can no
            // longer be read.
            egresoList = this.egresosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return egresoList;
    }

    /**
     * Obtiene un egreso en particular desde la base de datos
     */
    @Override
    public List<Egreso> findById(int id) {
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos where id = ?");
            // At most the rows whose id equals this value are returned, wrapped in a list that is
            // empty when none match.
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();

            egresoList = this.egresosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return egresoList;
    }

    /**
     * Obtiene los egresos por Id de Caja desde la base de datos
     */
    @Override
    public List<Egreso> findByCaja(Caja caja) {
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos where caja_id = ?");
            // A null caja fails with NullPointerException here, outside the SQLException handling
            // below.
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();

            egresoList = this.egresosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return egresoList;
    }

    /**
     * Obtiene egresos por Nro desde la base de datos
     */
    @Override
    public List<Egreso> findByNro(String nro) {
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos where nro = ?");
            // Exact comparison on nro, parameter-bound rather than concatenated into the SQL text.
            ps.setString(1, nro);
            ResultSet rs = ps.executeQuery();

            egresoList = this.egresosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return egresoList;
    }

    /**
     * Obtiene egresos por el id del tipo de egreso desde la base de datos
     */
    @Override
    public List<Egreso> findByTipoEgreso(TipoEgreso tipoEgreso) {
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos where tipo_egreso_id = ?");
            ps.setInt(1, tipoEgreso.getId());
            ResultSet rs = ps.executeQuery();

            egresoList = this.egresosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return egresoList;
    }

    /**
     * Inserta un egreso en la base de datos
     */
    @Override
    public boolean insertEgreso(Egreso egreso) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("insert into egresos (nro, descripcion, valor, tipo_egreso_id, caja_id) values (?,?,?,?,?)");
            ps.setString(1, egreso.getNro());
            ps.setString(2, egreso.getDescripcion());
            ps.setInt(3, egreso.getValor());
            // getTipoEgreso() and getCaja() must return non-null objects; only their ids are
            // written to the row.
            ps.setInt(4, egreso.getTipoEgreso().getId());
            ps.setInt(5, egreso.getCaja().getId());
            int updates = ps.executeUpdate();
            ps.close();

            // last_insert_rowid() gives the rowid of the latest insert on this connection, so it
            // is read on the same connection before closing it; a row stored with rowid 12 leaves
            // egreso with id 12.
            ps = conn.prepareStatement("select last_insert_rowid()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            egreso.setId(rs.getInt(1));

            rs.close();
            conn.close();
            // The id has already been copied into egreso, so the caller's object now matches the
            // stored row.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Actualiza un egreso por id desde la base de datos
     */
    @Override
    public boolean updateEgreso(Egreso egreso) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("update egresos set nro = ?, descripcion = ?, valor = ?, tipo_egreso_id = ?, caja_id = ? where id = ? ");
            ps.setString(1, egreso.getNro());
            ps.setString(2, egreso.getDescripcion());
            ps.setInt(3, egreso.getValor());
            ps.setInt(4, egreso.getTipoEgreso().getId());
            ps.setInt(5, egreso.getCaja().getId());
            // Rows are matched by id; an egreso without a stored row updates nothing and yields
            // false.
            ps.setInt(6, egreso.getId());
            int updates = ps.executeUpdate();
            ps.close();
            conn.close();
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Elimina un egreso por id desde la base de datos
     */
    @Override
    public boolean deleteEgreso(Egreso egreso) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("delete from egresos where id = ? ");
            // Only egreso's id determines which row is removed.
            ps.setInt(1, egreso.getId());
            int updates = ps.executeUpdate();
            ps.close();
            conn.close();
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getTotalEgreso(Caja caja) {
        int total = 0;
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select sum(valor) from egresos where caja_id = ?");
            ps.setInt(1, caja.getId());

            ResultSet rs = ps.executeQuery();
            // The sum query returns a single row even when the caja has no egresos, so next() is
            // not checked.
            rs.next();
            // When no rows match, sum is NULL and getInt reads it as 0; egresos of 300 and 200
            // give 500.
            total = rs.getInt(1);

            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return total;
    }

}
