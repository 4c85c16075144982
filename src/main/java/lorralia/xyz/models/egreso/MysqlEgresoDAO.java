/*
 * Reads and writes rows of the egresos table in a MySQL database, supplying the queries behind the
 * operations declared by EgresoDAO. Every method takes a fresh Connection from the
 * MysqlConnectionHolder set in the constructor and releases it through try-with-resources, so no
 * connection or statement is shared between calls. Query methods pass their ResultSet to
 * egresosFromResultSet, which builds one Egreso per row together with its TipoEgreso and Caja. An
 * SQLException is printed and turned into an empty list, false or 0 rather than thrown, so a
 * caller cannot tell a failure from an empty result.
 */
package lorralia.xyz.models.egreso;

import lorralia.xyz.data.MysqlConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * MysqlEgresoDAO
 * Interfaz para Mysql del EgresoDAO
 */
public class MysqlEgresoDAO extends EgresoDAO {

    /**
     * Every later method gets its connection from this holder, so it has to be assigned before
     * anything else runs.
     */
    public MysqlEgresoDAO() {
        this.connectionHolder = new MysqlConnectionHolder();
    }

    /**
     * Obtiene todos los egresos del sistema de la base de datos
     */
    @Override
    public List<Egreso> findAll() {
        // Returned as it is, empty, when getting the connection or running the query throws before
        // the mapping below replaces it.
        List<Egreso> egresoList = new ArrayList<>();
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from egresos");
            ResultSet rs = ps.executeQuery();

            // Rows are mapped while the ResultSet is still open, because closing it first would
            // make the mapping fail.
            egresoList = this.egresosFromResultSet(rs);

            // Only the connection is managed by try-with-resources; these explicit calls release
            // the result set and statement, and the block closes the connection again on exit.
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
            // The answer is a list, not a single Egreso: empty when no row has this id, otherwise
            // the matching row.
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
            // caja must not be null; getId on null raises NullPointerException, which escapes
            // because only SQLException is caught.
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
            // Compares nro for exact equality; no pattern matching is applied.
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
            // Both the tipo de egreso and the caja must already be set on egreso, since only their
            // ids are stored in the row.
            ps.setInt(4, egreso.getTipoEgreso().getId());
            ps.setInt(5, egreso.getCaja().getId());
            int updates = ps.executeUpdate();
            ps.close();

            // last_insert_id() reports the key generated on this same connection, so it must run
            // before the connection is closed; if the new row received id 57, egreso.getId()
            // returns 57 afterwards.
            ps = conn.prepareStatement("select last_insert_id()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            egreso.setId(rs.getInt(1));

            rs.close();
            conn.close();
            // Besides this boolean, the caller's object has been changed by receiving the
            // generated id.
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
            // The row is chosen by egreso's id, so an object never inserted or already deleted
            // changes nothing and the method returns false.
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
            // Only the id is read from egreso; its other fields play no part in the delete.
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
            // An aggregate query always yields exactly one row, so the result of next() is not
            // checked.
            rs.next();
            // With no egresos for the caja the sum is SQL NULL, which getInt reads as 0; egresos
            // of 150 and 250 give 400.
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
