package lorralia.xyz.views;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class InformesView {

    private JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JButton informeLibroDeVentasButton = new JButton("Libro de Ventas");
    private JButton generarEgresosFacturasMateriaPrimaButton = new JButton("Informe de Egresos");

    public InformesView() {
        contentPanel.add(informeLibroDeVentasButton);
        contentPanel.add(generarEgresosFacturasMateriaPrimaButton);
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public JButton getInformeLibroDeVentasButton() {
        return informeLibroDeVentasButton;
    }

    public JButton getGenerarEgresosFacturasMateriaPrimaButton() {
        return generarEgresosFacturasMateriaPrimaButton;
    }
}
