/*
 * One egreso: a number, a description, an integer valor, the TipoEgreso it is filed under and the
 * Caja it belongs to. The monthly egresos report selects these rows by tipo and by the caja's
 * fecha.
 */
package lorralia.xyz.models.egreso;

import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;

public class Egreso {
    private int id;
    /**
     * Text, not a number, so leading zeros and letters are kept.
     */
    private String nro;
    private String descripcion;
    /**
     * A whole amount with no decimal part.
     */
    private int valor;
    private TipoEgreso tipoEgreso;
    private Caja caja;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public TipoEgreso getTipoEgreso() {
        return tipoEgreso;
    }

    public void setTipoEgreso(TipoEgreso tipoEgreso) {
        this.tipoEgreso = tipoEgreso;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }
}
