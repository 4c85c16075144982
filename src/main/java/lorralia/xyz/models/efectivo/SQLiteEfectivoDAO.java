/*
 * Implements the efectivo operations against SQLite through a SQLiteConnectionHolder, opening and
 * closing one connection per method call. Query results are mapped by the inherited
 * efectivosFromResultSet. After each insert, select last_insert_rowid() on the same connection
 * supplies the generated key, which is written back into the passed Efectivo. An SQLException is
 * printed and becomes an empty list, null, false or 0 rather than propagating.
 */
package lorralia.xyz.models.efectivo;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.Caja;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteEfectivoDAO extends EfectivoDAO {
    public SQLiteEfectivoDAO() {
        // Each method takes its own connection from this holder; none is kept open between calls.
        connectionHolder = new SQLiteConnectionHolder();
    }

    @Override
    public List<Efectivo> findAll() {
        List<Efectivo> efectivoList = new ArrayList<>();
        // The resource block closes conn even if a statement throws; the explicit close before it
        // runs first, and a second close on a JDBC Connection does nothing.
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from efectivos");
            ResultSet rs = ps.executeQuery();
            efectivoList = efectivosFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Stays the initial empty list when the SQLException comes before the mapper returns.
        return efectivoList;
    }

    @Override
    public Efectivo findById(int id) {
        Efectivo efectivo = null;
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from efectivos where id = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            List<Efectivo> efectivoList = efectivosFromResultSet(rs);
            // Only the first mapped row is returned; no match or an error yields null.
            if (efectivoList.size() > 0)
                efectivo = efectivoList.get(0);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return efectivo;
    }

    @Override
    public Efectivo findByCaja(Caja caja) {
        Efectivo efectivo = null;
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from efectivos where caja_id = ?");
            // A null caja fails here with NullPointerException, outside the SQLException handler.
            // When several rows share the caja, the first one returned is used.
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();
            List<Efectivo> efectivoList = efectivosFromResultSet(rs);
            if (efectivoList.size() > 0)
                efectivo = efectivoList.get(0);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return efectivo;
    }

    @Override
    public boolean insertEfectivo(Efectivo efectivo)  {

        PreparedStatement ps;
        int updates;

        try (Connection conn = connectionHolder.getConnection()) {
            // Placeholders 1 to 9 bind the counts in the listed column order and 10 binds the
            // Caja's id, so the Efectivo needs a non-null Caja.
            ps = conn.prepareStatement("insert into efectivos (veinte_mil, diez_mil, cinco_mil, dos_mil, mil, quinientos, cien, cincuenta, diez, caja_id) values (?,?,?,?,?,?,?,?,?,?)");
            ps.setInt(1, efectivo.getVeinteMil());
            ps.setInt(2, efectivo.getDiezMil());
            ps.setInt(3, efectivo.getCincoMil());
            ps.setInt(4, efectivo.getDosMil());
            ps.setInt(5, efectivo.getMil());
            ps.setInt(6, efectivo.getQuinientos());
            ps.setInt(7, efectivo.getCien());
            ps.setInt(8, efectivo.getCincuenta());
            ps.setInt(9, efectivo.getDiez());
            ps.setInt(10, efectivo.getCaja().getId());
            updates = ps.executeUpdate();
            ps.close();

            // SQLite tracks last_insert_rowid() per connection, so it must run on conn before
            // closing to read this row's key.
            ps = conn.prepareStatement("select last_insert_rowid()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            efectivo.setId(rs.getInt(1));
            rs.close();
            ps.close();

            conn.close();
            // True when the row was written; if an SQLException occurs the id is not set and false
            // is returned.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean insertDefaultEfectivo(Efectivo efectivo) {
        PreparedStatement ps;
        int updates;
        try (Connection conn = connectionHolder.getConnection()) {
            // The nine counts are literal zeros; only caja_id comes from the object, whose own
            // counts are left as they were.
            ps = conn.prepareStatement("insert into efectivos (veinte_mil, diez_mil, cinco_mil, dos_mil, mil, quinientos, cien, cincuenta, diez, caja_id) values (0,0,0,0,0,0,0,0,0,?)");
            ps.setInt(1, efectivo.getCaja().getId());
            updates = ps.executeUpdate();
            ps.close();

            ps = conn.prepareStatement("select last_insert_rowid()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            efectivo.setId(rs.getInt(1));
            rs.close();
            ps.close();

            conn.close();
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateEfectivo(Efectivo efectivo) {
        PreparedStatement ps;
        int updates;
        try (Connection conn = connectionHolder.getConnection()) {
            // Every column including caja_id is overwritten from the object, and placeholder 11
            // selects the row by id.
            ps = conn.prepareStatement("update efectivos set veinte_mil = ?, diez_mil = ?, cinco_mil = ?, dos_mil = ?, mil = ?, quinientos = ?, cien = ?, cincuenta = ?, diez = ?, caja_id = ? where id = ?");
            ps.setInt(1, efectivo.getVeinteMil());
            ps.setInt(2, efectivo.getDiezMil());
            ps.setInt(3, efectivo.getCincoMil());
            ps.setInt(4, efectivo.getDosMil());
            ps.setInt(5, efectivo.getMil());
            ps.setInt(6, efectivo.getQuinientos());
            ps.setInt(7, efectivo.getCien());
            ps.setInt(8, efectivo.getCincuenta());
            ps.setInt(9, efectivo.getDiez());
            ps.setInt(10, efectivo.getCaja().getId());
            ps.setInt(11, efectivo.getId());
            updates = ps.executeUpdate();
            ps.close();

            conn.close();
            // False when no row matched the id, because executeUpdate then returns 0.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean deleteEfectivo(Efectivo efectivo) {
        PreparedStatement ps;
        int updates;
        try (Connection conn = connectionHolder.getConnection()) {
            ps = conn.prepareStatement("delete from efectivos where id = ?");
            ps.setInt(1, efectivo.getId());
            updates = ps.executeUpdate();
            ps.close();

            conn.close();
            // The object's id is not cleared after deletion.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getTotalEfectivo(Caja caja) {
        int total = 0;
        try (Connection conn = connectionHolder.getConnection()) {

            // The sum adds counts, not denominations: 1 in veinte_mil, 4 in mil and 2 in cien
            // gives 7.
            PreparedStatement ps = conn.prepareStatement(
                    "select veinte_mil + diez_mil + cinco_mil + dos_mil + mil + quinientos + cien + cincuenta + diez" +
                    " from efectivos" +
                    " where caja_id = ?");
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();
            // Only the first row's sum is read if the caja has several. With no row the total
            // stays 0. A null column makes the sum null, which getInt reads as 0.
            if (rs.next())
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
