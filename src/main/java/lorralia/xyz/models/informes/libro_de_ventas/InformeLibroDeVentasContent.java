/*
 * Mutable bean holding one line of the monthly sales book: the caja date, its day of week, and for
 * each tipo_ingreso the lowest and highest document numbers seen plus the summed valor.
 * SQLiteInformeLibroDeVentasContentDAO creates one per totals row, sets the date and sums first,
 * then widens the Inicial/Final number pairs as it reads single ingreso rows. Number fields are
 * Strings and stay null until a matching ingreso row sets them, while the int sums default to
 * zero. toString prints every field on one line.
 */
package lorralia.xyz.models.informes.libro_de_ventas;

import java.time.LocalDate;

public class InformeLibroDeVentasContent {
    /**
     * Day of week from SQLite strftime %w, so 0 for Sunday through 6 for Saturday, not the day of
     * the month.
     */
    private int dia;
    /**
     * Date of the caja row, parsed by the DAO from ISO yyyy-MM-dd text.
     */
    private LocalDate fecha;
    /**
     * Lowest nro_inicial among tipo_ingreso 2 rows of the caja, ranked by the DAO's comparator;
     * null when there were none.
     */
    private String manualesInicial;
    /**
     * Highest nro_final among tipo_ingreso 2 rows of the caja; null when there were none.
     */
    private String manualesFinal;
    /**
     * Sum of valor for tipo_ingreso 2; 0 when the caja had no such rows.
     */
    private int manuales;
    /**
     * Lowest nro_z_inicial among tipo_ingreso 1 rows; tipo 1 is the only kind for which the DAO
     * reads the Z pair.
     */
    private String fiscalesZInicial;
    private String fiscalesZFinal;
    /**
     * Range of nro_inicial/nro_final for tipo_ingreso 1, kept apart from the Z range above.
     */
    private String fiscalesInicial;
    private String fiscalesFinal;
    private int fiscales;
    /**
     * Range of numbers for tipo_ingreso 5, filled like the other pairs.
     */
    private String exentasInicial;
    private String exentasFinal;
    private int exentas;
    /**
     * Computed in SQL as manuales + fiscales + exentas and never recomputed here; for example 100
     * + 200 + 50 gives 350.
     */
    private int subTotal;
    /**
     * Range of numbers for tipo_ingreso 3, outside subTotal.
     */
    private String facturasInicial;
    private String facturasFinal;
    private int facturas;
    /**
     * Range of numbers for tipo_ingreso 4, outside subTotal.
     */
    private String guiasInicial;
    private String guiasFinal;
    private int guias;
    /**
     * Sum of every non-null valor of the caja, so with only tipos 1 to 5 it equals subTotal +
     * facturas + guias, e.g. 350 + 30 + 20 = 400; any other tipo adds only here.
     */
    private int total;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public LocalDate getFecha() {
        return fecha;
    }

    public void setFecha(LocalDate fecha) {
        this.fecha = fecha;
    }

    public String getManualesInicial() {
        return manualesInicial;
    }

    public void setManualesInicial(String manualesInicial) {
        this.manualesInicial = manualesInicial;
    }

    public String getManualesFinal() {
        return manualesFinal;
    }

    public void setManualesFinal(String manualesFinal) {
        this.manualesFinal = manualesFinal;
    }

    public int getManuales() {
        return manuales;
    }

    public void setManuales(int manuales) {
        this.manuales = manuales;
    }

    public String getFiscalesZInicial() {
        return fiscalesZInicial;
    }

    public void setFiscalesZInicial(String fiscalesZInicial) {
        this.fiscalesZInicial = fiscalesZInicial;
    }

    public String getFiscalesZFinal() {
        return fiscalesZFinal;
    }

    public void setFiscalesZFinal(String fiscalesZFinal) {
        this.fiscalesZFinal = fiscalesZFinal;
    }

    public String getFiscalesInicial() {
        return fiscalesInicial;
    }

    public void setFiscalesInicial(String fiscalesInicial) {
        this.fiscalesInicial = fiscalesInicial;
    }

    public String getFiscalesFinal() {
        return fiscalesFinal;
    }

    public void setFiscalesFinal(String fiscalesFinal) {
        this.fiscalesFinal = fiscalesFinal;
    }

    public int getFiscales() {
        return fiscales;
    }

    public void setFiscales(int fiscales) {
        this.fiscales = fiscales;
    }

    public String getExentasInicial() {
        return exentasInicial;
    }

    public void setExentasInicial(String exentasInicial) {
        this.exentasInicial = exentasInicial;
    }

    public String getExentasFinal() {
        return exentasFinal;
    }

    public void setExentasFinal(String exentasFinal) {
        this.exentasFinal = exentasFinal;
    }

    public int getExentas() {
        return exentas;
    }

    public void setExentas(int exentas) {
        this.exentas = exentas;
    }

    public int getSubTotal() {
        return subTotal;
    }

    /**
     * Parameter name follows the sub_total column alias the DAO reads.
     */
    public void setSubTotal(int sub_total) {
        this.subTotal = sub_total;
    }

    public String getFacturasInicial() {
        return facturasInicial;
    }

    public void setFacturasInicial(String facturasInicial) {
        this.facturasInicial = facturasInicial;
    }

    public String getFacturasFinal() {
        return facturasFinal;
    }

    public void setFacturasFinal(String facturasFinal) {
        this.facturasFinal = facturasFinal;
    }

    public int getFacturas() {
        return facturas;
    }

    public void setFacturas(int facturas) {
        this.facturas = facturas;
    }

    public String getGuiasInicial() {
        return guiasInicial;
    }

    public void setGuiasInicial(String guiasInicial) {
        this.guiasInicial = guiasInicial;
    }

    public String getGuiasFinal() {
        return guiasFinal;
    }

    public void setGuiasFinal(String guiasFinal) {
        this.guiasFinal = guiasFinal;
    }

    public int getGuias() {
        return guias;
    }

    public void setGuias(int guias) {
        this.guias = guias;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "InformeLibroDeVentasContent{" +
                "dia=" + dia +
                ", fecha=" + fecha +
                ", manualesInicial='" + manualesInicial + '\'' +
                ", manualesFinal='" + manualesFinal + '\'' +
                ", manuales=" + manuales +
                ", fiscalesZInicial='" + fiscalesZInicial + '\'' +
                ", fiscalesZFinal='" + fiscalesZFinal + '\'' +
                ", fiscalesInicial='" + fiscalesInicial + '\'' +
                ", fiscalesFinal='" + fiscalesFinal + '\'' +
                ", fiscales=" + fiscales +
                ", exentasInicial='" + exentasInicial + '\'' +
                ", exentasFinal='" + exentasFinal + '\'' +
                ", exentas=" + exentas +
                ", subTotal=" + subTotal +
                ", facturasInicial='" + facturasInicial + '\'' +
                ", facturasFinal='" + facturasFinal + '\'' +
                ", facturas=" + facturas +
                ", guiasInicial='" + guiasInicial + '\'' +
                ", guiasFinal='" + guiasFinal + '\'' +
                ", guias=" + guias +
                ", total=" + total +
                '}';
    }
}
