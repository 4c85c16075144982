/*
 * One row of the monthly egresos report, filled by SQLiteInformeEgresosContentDAO from a join of
 * caja and egresos.
 */
package lorralia.xyz.models.informes.egresos;

import java.time.LocalDate;

public class InformeEgresosContent {
    /**
     * The caja's fecha, since an egreso carries no date of its own.
     */
    private LocalDate fecha;
    private String nro;
    private String descripcion;
    private int valor;

    public LocalDate getFecha() {
        return fecha;
    }

    public void setFecha(LocalDate fecha) {
        this.fecha = fecha;
    }

    public String getNro() {
        return nro;
    }

    public void setNro(String nro) {
        this.nro = nro;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }
}
