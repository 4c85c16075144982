/*
 * Defines the storage contract for caja records, each an id paired with a date, and holds the row
 * mapping that the subclasses reuse; subclasses assign connectionHolder in their constructors and
 * run the queries themselves.
 */
package lorralia.xyz.models.caja;

import lorralia.xyz.data.ConnectionHolder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public abstract class CajaDAO {

    protected ConnectionHolder connectionHolder;

    public CajaDAO() {}

    public abstract List<Caja> findAll();
    public abstract Caja findById(int id);
    public abstract Caja findByFecha(LocalDate fecha);
    public abstract boolean insertCaja(Caja caja);
    public abstract boolean updateCaja(Caja caja);
    public abstract void createCajasForMonth(LocalDate month);

    /**
     * Reads only the id and fecha columns; fecha must be ISO yyyy-MM-dd text, or LocalDate.parse
     * throws and no list is returned.
     */
    protected List<Caja> cajasFromResultSet(ResultSet rs) throws SQLException {
        List<Caja> cajaList = new ArrayList<>();

        while (rs.next()) {
            Caja caja = new Caja();
            caja.setId(rs.getInt("id"));
            caja.setFecha(LocalDate.parse(rs.getString("fecha")));
            cajaList.add(caja);
        }

        return cajaList;
    }

}
