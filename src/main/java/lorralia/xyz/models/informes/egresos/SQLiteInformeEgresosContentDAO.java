/*
 * Reads the monthly egresos report: one query joins each egreso with its caja, keeps one tipo and
 * the cajas dated within the given day's month, and maps every row to an InformeEgresosContent.
 */
package lorralia.xyz.models.informes.egresos;

import lorralia.xyz.data.SQLiteConnectionHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class SQLiteInformeEgresosContentDAO {

    /**
     * The egresos of one tipo in the cajas of the month of date, ordered by fecha.
     */
    public List<InformeEgresosContent> getInformeEgresos(LocalDate date, int tipoEgresoId) {
        List<InformeEgresosContent> informe = new ArrayList<>();
        // A new holder reads database_uri from the shared Properties; the try closes the
        // connection even on error.
        try (Connection conn = new SQLiteConnectionHolder().getConnection()) {

            String query = "select caja.fecha as \"fecha\",\n" +
                    "egresos.nro as \"nro\",\n" +
                    "egresos.descripcion as \"descripcion\",\n" +
                    "egresos.valor as \"valor\"\n" +
                    "from caja join egresos on (caja.id = egresos.caja_id)\n" +
                    "where egresos.tipo_egreso_id = ? and caja.fecha between date(?) and date(?)\n" +
                    "order by caja.fecha, egresos.id\n";

            PreparedStatement ps = conn.prepareStatement(query);
            ps.setInt(1, tipoEgresoId);
            // The bounds are the first and last day of the date's month as ISO text; for any day
            // of a 30-day month they are day 1 and day 30, and between includes both.
            ps.setString(2, date.withDayOfMonth(1).toString());
            ps.setString(3, date.withDayOfMonth(date.lengthOfMonth()).toString());

            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                InformeEgresosContent content = new InformeEgresosContent();
                // caja.fecha must hold ISO yyyy-MM-dd text, or parse throws
                // DateTimeParseException, which is not caught here.
                content.setFecha(LocalDate.parse(rs.getString("fecha")));
                content.setNro(rs.getString("nro"));
                content.setDescripcion(rs.getString("descripcion"));
                content.setValor(rs.getInt("valor"));
                informe.add(content);
            }
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return informe;
    }
}
