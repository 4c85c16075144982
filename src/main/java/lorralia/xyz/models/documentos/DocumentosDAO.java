/*
 * Abstract data-access contract for documentos rows, with one subclass per database. Each subclass
 * sets connectionHolder in its constructor, and all of them share documentosFromResultSet to turn
 * query rows into Documentos objects with their Caja attached.
 */
package lorralia.xyz.models.documentos;

import lorralia.xyz.data.ConnectionHolder;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.CajaDAO;
import lorralia.xyz.models.caja.MysqlCajaDAO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class DocumentosDAO {
    /**
     * Null until a subclass constructor assigns it; the subclass query methods open every
     * connection through it.
     */
    protected ConnectionHolder connectionHolder;

    public abstract List<Documentos> findAll();

    public abstract Documentos findById(int id);

    public abstract Documentos findByCaja(Caja caja);

    public abstract boolean insertDocumentos(Documentos documentos);

    public abstract boolean insertDefaultDocumentos(Documentos documentos);

    public abstract boolean updateDocumentos(Documentos documentos);

    public abstract boolean deleteDocumentos(Documentos documentos);

    public abstract int getTotalDocumentos(Caja caja);

    protected List<Documentos> documentosFromResultSet(ResultSet rs) throws SQLException {
        List<Documentos> documentosList = new ArrayList<>();

        // Builds one Documentos per row and loads its Caja by the caja_id column through a
        // MysqlCajaDAO, so each row costs one extra lookup. An empty result gives an empty list,
        // not null.
        while(rs.next()) {
            CajaDAO cajaDAO = new MysqlCajaDAO();
            Caja caja = cajaDAO.findById(rs.getInt("caja_id"));

            Documentos documentos = new Documentos();
            documentos.setCaja(caja);
            documentos.setId(rs.getInt("id"));
            documentos.setCheques(rs.getInt("cheques"));
            documentos.setTarjetas(rs.getInt("tarjetas"));
            documentos.setRetiros(rs.getInt("retiros"));

            documentosList.add(documentos);
        }

        return documentosList;
    }
}
