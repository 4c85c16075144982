/*
 * A cash count for one caja: besides its id and the Caja it belongs to, it holds nine int fields,
 * one for each denomination row of ArqueoView's Efectivo panel, from $20.000 down to $10. It is a
 * plain bean with no logic; no totals are computed here.
 */
package lorralia.xyz.models.efectivo;

import lorralia.xyz.models.caja.Caja;

public class Efectivo {
    private int id;
    /**
     * Holds the whole Caja object rather than its id; it stays null until setCaja is called.
     */
    private Caja caja;
    /**
     * The denomination fields are int and stay 0 when never set.
     */
    private int veinteMil;
    private int diezMil;
    private int cincoMil;
    private int dosMil;
    private int mil;
    private int quinientos;
    private int cien;
    private int cincuenta;
    private int diez;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }

    public int getVeinteMil() {
        return veinteMil;
    }

    public void setVeinteMil(int veinteMil) {
        this.veinteMil = veinteMil;
    }

    public int getDiezMil() {
        return diezMil;
    }

    public void setDiezMil(int diezMil) {
        this.diezMil = diezMil;
    }

    public int getCincoMil() {
        return cincoMil;
    }

    public void setCincoMil(int cincoMil) {
        this.cincoMil = cincoMil;
    }

    public int getDosMil() {
        return dosMil;
    }

    public void setDosMil(int dosMil) {
        this.dosMil = dosMil;
    }

    public int getMil() {
        return mil;
    }

    public void setMil(int mil) {
        this.mil = mil;
    }

    public int getQuinientos() {
        return quinientos;
    }

    public void setQuinientos(int quinientos) {
        this.quinientos = quinientos;
    }

    public int getCien() {
        return cien;
    }

    public void setCien(int cien) {
        this.cien = cien;
    }

    public int getCincuenta() {
        return cincuenta;
    }

    public void setCincuenta(int cincuenta) {
        this.cincuenta = cincuenta;
    }

    public int getDiez() {
        return diez;
    }

    public void setDiez(int diez) {
        this.diez = diez;
    }
}
