/*
 * Builds the main window's four cards (egresos, ingresos, arqueo and informes), each with its own
 * view and controller, and switches between them with the side buttons through the card panel's
 * CardLayout. The date picker selects the working caja. At start and on every date change, the
 * caja for that date is looked up. If none exists, one is created together with default efectivo
 * and documentos records. The caja is then passed to the ingresos, egresos and arqueo controllers.
 */
package lorralia.xyz.controllers;

import lorralia.xyz.models.caja.Caja;
import lorralia.xyz.models.caja.CajaDAO;
import lorralia.xyz.models.documentos.Documentos;
import lorralia.xyz.models.documentos.DocumentosDAO;
import lorralia.xyz.models.efectivo.Efectivo;
import lorralia.xyz.models.efectivo.EfectivoDAO;
import lorralia.xyz.models.egreso.EgresoDAO;
import lorralia.xyz.models.ingreso.IngresoDAO;
import lorralia.xyz.models.tipo_egreso.TipoEgresoDAO;
import lorralia.xyz.models.tipo_ingreso.TipoIngresoDAO;
import lorralia.xyz.views.ArqueoView;
import lorralia.xyz.views.EgresosView;
import lorralia.xyz.views.InformesView;
import lorralia.xyz.views.IngresosView;
import lorralia.xyz.views.ManagerView;

import java.awt.CardLayout;
import java.time.LocalDate;

public class ManagerController {

    private ManagerView view;

    private IngresosController ingresosController;
    private EgresosController egresosController;
    private ArqueoController arqueoController;
    private InformesController informesController;

    private CajaDAO cajaDAO;
    private DocumentosDAO documentosDAO;
    private EfectivoDAO efectivoDAO;
    private EgresoDAO egresoDAO;
    private IngresoDAO ingresoDAO;
    private TipoEgresoDAO tipoEgresoDAO;
    private TipoIngresoDAO tipoIngresoDAO;

    /**
     * Order matters: the sub-controllers must exist before setUpDate calls updateCaja on them. The
     * date is set before the change listener is added, so setting today at startup calls
     * updateCaja only once.
     */
    public ManagerController(ManagerView view, CajaDAO cajaDAO, DocumentosDAO documentosDAO, EfectivoDAO efectivoDAO, EgresoDAO egresoDAO, IngresoDAO ingresoDAO, TipoEgresoDAO tipoEgresoDAO, TipoIngresoDAO tipoIngresoDAO) {
        this.view = view;
        this.cajaDAO = cajaDAO;
        this.documentosDAO = documentosDAO;
        this.efectivoDAO = efectivoDAO;
        this.egresoDAO = egresoDAO;
        this.ingresoDAO = ingresoDAO;
        this.tipoEgresoDAO = tipoEgresoDAO;
        this.tipoIngresoDAO = tipoIngresoDAO;

        loadCardContents();
        setUpDate();
        setUpViewEvents();
        pressInitialButton();
    }

    private void setUpDate() {
        view.getDatePicker().setDateToToday();
        updateCaja();
    }

    private void setUpViewEvents() {
        view.getEgresosButton().addActionListener(e -> {
            // Each name must match the key used when the card was added in the load methods.
            CardLayout layout = (CardLayout) view.getCardPanel().getLayout();
            layout.show(view.getCardPanel(), "EGRESOS");
        });
        view.getIngresosButton().addActionListener(e -> {
            CardLayout layout = (CardLayout) view.getCardPanel().getLayout();
            layout.show(view.getCardPanel(), "INGRESOS");
        });
        view.getArqueoButton().addActionListener(e -> {
            // The summary is rebuilt each time the arqueo card is opened, so it includes changes
            // made on the other cards since it was last shown.
            arqueoController.updateResumen();
            CardLayout layout = (CardLayout) view.getCardPanel().getLayout();
            layout.show(view.getCardPanel(), "ARQUEO");
        });
        view.getInformesButton().addActionListener(e -> {
            CardLayout layout = (CardLayout) view.getCardPanel().getLayout();
            layout.show(view.getCardPanel(), "INFORMES");
        });
        view.getDatePicker().addDateChangeListener(e -> {
            updateCaja();
        });
    }

    /**
     * Gets or creates the caja for the selected date. When one is created, its efectivo and
     * documentos records are inserted right away, so a caja that starts here always has both. The
     * informes controller is not given the caja.
     */
    private void updateCaja() {
        LocalDate selectedDate = view.getDatePicker().getDate();
        Caja caja = cajaDAO.findByFecha(selectedDate);
        if (caja == null) {
            caja = new Caja();
            caja.setFecha(selectedDate);
            // The caja is inserted before the records that point to it through setCaja.
            cajaDAO.insertCaja(caja);
            Efectivo efectivo = new Efectivo();
            efectivo.setCaja(caja);
            efectivoDAO.insertDefaultEfectivo(efectivo);
            Documentos documentos = new Documentos();
            documentos.setCaja(caja);
            documentosDAO.insertDefaultDocumentos(documentos);
        }
        ingresosController.updateCaja(caja);
        egresosController.updateCaja(caja);
        arqueoController.updateCaja(caja);
    }

    /**
     * Egresos is added first, so the CardLayout would show it first; pressInitialButton then
     * switches to ingresos.
     */
    private void loadCardContents() {
        loadEgresosView();
        loadIngresosView();
        loadArqueoView();
        loadInformesView();
    }

    private void loadIngresosView() {
        IngresosView ingresosView = new IngresosView();
        view.getCardPanel().add(ingresosView.getContentPanel(), "INGRESOS");
        ingresosController = new IngresosController(ingresosView, ingresoDAO, tipoIngresoDAO);
    }

    private void loadEgresosView() {
        EgresosView egresosView = new EgresosView();
        view.getCardPanel().add(egresosView.getContentPanel(), "EGRESOS");
        egresosController = new EgresosController(egresosView, egresoDAO, tipoEgresoDAO);
    }

    private void loadArqueoView() {
        ArqueoView arqueoView = new ArqueoView();
        view.getCardPanel().add(arqueoView.getContentPanel(), "ARQUEO");
        arqueoController = new ArqueoController(arqueoView, efectivoDAO, documentosDAO, ingresoDAO, egresoDAO);

    }

    private void loadInformesView() {
        InformesView informesView = new InformesView();
        view.getCardPanel().add(informesView.getContentPanel(), "INFORMES");
        informesController = new InformesController(informesView);
    }

    /**
     * The simulated click runs the button's listener, so ingresos is the card shown at startup.
     */
    private void pressInitialButton() {
        view.getIngresosButton().doClick();
    }

}
