/*
 * Builds the monthly sales book from SQLite with two queries over the caja and ingresos tables for
 * the month containing the given date. The first query returns one row per date with summed valor
 * per tipo_ingreso and seeds a map keyed by caja id. The second returns one row per ingreso, and
 * each row widens the number ranges of the entry already stored for its caja. The map field is the
 * state both fill steps share, so the totals pass must run before the numbers pass.
 */
package lorralia.xyz.models.informes.libro_de_ventas;

import lorralia.xyz.data.SQLiteConnectionHolder;
import lorralia.xyz.utils.NaturalOrderComparator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

public class SQLiteInformeLibroDeVentasContentDAO extends InformeLibroDeVentasContentDAO {

    /**
     * Each getInformeMensual call assigns a new map instead of clearing this one, so a collection
     * returned earlier keeps the entries of its own call.
     */
    private HashMap<Integer, InformeLibroDeVentasContent> map;

    @Override
    public Collection<InformeLibroDeVentasContent> getInformeMensual(LocalDate date) {
        map = new HashMap<>();
        // Try-with-resources closes the connection even when a query throws.
        try (Connection conn = new SQLiteConnectionHolder().getConnection()) {


            // The left join keeps a caja with no ingresos, giving it zero sums, and grouping by
            // fecha yields one row per date. sub_total adds tipos 2, 1 and 5, while total adds
            // every non-null valor regardless of tipo.
            String queryTotales = "select caja.id as \"caja\",\n" +
                    "strftime(\"%w\", caja.fecha) as \"dia\",\n" +
                    "caja.fecha as \"fecha\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id = 2 then ingresos.valor else 0 end) as \"manuales\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id = 1 then ingresos.valor else 0 end) as \"fiscales\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id = 5 then ingresos.valor else 0 end) as \"exentas\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id in (2, 1, 5) then ingresos.valor else 0 end) as \"sub_total\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id = 3 then ingresos.valor else 0 end) as \"facturas\",\n" +
                    "sum(case when ingresos.tipo_ingreso_id = 4 then ingresos.valor else 0 end) as \"guias\",\n" +
                    "sum(case when ingresos.valor not null then ingresos.valor else 0 end) as \"total\"\n" +
                    "from caja left join ingresos on (caja.id = ingresos.caja_id)\n" +
                    "where caja.fecha between date(?) and date(?)\n" +
                    "group by caja.fecha\n";

            // Inner join returns only caja rows that have ingresos, one unaggregated row per
            // ingreso, so the lowest and highest numbers are decided in Java.
            String queryNumeros = "select\n" +
                    "caja.id as \"caja\",\n" +
                    "caja.fecha as \"fecha\",\n" +
                    "ingresos.nro_inicial as \"inicial\",\n" +
                    "ingresos.nro_final as \"final\",\n" +
                    "ingresos.nro_z_inicial as \"z_inicial\",\n" +
                    "ingresos.nro_z_final as \"z_final\",\n" +
                    "ingresos.tipo_ingreso_id as \"tipo_ingreso\"\n" +
                    "from caja join ingresos on (caja.id = ingresos.caja_id)\n" +
                    "where caja.fecha between date(?) and date(?)\n";

            PreparedStatement ps = conn.prepareStatement(queryTotales);
            // Bounds are the first and last day of the month as ISO text, and between includes
            // both; in a 30-day month that is day 1 through day 30, and lengthOfMonth also covers
            // leap-year February.
            ps.setString(1, date.withDayOfMonth(1).toString());
            ps.setString(2, date.withDayOfMonth(date.lengthOfMonth()).toString());

            ResultSet rs = ps.executeQuery();
            fillTotalesFromResultSet(rs);
            rs.close();
            ps.close();

            // Uses the same bounds and must follow the totals pass, because
            // fillBoletasFromResultSet only looks up entries created there.
            ps = conn.prepareStatement(queryNumeros);
            ps.setString(1, date.withDayOfMonth(1).toString());
            ps.setString(2, date.withDayOfMonth(date.lengthOfMonth()).toString());

            rs = ps.executeQuery();
            fillBoletasFromResultSet(rs);
            rs.close();
            ps.close();
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return map.values();
    }

    /**
     * Creates one entry per totals row and stores it under the row's caja id; a later row with the
     * same caja id replaces the earlier entry.
     */
    private void fillTotalesFromResultSet(ResultSet rs) throws SQLException {
        while (rs.next()) {
            InformeLibroDeVentasContent informe = new InformeLibroDeVentasContent();

            informe.setDia(rs.getInt("dia"));
            // fecha must be ISO yyyy-MM-dd text, otherwise LocalDate.parse throws an unchecked
            // DateTimeParseException that the SQLException handler does not catch.
            informe.setFecha(LocalDate.parse(rs.getString("fecha")));
            informe.setManuales(rs.getInt("manuales"));
            informe.setFiscales(rs.getInt("fiscales"));
            informe.setExentas(rs.getInt("exentas"));
            informe.setSubTotal(rs.getInt("sub_total"));
            informe.setFacturas(rs.getInt("facturas"));
            informe.setGuias(rs.getInt("guias"));
            informe.setTotal(rs.getInt("total"));

            map.put(rs.getInt("caja"), informe);
        }
    }

    /**
     * For each ingreso row, finds its caja's entry and, by tipo_ingreso, keeps the lowest inicial
     * and highest final seen so far, ordered by NaturalOrderComparator rather than
     * String.compareTo.
     */
    private void fillBoletasFromResultSet(ResultSet rs) throws SQLException {
        Comparator<String> comparator = new NaturalOrderComparator();

        while (rs.next()) {
            // The entry comes from the totals pass, so this lookup relies on that pass having
            // stored this caja id.
            InformeLibroDeVentasContent informe = map.get(rs.getInt("caja"));
            int tipoIngreso = rs.getInt("tipo_ingreso");

            // tipo_ingreso 1 feeds fiscales, 2 manuales, 3 facturas, 4 guias and 5 exentas,
            // matching the sums in queryTotales; any other value leaves the entry unchanged.
            switch (tipoIngreso) {
                case 1:
                    String fiscalesInicial = rs.getString("inicial");
                    String fiscalesFinal = rs.getString("final");
                    String fiscalesZInicial = rs.getString("z_inicial");
                    String fiscalesZFinal = rs.getString("z_final");

                    // A null stored value means this is the first tipo 1 row for the entry, so the
                    // incoming value is taken as is; later it is replaced only when ranked lower.
                    // For inicial X then Y, Y is kept only if compare(Y, X) < 0.
                    if (informe.getFiscalesInicial() != null) {
                        if (comparator.compare(fiscalesInicial, informe.getFiscalesInicial()) < 0)
                            informe.setFiscalesInicial(fiscalesInicial);
                    } else informe.setFiscalesInicial(fiscalesInicial);

                    // Mirror rule for the upper end: replaced only when the new value ranks
                    // higher, so the pair spans the widest range over the day's rows.
                    if (informe.getFiscalesFinal() != null) {
                        if (comparator.compare(fiscalesFinal, informe.getFiscalesFinal()) > 0)
                            informe.setFiscalesFinal(fiscalesFinal);
                    } else informe.setFiscalesFinal(fiscalesFinal);

                    // The Z pair follows the same keep-lowest and keep-highest rule and is read
                    // only for tipo 1.
                    if (informe.getFiscalesZInicial() != null) {
                        if (comparator.compare(fiscalesZInicial, informe.getFiscalesZInicial()) < 0)
                            informe.setFiscalesZInicial(fiscalesZInicial);
                    } else informe.setFiscalesZInicial(fiscalesZInicial);

                    if (informe.getFiscalesZFinal() != null) {
                        if (comparator.compare(fiscalesZFinal, informe.getFiscalesZFinal()) > 0)
                            informe.setFiscalesZFinal(fiscalesZFinal);
                    } else informe.setFiscalesZFinal(fiscalesZFinal);

                    break;

                // Tipos 2 to 5 apply the same rule to inicial and final only and never touch the Z
                // fields.
                case 2:
                    String manualesInicial = rs.getString("inicial");
                    String manualesFinal = rs.getString("final");

                    if (informe.getManualesInicial() != null) {
                        if (comparator.compare(manualesInicial, informe.getManualesInicial()) < 0)
                            informe.setManualesInicial(manualesInicial);
                    } else informe.setManualesInicial(manualesInicial);

                    if (informe.getManualesFinal() != null) {
                        if (comparator.compare(manualesFinal, informe.getManualesFinal()) > 0)
                            informe.setManualesFinal(manualesFinal);
                    } else informe.setManualesFinal(manualesFinal);

                    break;

                case 3:
                    String facturasInicial = rs.getString("inicial");
                    String facturasFinal = rs.getString("final");

                    if (informe.getFacturasInicial() != null) {
                        if (comparator.compare(facturasInicial, informe.getFacturasInicial()) < 0)
                            informe.setFacturasInicial(facturasInicial);
                    } else informe.setFacturasInicial(facturasInicial);


                    if (informe.getFacturasFinal() != null) {
                        if (comparator.compare(facturasFinal, informe.getFacturasFinal()) > 0)
                            informe.setFacturasFinal(facturasFinal);
                    } else informe.setFacturasFinal(facturasFinal);

                    break;

                case 4:
                    String guiasInicial = rs.getString("inicial");
                    String guiasFinal = rs.getString("final");

                    if (informe.getGuiasInicial() != null) {
                        if (comparator.compare(guiasInicial, informe.getGuiasInicial()) < 0)
                            informe.setGuiasInicial(guiasInicial);
                    } else informe.setGuiasInicial(guiasInicial);

                    if (informe.getGuiasFinal() != null) {
                        if (comparator.compare(guiasFinal, informe.getGuiasFinal()) > 0)
                            informe.setGuiasFinal(guiasFinal);
                    } else informe.setGuiasFinal(guiasFinal);

                    break;

                // After the loop, entries with no tipo 5 rows keep null exentas numbers while
                // their exentas sum stays at the value from the totals pass.
                case 5:
                    String exentasInicial = rs.getString("inicial");
                    String exentasFinal = rs.getString("final");

                    if (informe.getExentasInicial() != null) {
                        if (comparator.compare(exentasInicial, informe.getExentasInicial()) < 0)
                            informe.setExentasInicial(exentasInicial);
                    } else informe.setExentasInicial(exentasInicial);

                    if (informe.getExentasFinal() != null) {
                        if (comparator.compare(exentasFinal, informe.getExentasFinal()) > 0)
                            informe.setExentasFinal(exentasFinal);
                    } else informe.setExentasFinal(exentasFinal);

                    break;
            }
        }
    }
}
