/*
 * Loads one caja's cash count per denomination and its document amounts into the arqueo view,
 * writes user edits back through the DAOs, and fills a summary that sets what was handed in
 * against the caja's ingresos. updateCaja must run before any save or summary refresh, because it
 * sets the caja every DAO query uses and loads the efectivo and documentos objects that saves
 * change in place. ENTER moves focus through the cash fields from veinteMil down to diez and
 * through cheques, tarjetas and retiro, and the last field of each group saves, as the two buttons
 * do. Each save stores one record, then refreshes its own total and the arqueo figures.
 */
package lorralia.xyz.controllers;

import lorralia.xyz.controllers.actions.NextAction;
import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.documentos.Documentos;
import lorralia.xyz.models.documentos.DocumentosDAO;
import lorralia.xyz.models.efectivo.Efectivo;
import lorralia.xyz.models.efectivo.EfectivoDAO;
import lorralia.xyz.models.egreso.EgresoDAO;
import lorralia.xyz.models.ingreso.IngresoDAO;
import lorralia.xyz.views.ArqueoView;
import lorralia.xyz.views.components.NumberFormatedTextField;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class ArqueoController {

    private ArqueoView view;

    /**
     * Null until updateCaja is called; every fill and total query passes it to a DAO.
     */
    private Caja caja;

    /**
     * Loaded by the fill methods and changed in place by the save methods, so a save before
     * updateCaja would call setters on null.
     */
    private Efectivo efectivo;
    private Documentos documentos;

    private EfectivoDAO efectivoDAO;
    private DocumentosDAO documentosDAO;
    private IngresoDAO ingresoDAO;
    private EgresoDAO egresoDAO;

    /**
     * Only wires key bindings and buttons; no data is shown until updateCaja supplies a caja.
     */
    public ArqueoController(ArqueoView view, EfectivoDAO efectivoDAO, DocumentosDAO documentosDAO, IngresoDAO ingresoDAO, EgresoDAO egresoDAO){
        this.view = view;

        this.efectivoDAO = efectivoDAO;
        this.documentosDAO = documentosDAO;
        this.ingresoDAO = ingresoDAO;
        this.egresoDAO = egresoDAO;

        setUpViewEvents();
    }

    /**
     * Loads documentos, then efectivo, then the summary, which is computed from stored DAO totals
     * rather than from the fields just filled.
     */
    public void updateCaja(Caja caja){
        this.caja = caja;
        fillDocumentos();
        fillEfectivo();
        fillResumen();
    }

    /**
     * Refreshes only the summary fields, leaving whatever the user has typed in the cash and
     * document fields untouched.
     */
    public void updateResumen(){
        fillResumen();
    }

    private void fillEfectivo(){
        // The returned record is used without a null check, so the DAO must return one for every
        // caja passed here.
        efectivo = efectivoDAO.findByCaja(caja);

        view.getVeinteMilField().setValue(efectivo.getVeinteMil());
        view.getDiezMilField().setValue(efectivo.getDiezMil());
        view.getCincoMilField().setValue(efectivo.getCincoMil());
        view.getDosMilField().setValue(efectivo.getDosMil());
        view.getMilField().setValue(efectivo.getMil());
        view.getQuinientosField().setValue(efectivo.getQuinientos());
        view.getCienField().setValue(efectivo.getCien());
        view.getCincuentaField().setValue(efectivo.getCincuenta());
        view.getDiezField().setValue(efectivo.getDiez());

    }

    private void fillDocumentos(){
        documentos = documentosDAO.findByCaja(caja);

        view.getTarjetasField().setValue(documentos.getTarjetas());
        view.getChequesField().setValue(documentos.getCheques());
        view.getRetiroField().setValue(documentos.getRetiros());

    }

    /**
     * The arqueo step repeats the three queries before it, because it derives rendido and
     * diferencia from fresh totals rather than from the fields already set.
     */
    private void fillResumen(){
        updateResumenEfectivo();
        updateResumenDocumentos();
        updateResumenEgresos();
        updateResumenArqueo();
    }

    /**
     * Shows the stored total, so cash typed into the fields but not yet saved is not counted.
     */
    private void updateResumenEfectivo(){
        NumberFormatedTextField efectivoField = view.getEfectivoField();
        int total = efectivoDAO.getTotalEfectivo(caja);

        efectivoField.setValue(total);
    }

    private void updateResumenDocumentos(){
        NumberFormatedTextField documentosField = view.getDocumentosField();
        int total = documentosDAO.getTotalDocumentos(caja);

        documentosField.setValue(total);
    }

    private void updateResumenEgresos(){
        int total = egresoDAO.getTotalEgreso(caja);

        view.getEgresosField().setValue(total);
    }

    private void updateResumenArqueo(){
        int totalEfectivo = efectivoDAO.getTotalEfectivo(caja);
        int totalDocumentos = documentosDAO.getTotalDocumentos(caja);
        int totalEgresos = egresoDAO.getTotalEgreso(caja);
        int totalIngresos = ingresoDAO.getTotalIngreso(caja);

        // Example: efectivo 50000, documentos 30000 and egresos 10000 give rendido 90000; with
        // ingresos 95000, diferencia is -5000.
        int rendido = totalDocumentos + totalEfectivo + totalEgresos;
        int diferencia = rendido - totalIngresos;

        view.getRendidoField().setValue(rendido);
        view.getDebeRendirField().setValue(totalIngresos);
        view.getDiferenciaField().setValue(diferencia);

        // Only a negative diferencia turns red; zero and positive values are shown in black.
        if(diferencia < 0){
            view.getDiferenciaField().setForeground(Color.RED);
        }else{
            view.getDiferenciaField().setForeground(Color.BLACK);
        }
    }

    /**
     * Each ENTER binding goes in the field's focused-input map, and its action name must match a
     * key put into that same field's action map.
     */
    private void setUpViewEvents(){
        view.getVeinteMilField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getDiezMilField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getCincoMilField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getDosMilField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getMilField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getQuinientosField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getCienField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getCincuentaField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        // The last cash field is bound to "save" instead of a next field, so ENTER there stores
        // all nine counts.
        view.getDiezField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "save");

        view.getVeinteMilField().getActionMap().put("nextField", new NextAction(view.getDiezMilField()));
        view.getDiezMilField().getActionMap().put("nextField", new NextAction(view.getCincoMilField()));
        view.getCincoMilField().getActionMap().put("nextField", new NextAction(view.getDosMilField()));
        view.getDosMilField().getActionMap().put("nextField", new NextAction(view.getMilField()));
        view.getMilField().getActionMap().put("nextField", new NextAction(view.getQuinientosField()));
        view.getQuinientosField().getActionMap().put("nextField", new NextAction(view.getCienField()));
        view.getCienField().getActionMap().put("nextField", new NextAction(view.getCincuentaField()));
        view.getCincuentaField().getActionMap().put("nextField", new NextAction(view.getDiezField()));
        view.getDiezField().getActionMap().put("save", new GuardarEfectivoAction(this));

        // Documents run cheques, tarjetas, retiro, which differs from the order fillDocumentos and
        // guardarDocumentos use.
        view.getChequesField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getTarjetasField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "nextField");
        view.getRetiroField().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "save");

        view.getChequesField().getActionMap().put("nextField", new NextAction(view.getTarjetasField()));
        view.getTarjetasField().getActionMap().put("nextField", new NextAction(view.getRetiroField()));
        view.getRetiroField().getActionMap().put("save", new GuardarDocumentosAction(this));

        // Buttons and the ENTER actions on the last fields call the same listener methods, so both
        // paths save alike.
        view.getGuardarEfectivoButton().addActionListener(e -> guardarEfectivoActionListener());
        view.getGuardarDocumentosButton().addActionListener(e -> guardarDocumentosActionListener());

    }

    /**
     * Focus goes to the save button before the field values are read, whether the save came from
     * the button or from ENTER.
     */
    private void guardarEfectivoActionListener(){
        view.getGuardarEfectivoButton().requestFocus();
        guardarEfectivo();
    }

    private void guardarDocumentosActionListener(){
        view.getGuardarDocumentosButton().requestFocus();
        guardarDocumentos();
    }

    /**
     * Copies all nine field values into the loaded efectivo, stores it, then refreshes only the
     * cash total and arqueo; the documentos and egresos summary fields keep their values.
     */
    private void guardarEfectivo(){
        int diez = view.getDiezField().getValue();
        int cincuenta = view.getCincuentaField().getValue();
        int cien = view.getCienField().getValue();
        int quinientos = view.getQuinientosField().getValue();
        int mil = view.getMilField().getValue();
        int dosMil = view.getDosMilField().getValue();
        int cincoMil = view.getCincoMilField().getValue();
        int diezMil = view.getDiezMilField().getValue();
        int veinteMil = view.getVeinteMilField().getValue();

        efectivo.setDiez(diez);
        efectivo.setCincuenta(cincuenta);
        efectivo.setCien(cien);
        efectivo.setQuinientos(quinientos);
        efectivo.setMil(mil);
        efectivo.setDosMil(dosMil);
        efectivo.setCincoMil(cincoMil);
        efectivo.setDiezMil(diezMil);
        efectivo.setVeinteMil(veinteMil);

        efectivoDAO.updateEfectivo(efectivo);

        updateResumenEfectivo();
        updateResumenArqueo();
    }

    /**
     * Copies the three document values into the loaded documentos, stores it, then refreshes only
     * the documents total and arqueo.
     */
    private void guardarDocumentos(){
        int tarjetas = view.getTarjetasField().getValue();
        int cheques = view.getChequesField().getValue();
        int retiros = view.getRetiroField().getValue();

        documentos.setTarjetas(tarjetas);
        documentos.setCheques(cheques);
        documentos.setRetiros(retiros);

        documentosDAO.updateDocumentos(documentos);

        updateResumenDocumentos();
        updateResumenArqueo();
    }

    /**
     * Wraps the cash save as a Swing Action so it can be placed in the diez field's action map
     * under "save".
     */
    private class GuardarEfectivoAction extends AbstractAction {

        ArqueoController controller;

        GuardarEfectivoAction(ArqueoController controller){
            this.controller = controller;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.guardarEfectivoActionListener();
        }
    }

    /**
     * Wraps the documents save as a Swing Action for the retiro field's "save" binding.
     */
    private class GuardarDocumentosAction extends AbstractAction {

        ArqueoController controller;

        GuardarDocumentosAction(ArqueoController controller){
            this.controller = controller;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            controller.guardarDocumentosActionListener();
        }
    }
}
