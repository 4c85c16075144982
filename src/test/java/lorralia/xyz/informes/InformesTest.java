/*
 * Tests the monthly report spreadsheets and one month-dialog spinner against a fresh database that
 * each test builds in its own temporary folder. Each report test seeds ingresos or egresos,
 * generates an .xls file, turns it back into a grid of display strings with read, and checks
 * chosen cells by row and column. One test calls the ventas DAO directly. Another checks that a
 * year set on the spinner is shown in its text field.
 */
package lorralia.xyz.informes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import lorralia.xyz.TestDatabase;
import lorralia.xyz.models.informes.libro_de_ventas.SQLiteInformeLibroDeVentasContentDAO;
import lorralia.xyz.views.components.YearSpinnerModel;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InformesTest {

    /**
     * MONTH falls on a 31-day month, so the ventas sheet has 2 header rows, 31 day rows and 1
     * totals row, 34 rows in all; every test also seeds entries in the following month to check
     * they are left out.
     */
    private static final LocalDate MONTH = LocalDate.of(2026, 12, 1);

    @TempDir
    Path folder;

    @BeforeEach
    void setUp() throws Exception {
        // Runs before each test, so no test sees rows seeded by another.
        TestDatabase.create(folder);
    }

    private static String[][] read(File file) throws Exception {
        try (Workbook wb = new HSSFWorkbook(file.toURI().toURL().openStream())) {
            Sheet sheet = wb.getSheetAt(0);
            // Cells are read through a formula evaluator, so computed totals show their values
            // rather than formula text. The US locale gives amounts such as "$1,500".
            FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter(Locale.US);
            String[][] cells = new String[sheet.getLastRowNum() + 1][];
            for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                // A missing row becomes an empty array and a missing cell becomes "", so indexes
                // stay aligned with sheet positions.
                cells[r] = new String[sheet.getRow(r) == null ? 0 : sheet.getRow(r).getLastCellNum()];
                for (int c = 0; c < cells[r].length; c++) {
                    Cell cell = sheet.getRow(r).getCell(c);
                    cells[r][c] = cell == null ? "" : formatter.formatCellValue(cell, evaluator);
                }
            }
            return cells;
        }
    }

    @Test
    void libroDeVentasHasADayPerRowWithNumbersInNaturalOrder() throws Exception {
        LocalDate day3 = MONTH.withDayOfMonth(3);
        TestDatabase.ingreso(day3, 1, 1000, "99", "9", "15");
        TestDatabase.ingreso(day3, 1, 500, "100", "16", "100");
        TestDatabase.ingreso(day3, 2, 300, "", "A-100", "A-100");
        TestDatabase.ingreso(day3, 2, 200, "", "A-99", "A-99");
        TestDatabase.ingreso(day3, 3, 4000, "", "7", "7");
        TestDatabase.ingreso(MONTH.withDayOfMonth(4), 1, 700, "", "101", "120");
        TestDatabase.ingreso(MONTH.withDayOfMonth(4), 1, 100, "", "121", "130");
        TestDatabase.ingreso(MONTH.plusMonths(1), 1, 99999, "", "1", "2");

        File file = new InformeLibroDeVentas(MONTH, folder.resolve("libro.xls").toFile()).generarInforme();
        String[][] cells = read(file);

        assertEquals(2 + 31 + 1, cells.length);
        // Day 3 sits at index 4, after the two header rows. Its numbers must sort naturally:
        // "A-99" comes before "A-100", and "99" before "100". String order would reverse both
        // pairs.
        String[] row3 = cells[2 + 2];
        assertEquals("Jueves", row3[0]);
        assertEquals("A-99", row3[2]);
        assertEquals("A-100", row3[3]);
        assertEquals("$500", row3[4]);
        assertEquals("99", row3[5]);
        assertEquals("100", row3[6]);
        assertEquals("9", row3[7]);
        assertEquals("100", row3[8]);
        // Amounts for one tipo are added up: 1000 + 500 = 1500. The day total in column 20 is 1500
        // + 500 + 4000 = 6000.
        assertEquals("$1,500", row3[9]);
        assertEquals("$2,000", row3[13]);
        assertEquals("$4,000", row3[16]);
        assertEquals("$6,000", row3[20]);
        // Day 1 has no sales and shows 0 rather than a blank.
        assertEquals("0", cells[2][7]);
        // Column 21 carries a running total: 6000 on day 3 plus 700 + 100 on day 4 gives 6800.
        // That total stays unchanged through day 31.
        assertEquals("$6,800", cells[2 + 3][21]);
        assertEquals("$6,800", cells[2 + 30][21]);
        assertEquals("TOTALES", cells[33][0]);
        // The monthly tipo-1 total is 1500 + 800 = 2300. The next month's 99999 is not included.
        assertEquals("$2,300", cells[33][9]);
        assertEquals("$4,000", cells[33][16]);
    }

    @Test
    void egresosListsOneTipoByDateWithDailyAndMonthlyTotals() throws Exception {
        TestDatabase.egreso(MONTH.withDayOfMonth(5), 1, "30", 3000);
        TestDatabase.egreso(MONTH.withDayOfMonth(3), 1, "10", 1000);
        TestDatabase.egreso(MONTH.withDayOfMonth(3), 2, "11", 5000);
        TestDatabase.egreso(MONTH.withDayOfMonth(3), 1, "12", 2000);
        TestDatabase.egreso(MONTH.plusMonths(1), 1, "40", 9000);

        File file = new InformeEgresos(1, MONTH, folder.resolve("egresos.xls").toFile()).generarInforme();
        String[][] cells = read(file);

        // Only tipo 1 in MONTH is listed, sorted by date. Day 3 has 1000 + 2000, giving a daily
        // total of 3000. Day 5 adds 3000, so the month totals 6000.
        assertEquals("FECHA", cells[0][0]);
        assertEquals("10", cells[1][1]);
        assertEquals("Compra 12", cells[2][2]);
        assertEquals("TOTAL DIARIO", cells[3][2]);
        assertEquals("$3,000", cells[3][3]);
        assertEquals("30", cells[4][1]);
        assertEquals("$3,000", cells[5][3]);
        assertEquals("TOTAL MENSUAL", cells[6][2]);
        assertEquals("$6,000", cells[6][3]);
    }

    @Test
    void libroDeVentasDaoReadsEachMonthAlone() {
        TestDatabase.ingreso(MONTH.withDayOfMonth(3), 1, 1000, "", "1", "2");
        TestDatabase.ingreso(MONTH.plusMonths(1), 1, 2000, "", "3", "4");
        SQLiteInformeLibroDeVentasContentDAO dao = new SQLiteInformeLibroDeVentasContentDAO();
        // The first call is made for its effect only. The next call must return just the next
        // month's single row, not rows left from MONTH.
        dao.getInformeMensual(MONTH);

        assertEquals(1, dao.getInformeMensual(MONTH.plusMonths(1)).size());
        assertEquals(MONTH.plusMonths(1), dao.getInformeMensual(MONTH.plusMonths(1)).iterator().next().getFecha());
    }

    @Test
    void egresosOfATipoWithNoneThatMonthTotalZero() throws Exception {
        TestDatabase.egreso(MONTH.withDayOfMonth(3), 1, "10", 1000);

        File file = new InformeEgresos(3, MONTH, folder.resolve("otros.xls").toFile()).generarInforme();
        String[][] cells = read(file);

        // With no tipo-3 rows, the TOTAL MENSUAL line follows the header directly and shows $0.
        assertEquals("TOTAL MENSUAL", cells[1][2]);
        assertEquals("$0", cells[1][3]);
    }

    @Test
    void aYearSetOnTheMonthDialogsSpinnerIsShown() {
        JSpinner spinner = new JSpinner(new YearSpinnerModel());
        spinner.setValue(2020);

        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        assertEquals("2020", field.getText());
    }
}
