/*
 * MySQL-backed implementation of the documentos DAO. Each method opens its own connection from a
 * MysqlConnectionHolder, runs one parameterised statement (two for inserts) and closes it again,
 * so nothing but the holder is kept between calls. SQL errors are printed and turned into a
 * neutral result: an empty list, null, false or 0. Inserts write the generated key back into the
 * passed object, and updateDocumentos and deleteDocumentos both match rows on that id.
 */
package lorralia.xyz.models.documentos;

import lorralia.xyz.data.MysqlConnectionHolder;
import lorralia.xyz.models.caja.Caja;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MysqlDocumentosDAO extends DocumentosDAO {

    public MysqlDocumentosDAO() {
        this.connectionHolder = new MysqlConnectionHolder();
    }

    @Override
    public List<Documentos> findAll() {
        List<Documentos> documentosList = new ArrayList<>();

        // try-with-resources closes the connection even when a statement throws; the explicit
        // close calls below run only on success.
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from documentos");
            ResultSet rs = ps.executeQuery();

            // The list is replaced rather than filled, so on an SQLException the empty list
            // created above is returned.
            documentosList = this.documentosFromResultSet(rs);

            rs.close();
            ps.close();
            conn.close();
        } catch(SQLException e) {
            e.printStackTrace();
        }

        return documentosList;
    }

    @Override
    public Documentos findById(int id) {
        Documentos documentos = null;

        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from documentos where id = ?");
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            List<Documentos> documentosList = this.documentosFromResultSet(rs);
            // With no matching id, documentos stays null; otherwise the first row is used.
            if(documentosList.size() > 0) {
                documentos = documentosList.get(0);
            }

            rs.close();
            ps.close();
            conn.close();
        } catch(SQLException e) {
            e.printStackTrace();
        }

        return documentos;
    }

    @Override
    public Documentos findByCaja(Caja caja) {
        Documentos documentos = null;

        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("select * from documentos where caja_id = ?");
            // The caja must be non-null, and only its id is used. If several rows share the
            // caja_id, the first one the database returns wins.
            ps.setInt(1, caja.getId());

            ResultSet rs = ps.executeQuery();

            List<Documentos> documentosList = this.documentosFromResultSet(rs);
            if(documentosList.size() > 0) {
                documentos = documentosList.get(0);
            }

            rs.close();
            ps.close();
            conn.close();
        } catch(SQLException e) {
            e.printStackTrace();
        }

        return documentos;
    }

    @Override
    public boolean insertDocumentos(Documentos documentos) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("insert into documentos (cheques, tarjetas, retiros, caja_id) values (?,?,?,?)");
            ps.setInt(1, documentos.getCheques());
            ps.setInt(2, documentos.getTarjetas());
            ps.setInt(3, documentos.getRetiros());
            // getCaja must be non-null here; a NullPointerException would escape, since only
            // SQLException is caught.
            ps.setInt(4, documentos.getCaja().getId());

            int updates = ps.executeUpdate();

            ps.close();

            ps = conn.prepareStatement("select last_insert_id()");
            ResultSet rs = ps.executeQuery();

            rs.next();
            documentos.setId(rs.getInt(1));

            rs.close();
            ps.close();
            conn.close();

            return updates > 0;
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean insertDefaultDocumentos(Documentos documentos) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            // Same flow as insertDocumentos, but the three counts are fixed at zero in the SQL and
            // only the caja id is bound; the object's own count fields are left as they were.
            PreparedStatement ps = conn.prepareStatement("insert into documentos (cheques, tarjetas, retiros, caja_id) values (0,0,0,?)");
            ps.setInt(1, documentos.getCaja().getId());

            int updates = ps.executeUpdate();

            ps.close();

            ps = conn.prepareStatement("select last_insert_id()");
            ResultSet rs = ps.executeQuery();

            rs.next();
            documentos.setId(rs.getInt(1));

            rs.close();
            ps.close();
            conn.close();

            return updates > 0;
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateDocumentos(Documentos documentos) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            // Placeholders bind tarjetas before cheques, matching the column order in this
            // statement. Every column, caja_id included, is overwritten for the row with the
            // object's id; false means no row had that id or an error occurred.
            PreparedStatement ps = conn.prepareStatement("update documentos set tarjetas = ?, cheques = ?, retiros = ?, caja_id = ? where id = ?");
            ps.setInt(1, documentos.getTarjetas());
            ps.setInt(2, documentos.getCheques());
            ps.setInt(3, documentos.getRetiros());
            ps.setInt(4, documentos.getCaja().getId());
            ps.setInt(5, documentos.getId());

            int updates = ps.executeUpdate();

            ps.close();
            conn.close();

            return updates > 0;
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean deleteDocumentos(Documentos documentos) {
        try (Connection conn = this.connectionHolder.getConnection()) {
            PreparedStatement ps = conn.prepareStatement("delete from documentos where id = ?");
            // Only the id is used; false means no row with that id existed or the delete failed.
            ps.setInt(1, documentos.getId());

            int updates = ps.executeUpdate();

            ps.close();
            conn.close();

            return updates > 0;
        } catch(SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getTotalDocumentos(Caja caja) {
        int total = 0;

        try (Connection conn = this.connectionHolder.getConnection()) {
            // The counts are summed in SQL, e.g. cheques 2, tarjetas 3 and retiros 5 give 10. Only
            // the first matching row is read, and with no row for the caja the total stays 0.
            PreparedStatement ps = conn.prepareStatement("select cheques + tarjetas + retiros from documentos where caja_id = ?");
            ps.setInt(1, caja.getId());

            ResultSet rs = ps.executeQuery();

            if(rs.next()) {
                total = rs.getInt(1);
            }

            rs.close();
            ps.close();
            conn.close();
        } catch(SQLException e) {
            e.printStackTrace();
        }

        return total;
    }
}
