/*
 * Backs a Swing table listing Ingreso records with six fixed columns, keeping rows in the order
 * they were added. Each mutator changes the backing list first and then fires the matching table
 * event, so attached views refresh only the affected rows.
 */
package lorralia.xyz.views.components;

import lorralia.xyz.models.ingreso.Ingreso;

import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IngresosTableModel extends AbstractTableModel {
    /**
     * The order here must match the case numbers in getValueAt.
     */
    private String[] columns = {"Valor", "N° Z Inicial", "N° Z Final", "N° Inicial", "N° Final", "Tipo"};
    private ArrayList<Ingreso> rows = new ArrayList<>();

    /**
     * Grouped integer format in the default locale, applied only to the Valor column.
     */
    private NumberFormat nf = NumberFormat.getIntegerInstance();

    @Override
    public String getColumnName(int col) {
        return columns[col];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public void addRow(Ingreso ingreso) {
        rows.add(ingreso);
        // After the add, the new row sits at the last index: with 3 rows before, both bounds are
        // 3.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    public void removeRow(int row) {
        // An out-of-range index throws from the list before any event is fired.
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void removeRows() {
        int rowCount = getRowCount();
        // The event range 0 to rowCount - 1 is only valid when at least one row existed, so
        // nothing is fired for an empty table.
        if (rowCount > 0) {
            rows.clear();
            fireTableRowsDeleted(0, rowCount - 1);
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                return nf.format(rows.get(row).getValor());
            case 1:
                return rows.get(row).getNroZInicial();
            case 2:
                return rows.get(row).getNroZFinal();
            case 3:
                return rows.get(row).getNroInicial();
            case 4:
                return rows.get(row).getNroFinal();
            case 5:
                // Shows the name of the row's income type; a row whose TipoIngreso is null throws
                // here.
                return rows.get(row).getTipoIngreso().getNombre();
            default:
                return null;
        }
    }

    public Ingreso getIngreso(int row) {
        return rows.get(row);
    }

    public void setIngreso(int row, Ingreso ingreso) {
        // The row count stays the same, so a single-row update event is enough.
        rows.set(row, ingreso);
        fireTableRowsUpdated(row, row);
    }
}
