/*
 * Implements the efectivo operations against MySQL, each method opening its own connection from a
 * MysqlConnectionHolder and closing it before returning. Reads go through the shared
 * efectivosFromResultSet mapper. Inserts follow the insert with select last_insert_id() on the
 * same connection and write the generated key back into the passed Efectivo. SQLExceptions never
 * propagate: each is printed and turned into an empty list, null, false or 0.
 */
package lorralia.xyz.models.efectivo;

import lorralia.xyz.data.MysqlConnectionHolder;
import lorralia.xyz.models.caja.Caja;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MysqlEfectivoDAO extends EfectivoDAO {
    public MysqlEfectivoDAO() {
        // The holder is kept for the object's lifetime, but each method fetches a fresh connection
        // from it and closes it before returning.
        connectionHolder = new MysqlConnectionHolder();
    }

    @Override
    public List<Efectivo> findAll() {
        List<Efectivo> efectivoList = new ArrayList<>();
        // try-with-resources closes conn even when a query throws; the explicit close runs first,
        // and closing an already closed JDBC Connection has no effect.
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
        // After an SQLException this is still the initial empty list unless the mapper had already
        // returned.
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
            // Only the first mapped row is kept; with no match or an error the method returns
            // null.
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
            // getId() is called with no null check, so a null caja raises NullPointerException,
            // which the SQLException handler does not catch. If a caja has several rows, the first
            // one returned wins.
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
            // Placeholders 1 to 9 take the nine counts in the listed column order and 10 takes the
            // Caja's id, so getCaja() must be non-null.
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

            // MySQL keeps last_insert_id() per connection, so it has to run on conn before it
            // closes to give this insert's key.
            ps = conn.prepareStatement("select last_insert_id()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            efectivo.setId(rs.getInt(1));
            rs.close();
            ps.close();

            conn.close();
            // True when the row was written; after any SQLException the id is left unchanged and
            // false is returned.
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
            // Only caja_id is bound; the nine counts are stored as literal zeros and the
            // Efectivo's own count fields are neither read nor reset.
            ps = conn.prepareStatement("insert into efectivos (veinte_mil, diez_mil, cinco_mil, dos_mil, mil, quinientos, cien, cincuenta, diez, caja_id) values (0,0,0,0,0,0,0,0,0,?)");
            ps.setInt(1, efectivo.getCaja().getId());
            updates = ps.executeUpdate();
            ps.close();

            ps = conn.prepareStatement("select last_insert_id()");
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
            // caja_id is rewritten too, so giving the object another Caja moves the row; the row
            // is matched by id at placeholder 11.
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
            // False when no row has this id, since executeUpdate then reports 0 rows.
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
            // The Efectivo object keeps its id after the row is deleted.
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

            // The database adds the nine count columns, not their face values: a row with 2 in
            // veinte_mil and 3 in diez yields 5.
            PreparedStatement ps = conn.prepareStatement(
                    "select veinte_mil + diez_mil + cinco_mil + dos_mil + mil + quinientos + cien + cincuenta + diez" +
                    " from efectivos" +
                    " where caja_id = ?");
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();
            // With several rows for the caja only the first sum is read. With no row the total
            // stays 0. A null column makes the sum null, which getInt also reads as 0.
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
