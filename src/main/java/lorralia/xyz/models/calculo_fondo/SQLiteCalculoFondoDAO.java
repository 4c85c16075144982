/*
 * Stores calculo_fondo entries in SQLite, each call opening its own connection from the
 * SQLiteConnectionHolder built in the constructor. Reads go through the inherited
 * calculosFondoFromResultSet, which loads each entry's caja with a further lookup, so a list of n
 * rows costs n extra queries. Writes take the caja link from getCaja().getId(), so an entry's caja
 * must already be stored and carry its id. Each method reports SQLException by printing it and
 * returning an empty list, null, false or 0.
 */
package lorralia.xyz.models.calculo_fondo;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.caja.Caja;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteCalculoFondoDAO extends CalculoFondoDAO {

    public SQLiteCalculoFondoDAO() {
        connectionHolder = new SQLiteConnectionHolder();
    }

    @Override
    public List<CalculoFondo> findAll() {
        List<CalculoFondo> calculoFondoList = new ArrayList<>();
        // The connection closes through try-with-resources whether or not the query throws.
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from calculo_fondo");
            ResultSet rs = ps.executeQuery();
            calculoFondoList = calculosFondoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return calculoFondoList;
    }
    @Override
    public List<CalculoFondo> findByCaja(Caja caja) {
        List<CalculoFondo> calculoFondoList = new ArrayList<>();
        try (Connection conn = connectionHolder.getConnection()) {
            // Only caja's id is used; no other field of caja plays a part in the query.
            PreparedStatement ps = conn.prepareStatement("select * from calculo_fondo where caja_id = ?");
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();
            calculoFondoList = calculosFondoFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return calculoFondoList;
    }

    @Override
    public CalculoFondo findById(int id) {
        CalculoFondo calculoFondo = null;
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from calculo_fondo where id = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            // With no matching row the result is null.
            List<CalculoFondo> calculoFondoList = calculosFondoFromResultSet(rs);
            if (calculoFondoList.size() > 0) {
                calculoFondo = calculoFondoList.get(0);
            }
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return calculoFondo;
    }

    @Override
    public boolean insertCalculoFondo(CalculoFondo calculoFondo) {
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("insert into calculo_fondo " +
                    "(valor, descripcion, caja_id) values (?, ?, ?)");

            ps.setInt(1, calculoFondo.getValor());
            ps.setString(2, calculoFondo.getDescripcion());
            // getCaja() must not be null; the stored caja_id is whatever id that caja holds.
            ps.setInt(3, calculoFondo.getCaja().getId());

            int updates = ps.executeUpdate();
            ps.close();
            // last_insert_rowid() is per connection, so it is read on conn right after the insert;
            // the result is written back as the entry's id.
            ps = conn.prepareStatement("select last_insert_rowid()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            calculoFondo.setId(rs.getInt(1));
            rs.close();
            ps.close();
            conn.close();
            // True when a row was written; false on any SQLException.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateCalculoFondo(CalculoFondo calculoFondo) {
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("update calculo_fondo " +
                    "set valor = ?, descripcion = ?, caja_id = ? " +
                    " where id = ?");

            ps.setInt(1, calculoFondo.getValor());
            ps.setString(2, calculoFondo.getDescripcion());
            // caja_id is rewritten too, so an entry moves to another caja by changing its caja
            // before this call.
            ps.setInt(3, calculoFondo.getCaja().getId());
            // When no row has this id, nothing changes and false is returned.
            ps.setInt(4, calculoFondo.getId());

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
    public boolean deleteCalculoFondo(CalculoFondo calculoFondo) {
        try (Connection conn = connectionHolder.getConnection()) {
            // Deletes by id alone; the other fields of the entry are ignored.
            PreparedStatement ps = conn.prepareStatement("delete from calculo_fondo where id = ?");
            ps.setInt(1, calculoFondo.getId());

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
    public int getTotalCalculoFondo(Caja caja) {
        int sum = 0;
        try (Connection conn = connectionHolder.getConnection()) {
            // Sums valor in the database: entries of 500 and 250 give 750. With no entries SUM
            // yields NULL, which getInt reads as 0.
            PreparedStatement ps = conn.prepareStatement("select sum(valor) from calculo_fondo where caja_id = ?");
            ps.setInt(1, caja.getId());
            ResultSet rs = ps.executeQuery();
            rs.next();
            sum = rs.getInt(1);
            ps.close();
            conn.close();
        } catch (SQLException e) {
            // A failure is printed and the total stays 0, matching a caja with no entries.
            e.printStackTrace();
        }
        return sum;
    }

}
