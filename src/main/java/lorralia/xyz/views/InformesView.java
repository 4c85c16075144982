/*
 * Lays out the two report buttons left-aligned in a row; the getters let outside code attach what
 * each report does.
 */
package lorralia.xyz.views;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class InformesView {

    /**
     * FlowLayout keeps both buttons at their preferred size.
     */
    private JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JButton informeLibroDeVentasButton = new JButton("Libro de Ventas");
    private JButton informeEgresosButton = new JButton("Informe de Egresos");

    public InformesView() {
        contentPanel.add(informeLibroDeVentasButton);
        contentPanel.add(informeEgresosButton);
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public JButton getInformeLibroDeVentasButton() {
        return informeLibroDeVentasButton;
    }

    public JButton getInformeEgresosButton() {
        return informeEgresosButton;
    }
}
