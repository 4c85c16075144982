/*
 * Stores caja records in SQLite through a fresh connection per call from the
 * SQLiteConnectionHolder created in the constructor. Dates are bound and stored as ISO text, which
 * is the form cajasFromResultSet parses back. createCajasForMonth fills a whole month: each day
 * lacking a caja gets one inserted, after which its default efectivo and documentos rows are
 * created against the new id.
 */
package lorralia.xyz.models.caja;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.models.documentos.Documentos;
import lorralia.xyz.models.documentos.DocumentosDAO;
import lorralia.xyz.models.documentos.SQLiteDocumentosDAO;
import lorralia.xyz.models.efectivo.Efectivo;
import lorralia.xyz.models.efectivo.EfectivoDAO;
import lorralia.xyz.models.efectivo.SQLiteEfectivoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SQLiteCajaDAO extends CajaDAO {

    public SQLiteCajaDAO() {
        connectionHolder = new SQLiteConnectionHolder();
    }

    @Override
    public List<Caja> findAll() {
        List<Caja> cajaList = new ArrayList<>();
        // The connection is closed by try-with-resources; any SQLException is printed and the
        // empty list is returned.
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from caja");
            ResultSet rs = ps.executeQuery();
            cajaList = cajasFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cajaList;
    }

    @Override
    public Caja findById(int id) {
        Caja caja = null;
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from caja where id = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            // With no matching row the result is null.
            List<Caja> cajaList = cajasFromResultSet(rs);
            if (cajaList.size() > 0) {
                caja = cajaList.get(0);
            }
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return caja;
    }

    @Override
    public Caja findByFecha(LocalDate fecha) {
        Caja caja = null;
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from caja where fecha = ?");
            // fecha is matched as its ISO yyyy-MM-dd text, so stored values must use the same form
            // to be found.
            ps.setString(1, fecha.toString());
            ResultSet rs = ps.executeQuery();
            List<Caja> cajaList = cajasFromResultSet(rs);
            // Only the first matching row is kept when more than one row has this date.
            if (cajaList.size() > 0) {
                caja = cajaList.get(0);
            }
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return caja;
    }

    @Override
    public boolean insertCaja(Caja caja) {
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("insert into caja (fecha) values (?)");
            // getFecha must be non-null here; toString gives the ISO text that cajasFromResultSet
            // later parses.
            ps.setString(1, caja.getFecha().toString());
            int updates = ps.executeUpdate();
            ps.close();
            // last_insert_rowid() reports the rowid of the latest insert on this connection, so it
            // runs on conn before closing; the value becomes caja's id.
            ps = conn.prepareStatement("select last_insert_rowid()");
            ResultSet rs = ps.executeQuery();
            rs.next();
            caja.setId(rs.getInt(1));
            rs.close();
            ps.close();
            conn.close();
            // Returns whether the insert wrote a row; false on any SQLException.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateCaja(Caja caja) {
        try (Connection conn = connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("update caja set fecha = ? where id = ?");
            ps.setString(1, caja.getFecha().toString());
            ps.setInt(2, caja.getId());
            int updates = ps.executeUpdate();
            ps.close();
            conn.close();
            // False when no row has this id, or on failure.
            return updates > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void createCajasForMonth(LocalDate month) {
        // Starts at day 1 and stops before the first day of the following month: for a day in a
        // 31-day month the loop visits days 1 through 31.
        LocalDate date = month.withDayOfMonth(1);
        LocalDate endDate = date.withDayOfMonth(date.lengthOfMonth()).plusDays(1);

        while (date.isBefore(endDate)) {

            // An existing caja for the day is left as is, so repeated runs only fill gaps.
            if (findByFecha(date) != null) {
                date = date.plusDays(1);
                continue;
            }

            Caja caja = new Caja();
            caja.setFecha(date);
            // The id set here by insertCaja is what setCaja passes on to the efectivo and
            // documentos defaults.
            insertCaja(caja);

            // Crear efectivo y documentos para la nueva caja
            Efectivo efectivo = new Efectivo();
            EfectivoDAO efectivoDAO = new SQLiteEfectivoDAO();
            efectivo.setCaja(caja);
            efectivoDAO.insertDefaultEfectivo(efectivo);

            Documentos documentos = new Documentos();
            DocumentosDAO documentosDAO = new SQLiteDocumentosDAO();
            documentos.setCaja(caja);
            documentosDAO.insertDefaultDocumentos(documentos);

            date = date.plusDays(1);
        }
    }

}
