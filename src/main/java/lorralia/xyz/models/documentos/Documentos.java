/*
 * Plain mutable holder for one documentos row: an id, three integer counts (cheques, tarjetas,
 * retiros) and the Caja it belongs to, filled and read by the DAO classes.
 */
package lorralia.xyz.models.documentos;

import lorralia.xyz.models.caja.Caja;

public class Documentos {
    /**
     * Stays 0 until set from the id column or from the generated key after an insert.
     */
    private int id;
    private int cheques;
    private int tarjetas;
    private int retiros;
    private Caja caja;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCheques() {
        return cheques;
    }

    public void setCheques(int cheques) {
        this.cheques = cheques;
    }

    public int getTarjetas() {
        return tarjetas;
    }

    public void setTarjetas(int tarjetas) {
        this.tarjetas = tarjetas;
    }

    public int getRetiros() {
        return retiros;
    }

    public void setRetiros(int retiros) {
        this.retiros = retiros;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }
}
