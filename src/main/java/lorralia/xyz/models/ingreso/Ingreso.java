/*
 * One ingreso: an integer valor, four number strings forming an initial/final pair with Z and one
 * without, the TipoIngreso it is filed under and the Caja it belongs to. A plain bean; nothing
 * here checks that a final number follows its initial one.
 */
package lorralia.xyz.models.ingreso;

import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.tipo_ingreso.TipoIngreso;

public class Ingreso {
    private int id;
    private int valor;
    /**
     * Kept as text so leading zeros and non-digit characters survive.
     */
    private String nroZInicial;
    private String nroZFinal;
    private String nroInicial;
    private String nroFinal;
    /**
     * The whole TipoIngreso object; TipoIngreso equality goes by id only.
     */
    private TipoIngreso tipoIngreso;
    private Caja caja;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getNroZInicial() {
        return nroZInicial;
    }

    public void setNroZInicial(String nroZInicial) {
        this.nroZInicial = nroZInicial;
    }

    public String getNroZFinal() {
        return nroZFinal;
    }

    public void setNroZFinal(String nroZFinal) {
        this.nroZFinal = nroZFinal;
    }

    public String getNroInicial() {
        return nroInicial;
    }

    public void setNroInicial(String nroInicial) {
        this.nroInicial = nroInicial;
    }

    public String getNroFinal() {
        return nroFinal;
    }

    public void setNroFinal(String nroFinal) {
        this.nroFinal = nroFinal;
    }

    public TipoIngreso getTipoIngreso() {
        return tipoIngreso;
    }

    public void setTipoIngreso(TipoIngreso tipoIngreso) {
        this.tipoIngreso = tipoIngreso;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }
}
