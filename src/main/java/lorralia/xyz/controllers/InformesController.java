/*
 * Drives the reports panel through a chain of modal dialogs. For the expenses report the user
 * picks an expense type first; both reports then ask for a month and a save location, and
 * cancelling any dialog simply ends the flow. The chosen path is forced to end in .xls and handed
 * to the report object, whose generarInforme result decides between an error message and an offer
 * to open the file.
 */
package lorralia.xyz.controllers;

import lorralia.xyz.informes.InformeEgresos;
import lorralia.xyz.informes.InformeLibroDeVentas;
import lorralia.xyz.models.tipo_egreso.TipoEgreso;
import lorralia.xyz.utils.FileUtils;
import lorralia.xyz.utils.StringUtils;
import lorralia.xyz.views.InformesView;
import lorralia.xyz.views.MonthSelectDialog;
import lorralia.xyz.views.TipoEgresoSelectDialog;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class InformesController {

    private InformesView view;

    public InformesController(InformesView view) {
        this.view = view;

        setupViewEvents();
    }

    private void setupViewEvents() {
        view.getInformeLibroDeVentasButton().addActionListener(e -> generarInformeLibroDeVentasListener());
        view.getInformeEgresosButton().addActionListener(e -> generarInformeEgresosListener());
    }

    private void generarInformeLibroDeVentasListener() {
        LocalDate month = askForMonth();
        if (month == null) {
            return;
        }
        // The month is rendered as its full name plus a four-digit year, then passed through
        // StringUtils.capitalize to build the suggested name "Libro ...".
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM yyyy");
        String formatedName = month.format(formatter);
        String capitalized = StringUtils.capitalize(formatedName);
        File saveFile = askForFile("Libro " + capitalized);
        if (saveFile == null) {
            return;
        }

        InformeLibroDeVentas informe = new InformeLibroDeVentas(month, saveFile);
        File generatedFile = informe.generarInforme();
        showConfirmation(generatedFile);
    }

    private void generarInformeEgresosListener() {
        TipoEgreso tipoEgreso = askForTipoEgreso();
        if (tipoEgreso == null) {
            return;
        }

        LocalDate month = askForMonth();
        if (month == null) {
            return;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM yyyy");
        String formatedMonth = month.format(formatter);
        // The type's nombre goes into the suggested file name, while only its id is passed to
        // InformeEgresos.
        File saveFile = askForFile("Informe Egresos - " + tipoEgreso.getNombre() + " - " + StringUtils.capitalize(formatedMonth));
        if (saveFile == null) {
            return;
        }

        InformeEgresos informe = new InformeEgresos(tipoEgreso.getId(), month, saveFile);
        File generatedFile = informe.generarInforme();
        showConfirmation(generatedFile);
    }

    private LocalDate askForMonth() {
        MonthSelectDialog monthSelectDialog = new MonthSelectDialog(view.getContentPanel());
        // A null return tells the caller the dialog was cancelled.
        if (monthSelectDialog.isAcepted()) {
            return monthSelectDialog.getMonth();
        }
        else {
            return null;
        }
    }

    private TipoEgreso askForTipoEgreso() {
        TipoEgresoSelectDialog tipoEgresoSelectDialog = new TipoEgresoSelectDialog(view.getContentPanel());
        if (tipoEgresoSelectDialog.isAcepted()) {
            return tipoEgresoSelectDialog.getTipoEgreso();
        }
        else {
            return null;
        }
    }

    private File askForFile(String suggestedName) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // The save dialog opens with the suggested name plus .xls already filled in, and the
        // filter lists only xls files.
        chooser.setSelectedFile(new File(suggestedName + ".xls"));
        chooser.setFileFilter(new FileNameExtensionFilter("Excel 2007", "xls"));

        if (chooser.showSaveDialog(view.getContentPanel()) == JFileChooser.APPROVE_OPTION) {
            String filename = chooser.getSelectedFile().toString();
            // An invalid path shows an error and returns null, which the caller treats the same as
            // a cancel, so no report is built.
            if (!FileUtils.isValidPath(filename)) {
                JOptionPane.showMessageDialog(view.getContentPanel(),
                        "El archivo seleccionado no es valido",
                        "Archivo no valido",
                        JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // A name typed without the extension gets it appended, e.g. "Libro" becomes
            // "Libro.xls".
            if (!filename.endsWith(".xls")) {
                filename = filename + ".xls";
            }

            return new File(filename);

        } else {
            return null;
        }
    }

    private void showConfirmation(File file) {
        // generarInforme returning null is taken to mean the report could not be written.
        if (file == null) {
            JOptionPane.showMessageDialog(view.getContentPanel(),
                    "No se pudo generar el informe",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        int result = JOptionPane.showConfirmDialog(view.getContentPanel(),
                "El informes se a generado\n¿Desea abrirlo?",
                "Confirmacion",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {
            try {
                // The file opens with the system's default application; an IOException is only
                // printed, and no dialog is shown.
                Desktop.getDesktop().open(file);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
