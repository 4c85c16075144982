/*
 * Backs a JTable with a list of egresos. Each list entry is one row, and the four columns show its
 * nro, descripcion, formatted valor and tipo name. Each method that changes the list fires the
 * matching table event after the change, so the table repaints the rows involved.
 */
package lorralia.xyz.views.components;

import lorralia.xyz.models.egreso.Egreso;

import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class EgresosTableModel extends AbstractTableModel {
    private String[] columns = {"N°", "Descripcion", "Valor", "Tipo"};
    /**
     * A row's index is its position in this list, in the order the rows were added.
     */
    private ArrayList<Egreso> rows = new ArrayList<>();

    /**
     * Created with the default locale in force when the model is built; under es-CL, 20000 is
     * shown as "20.000".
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

    public void addRow(Egreso egreso) {
        rows.add(egreso);
        // The new row is last, so with three rows the event covers index 2 alone.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    public void removeRow(int row) {
        rows.remove(row);
        // The rows after it move up by one index; an index outside the list throws before any
        // event is fired.
        fireTableRowsDeleted(row, row);
    }

    public void removeRows() {
        int rowCount = getRowCount();
        // An empty list gets no event, because a deleted range of 0 to -1 would be meaningless.
        if (rowCount > 0) {
            rows.clear();
            // The count was taken before clear(), which brings getRowCount() down to 0.
            fireTableRowsDeleted(0, rowCount - 1);
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                return rows.get(row).getNro();
            case 1:
                return rows.get(row).getDescripcion();
            case 2:
                // The cell holds formatted text rather than the number itself.
                return nf.format(rows.get(row).getValor());
            case 3:
                // Needs every egreso to have a tipo set.
                return rows.get(row).getTipoEgreso().getNombre();
            default:
                return null;
        }
    }

    public Egreso getEgreso(int row) {
        return rows.get(row);
    }

    /**
     * Replaces the row in place and keeps its index, then signals that only that row changed.
     */
    public void setEgreso(int row, Egreso egreso) {
        rows.set(row, egreso);
        fireTableRowsUpdated(row, row);
    }
}
