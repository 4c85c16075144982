/*
 * A caja record: an integer id and the LocalDate it belongs to, which the monthly egresos report
 * filters on.
 */
package lorralia.xyz.models.caja;

import java.time.LocalDate;

public class Caja {
    private int id;
    private LocalDate fecha;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LocalDate getFecha() {
        return fecha;
    }

    public void setFecha(LocalDate fecha) {
        this.fecha = fecha;
    }
}
