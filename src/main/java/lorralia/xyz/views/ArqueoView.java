/*
 * Builds the arqueo screen as three titled panels side by side: nine denomination fields with a
 * save button, three document fields with a save button of their own, and six read-only summary
 * fields. Nothing here reads or writes values or listens to the buttons; the getters hand every
 * field and button to outside code, which fills the summary and reacts to each Guardar.
 */
package lorralia.xyz.views;

import lorralia.xyz.views.components.NumberFormatedTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ArqueoView {

    /**
     * One row, three columns and 10 pixels between them; GridLayout gives the three wrapped panels
     * equal widths.
     */
    private JPanel contentPanel = new JPanel(new GridLayout(1, 3, 10, 0));
    /**
     * Inputs for the nine denominations, in the same top-to-bottom order as the rows built in the
     * constructor.
     */
    private NumberFormatedTextField veinteMilField = new NumberFormatedTextField();
    private NumberFormatedTextField diezMilField = new NumberFormatedTextField();
    private NumberFormatedTextField cincoMilField = new NumberFormatedTextField();
    private NumberFormatedTextField dosMilField = new NumberFormatedTextField();
    private NumberFormatedTextField milField = new NumberFormatedTextField();
    private NumberFormatedTextField quinientosField = new NumberFormatedTextField();
    private NumberFormatedTextField cienField = new NumberFormatedTextField();
    private NumberFormatedTextField cincuentaField = new NumberFormatedTextField();
    private NumberFormatedTextField diezField = new NumberFormatedTextField();
    /**
     * Inputs of the Documentos panel, saved by their own Guardar button rather than the cash one.
     */
    private NumberFormatedTextField chequesField = new NumberFormatedTextField();
    private NumberFormatedTextField tarjetasField = new NumberFormatedTextField();
    private NumberFormatedTextField retiroField = new NumberFormatedTextField();
    /**
     * Two buttons with the same text; outside code tells them apart only by which getter returned
     * them.
     */
    private JButton guardarEfectivoButton = new JButton("Guardar");
    private JButton guardarDocumentosButton = new JButton("Guardar");
    /**
     * Summary fields, made read-only in the constructor so only outside code fills them.
     */
    private NumberFormatedTextField efectivoField = new NumberFormatedTextField();
    private NumberFormatedTextField documentosField = new NumberFormatedTextField();
    private NumberFormatedTextField egresosField = new NumberFormatedTextField();
    private NumberFormatedTextField rendidoField = new NumberFormatedTextField();
    private NumberFormatedTextField debeRendirField = new NumberFormatedTextField();
    private NumberFormatedTextField diferenciaField = new NumberFormatedTextField();

    public ArqueoView() {
        // Ten rows of two: nine label/field pairs plus the button row make 20 cells; GridLayout
        // fills left to right, so adding a denomination needs the row count raised too, or the
        // grid grows an extra column.
        JPanel efectivoPanel = new JPanel(new GridLayout(10, 2, 5, 2));
        efectivoPanel.setBorder(BorderFactory.createTitledBorder("Efectivo"));
        addRow(efectivoPanel, "$20.000", veinteMilField);
        addRow(efectivoPanel, "$10.000", diezMilField);
        addRow(efectivoPanel, "$5.000", cincoMilField);
        addRow(efectivoPanel, "$2.000", dosMilField);
        addRow(efectivoPanel, "$1.000", milField);
        addRow(efectivoPanel, "$500", quinientosField);
        addRow(efectivoPanel, "$100", cienField);
        addRow(efectivoPanel, "$50", cincuentaField);
        addRow(efectivoPanel, "$10", diezField);
        // An empty label takes the left cell so the button lands in the field column.
        efectivoPanel.add(new JLabel());
        efectivoPanel.add(guardarEfectivoButton);

        // Three pairs and the button row make 4 rows of 2 cells.
        JPanel documentosPanel = new JPanel(new GridLayout(4, 2, 5, 2));
        documentosPanel.setBorder(BorderFactory.createTitledBorder("Documentos"));
        addRow(documentosPanel, "Cheques", chequesField);
        addRow(documentosPanel, "Tarjetas", tarjetasField);
        addRow(documentosPanel, "Retiros", retiroField);
        documentosPanel.add(new JLabel());
        documentosPanel.add(guardarDocumentosButton);

        // Six label/field pairs fill all 12 cells, with no button row.
        JPanel resumenPanel = new JPanel(new GridLayout(6, 2, 5, 2));
        resumenPanel.setBorder(BorderFactory.createTitledBorder("Resumen"));
        addRow(resumenPanel, "Efectivo", efectivoField);
        addRow(resumenPanel, "Documentos", documentosField);
        addRow(resumenPanel, "Egresos", egresosField);
        addRow(resumenPanel, "Rendido", rendidoField);
        addRow(resumenPanel, "Debe rendir", debeRendirField);
        addRow(resumenPanel, "Diferencia", diferenciaField);
        // Derived totals, so the user cannot type into them.
        for (NumberFormatedTextField field : new NumberFormatedTextField[] {efectivoField, documentosField,
                egresosField, rendidoField, debeRendirField, diferenciaField}) {
            field.setEditable(false);
        }

        // Wrapping keeps each panel at its preferred height at the top; without it the outer grid
        // would stretch the shorter Documentos and Resumen panels to the height of the Efectivo
        // one.
        contentPanel.add(wrap(efectivoPanel));
        contentPanel.add(wrap(documentosPanel));
        contentPanel.add(wrap(resumenPanel));
    }

    /**
     * Adds the label and then the field, which fills one grid row left to right; calls in another
     * order would pair labels with the wrong fields.
     */
    private static void addRow(JPanel panel, String label, NumberFormatedTextField field) {
        panel.add(new JLabel(label));
        panel.add(field);
    }

    private static JPanel wrap(JPanel panel) {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(panel, BorderLayout.NORTH);
        return wrapper;
    }

    /**
     * The panel to place in a container; the view builds no window of its own.
     */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    public NumberFormatedTextField getVeinteMilField() {
        return veinteMilField;
    }

    public NumberFormatedTextField getDiezMilField() {
        return diezMilField;
    }

    public NumberFormatedTextField getCincoMilField() {
        return cincoMilField;
    }

    public NumberFormatedTextField getDosMilField() {
        return dosMilField;
    }

    public NumberFormatedTextField getMilField() {
        return milField;
    }

    public NumberFormatedTextField getQuinientosField() {
        return quinientosField;
    }

    public NumberFormatedTextField getCienField() {
        return cienField;
    }

    public NumberFormatedTextField getCincuentaField() {
        return cincuentaField;
    }

    public NumberFormatedTextField getDiezField() {
        return diezField;
    }

    public NumberFormatedTextField getChequesField() {
        return chequesField;
    }

    public NumberFormatedTextField getTarjetasField() {
        return tarjetasField;
    }

    public NumberFormatedTextField getRetiroField() {
        return retiroField;
    }

    public JButton getGuardarEfectivoButton() {
        return guardarEfectivoButton;
    }

    public JButton getGuardarDocumentosButton() {
        return guardarDocumentosButton;
    }

    public NumberFormatedTextField getEfectivoField() {
        return efectivoField;
    }

    public NumberFormatedTextField getDocumentosField() {
        return documentosField;
    }

    public NumberFormatedTextField getEgresosField() {
        return egresosField;
    }

    public NumberFormatedTextField getRendidoField() {
        return rendidoField;
    }

    public NumberFormatedTextField getDebeRendirField() {
        return debeRendirField;
    }

    public NumberFormatedTextField getDiferenciaField() {
        return diferenciaField;
    }
}
