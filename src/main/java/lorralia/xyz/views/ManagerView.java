/*
 * Builds the main window's content: a menu row along the top holding a date picker and four
 * buttons, and below it a card panel that fills the remaining space. The view creates and lays out
 * its components but attaches no listeners. Its getters hand the picker, the buttons and the card
 * panel to whoever wires behaviour and adds the cards.
 */
package lorralia.xyz.views;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ManagerView {

    private JPanel contentPanel = new JPanel(new BorderLayout());
    private DatePicker datePicker;
    private JButton ingresosButton = new JButton("Ingresos");
    private JButton egresosButton = new JButton("Egresos");
    private JButton arqueoButton = new JButton("Arqueo");
    private JButton informesButton = new JButton("Informes");
    /**
     * Uses CardLayout, so at most one of the cards added to it is visible at a time; the cards
     * themselves are added from outside through getCardPanel.
     */
    private JPanel cardPanel = new JPanel(new CardLayout());

    public ManagerView() {
        // The controller reads the date on every change, so it may never be empty
        DatePickerSettings settings = new DatePickerSettings();
        settings.setAllowEmptyDates(false);
        datePicker = new DatePicker(settings);

        JPanel menuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        menuPanel.add(datePicker);
        menuPanel.add(ingresosButton);
        menuPanel.add(egresosButton);
        menuPanel.add(arqueoButton);
        menuPanel.add(informesButton);

        // The menu goes in NORTH and keeps its preferred height, while CENTER gives the card panel
        // all of the space left over.
        contentPanel.add(menuPanel, BorderLayout.NORTH);
        contentPanel.add(cardPanel, BorderLayout.CENTER);
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public JButton getIngresosButton() {
        return ingresosButton;
    }

    public JButton getEgresosButton() {
        return egresosButton;
    }

    public JButton getArqueoButton() {
        return arqueoButton;
    }

    public JButton getInformesButton() {
        return informesButton;
    }

    /**
     * The panel's layout is the CardLayout set above, so a caller can cast getLayout() to switch
     * between the cards it added.
     */
    public JPanel getCardPanel() {
        return cardPanel;
    }
}
