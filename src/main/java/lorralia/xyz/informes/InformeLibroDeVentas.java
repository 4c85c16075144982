/*
 * Builds a monthly sales-book spreadsheet in the binary .xls format with Apache POI and writes it
 * to a chosen file. The constructor first prepares the month's caja records, then loads the
 * month's content rows and sets up the workbook, sheet and named cell styles. generarInforme is
 * the only public step: it sorts the rows by date, writes data rows from sheet row 2, two header
 * rows above them and a totals row below, then merges header groups, freezes panes, applies styles
 * and finally borders. Every step works on the shared sheet and relies on the same fixed column
 * layout 0 to 22.
 */
package lorralia.xyz.informes;

import lorralia.xyz.models.caja.SQLiteCajaDAO;
import lorralia.xyz.models.informes.libro_de_ventas.InformeLibroDeVentasContent;
import lorralia.xyz.models.informes.libro_de_ventas.SQLiteInformeLibroDeVentasContentDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderExtent;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PropertyTemplate;

public class InformeLibroDeVentas {
    /**
     * Top header row, one entry per column 0 to 20. The blank entries sit inside regions merged in
     * joinCells, so only the first cell of each group shows its text. ESTADISTICAS at index 20
     * spans columns 20 to 22.
     */
    private final String[] titles = {
        "",                         //DIA
        "",                         //FECHA
        "BOLETA MANUAL",            //MANUALES
        "",                         //MANUALES
        "",                         //MANUALES
        "BOLETA FISCAL",            //FISCALES
        "",                         //FISCALES
        "",                         //FISCALES
        "",                         //FISCALES
        "",                         //FISCALES
        "BOLETAS EXENTAS",          //EXENTAS
        "",                         //EXENTAS
        "",                         //EXENTAS
        "SUB",                      //SUBTOTAL
        "FACTURA",                  //FACTURA
        "",                         //FACTURA
        "",                         //FACTURA
        "GUIAS",                    //GUIAS
        "",                         //GUIAS
        "",                         //GUIAS
        "ESTADISTICAS"              //ESTADISTICAS
    };
    /**
     * Second header row, one label per column 0 to 22. Indices 20 and 21 label the daily total
     * (column U) and the running-total formula (column V) that fillData writes.
     */
    private final String[] subtitles = {
            "DIA",                   //0
            "FECHA",                //1
            "INICIAL",              //2
            "FINAL",                //3
            "VALOR",                //4
            "Z DEL",                //5
            "Z AL",                 //6
            "INCIAL",               //7
            "FINAL",                //8
            "VALOR",                //9
            "INICIAL",              //10
            "FINAL",                //11
            "VALOR",                //12
            "TOTAL",                //13
            "INICIAL",              //14
            "FINAL",                //15
            "VALOR",                //16
            "INICIAL",              //17
            "FINAL",                //18
            "VALOR",                //19
            "TOTAL",                //20
            "ACUMULADO",            //21
            ""
    };
    /**
     * Day names indexed from Sunday at 0, so getDia must return 0 to 6 or the lookup in fillData
     * throws ArrayIndexOutOfBoundsException.
     */
    private final String[] dias = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
    private ArrayList<InformeLibroDeVentasContent> informe;
    /**
     * Row count cached at construction. fillTotales and setStyles use it to place the footer at
     * sheet row 2 + informeSize, directly under the last data row.
     */
    private int informeSize;
    private File saveFile;
    private Workbook wb;
    private Sheet sheet;
    private CreationHelper createHelper;
    /**
     * Named styles from generateStyles. The keys must match the strings looked up in setStyles,
     * because a missing key makes HashMap.get return null.
     */
    private HashMap<String, CellStyle> styles;

    public InformeLibroDeVentas(LocalDate date, File saveFile) {
        // Runs before the content query so the report reads the cajas prepared for the month of
        // date.
        new SQLiteCajaDAO().createCajasForMonth(date);
        this.informe = new ArrayList<>(new SQLiteInformeLibroDeVentasContentDAO().getInformeMensual(date));
        this.informeSize = this.informe.size();
        this.saveFile = saveFile;
        // Styles, fonts and data formats all belong to this workbook, so generateStyles can only
        // run after the workbook exists.
        this.wb = new HSSFWorkbook();
        this.sheet = wb.createSheet();
        this.createHelper = wb.getCreationHelper();
        this.styles = generateStyles();
    }

    private void sortInforme() {
        // Sorting ascending by date makes the running total in column V accumulate day by day.
        // generarInforme calls this before fillData.
        informe.sort(Comparator.comparing(InformeLibroDeVentasContent::getFecha));
    }

    private void fillHeaders() {
        // Row 0 holds the group titles and row 1 the column labels. Data starts at row 2.
        Row titles = sheet.createRow(0);
        Row subtitles = sheet.createRow(1);
        for (int x = 0; x < this.titles.length; x++) {
            Cell cell = titles.createCell(x);
            cell.setCellValue(this.titles[x]);
        }
        for (int x = 0; x < this.subtitles.length; x++) {
            Cell cell = subtitles.createCell(x);
            cell.setCellValue(this.subtitles[x]);
        }
    }

    private void fillData() {
        // Sheet row index starting below the two header rows. Excel row numbers are one higher,
        // which is why the formulas use x+1.
        int x = 2;
        for (InformeLibroDeVentasContent data : informe) {
            int y = 0;
            Row dataRow = sheet.createRow(x);
            // POI stores dates as numbers, so the LocalDate is turned into a Date at midnight in
            // the system default zone. The date style then shows only the day.
            Date fecha = Date.from(data.getFecha().atStartOfDay(ZoneId.systemDefault()).toInstant());
            dataRow.createCell(y++).setCellValue(dias[data.getDia()]);
            dataRow.createCell(y++).setCellValue(fecha); //Date
            // A null start or end number is written as the text "0" instead of an empty cell. The
            // same rule applies to each Inicial/Final pair below.
            dataRow.createCell(y++).setCellValue(data.getManualesInicial() == null? "0" : data.getManualesInicial()); //INICIAL
            dataRow.createCell(y++).setCellValue(data.getManualesFinal() == null? "0" : data.getManualesFinal()); //FINAL
            dataRow.createCell(y++).setCellValue(data.getManuales()); //VALOR TOTAL
            dataRow.createCell(y++).setCellValue(data.getFiscalesZInicial() == null? "0" : data.getFiscalesZInicial());
            dataRow.createCell(y++).setCellValue(data.getFiscalesZFinal() == null? "0" : data.getFiscalesZFinal());
            dataRow.createCell(y++).setCellValue(data.getFiscalesInicial() == null? "0" : data.getFiscalesInicial());
            dataRow.createCell(y++).setCellValue(data.getFiscalesFinal() == null? "0" : data.getFiscalesFinal());
            dataRow.createCell(y++).setCellValue(data.getFiscales());
            dataRow.createCell(y++).setCellValue(data.getExentasInicial() == null? "0" : data.getExentasInicial());
            dataRow.createCell(y++).setCellValue(data.getExentasFinal() == null? "0" : data.getExentasFinal());
            dataRow.createCell(y++).setCellValue(data.getExentas());
            dataRow.createCell(y++).setCellValue(data.getSubTotal());
            dataRow.createCell(y++).setCellValue(data.getFacturasInicial() == null? "0" : data.getFacturasInicial());
            dataRow.createCell(y++).setCellValue(data.getFacturasFinal() == null? "0" : data.getFacturasFinal());
            dataRow.createCell(y++).setCellValue(data.getFacturas());
            dataRow.createCell(y++).setCellValue(data.getGuiasInicial() == null? "0" : data.getGuiasInicial());
            dataRow.createCell(y++).setCellValue(data.getGuiasFinal() == null? "0" : data.getGuiasFinal());
            dataRow.createCell(y++).setCellValue(data.getGuias());
            // Column U, index 20, holds the day's total, which the running total in column V
            // reads.
            dataRow.createCell(y++).setCellValue(data.getTotal());
            // Column V carries a running total. The first data row (Excel row 3) gets =U3, and
            // each later row adds its own total to the cell above. For example, sheet row 4 gets
            // =U5+V4.
            if (x == 2)
                dataRow.createCell(y).setCellFormula("U"+(x+1));
            else
                dataRow.createCell(y).setCellFormula("U"+(x+1) + "+" + "V"+x);
            x++;
        }
    }

    private void fillTotales() {
        // The footer goes right after the last data row. Because row is 0-based, it equals the
        // Excel number of the last data row. With 30 rows, the footer is index 32 and sums E3:E32.
        int row = 2 + informeSize;
        Row totalesRow = sheet.createRow(row);
        totalesRow.createCell(0).setCellValue("TOTALES");
        //SUMAS TOTALES
        totalesRow.createCell(4).setCellFormula("SUM(E3:E"+row+")");
        // Only the amount columns of the five groups get a footer sum: manual E, fiscal J, exempt
        // M, invoice Q and guide T. Subtotal, total and running total have none.
        totalesRow.createCell(9).setCellFormula("SUM(J3:J"+row+")");
        totalesRow.createCell(12).setCellFormula("SUM(M3:M"+row+")");
        totalesRow.createCell(16).setCellFormula("SUM(Q3:Q"+row+")");
        totalesRow.createCell(19).setCellFormula("SUM(T3:T"+row+")");
    }

    private void joinCells() {
        // Merges each group's title in row 0 across its columns. Columns 0, 1 and 13 (SUB) stay
        // single cells. The ranges match the medium outlines drawn in addBorders.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 2, 4));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 5, 9));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 10, 12));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 14, 16));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 17, 19));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 20, 22));
    }

    private void freezeCells() {
        // Keeps the day and date columns and the two header rows visible while scrolling.
        sheet.createFreezePane( 2, 2);
    }

    private void addBorders() {
        // Footer row index, the same value as in fillTotales, since sorting never changes the list
        // size.
        int row = 2 + informe.size();
        // PropertyTemplate collects border settings and applies them together in applyBorders,
        // layering them onto each cell's current style. generarInforme therefore calls this after
        // setStyles, because setCellStyle replaces a cell's whole style and would drop borders set
        // earlier.
        PropertyTemplate pt = new PropertyTemplate();
        // Thin grid over the data rows only, excluding headers and footer, across columns 0 to 22.
        pt.drawBorders(new CellRangeAddress(2, row - 1, 0, 22), BorderStyle.THIN, BorderExtent.ALL); //Internal borders
        //Horizontal
        pt.drawBorders(new CellRangeAddress(0, 1, 0, 1), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //DIA - FECHA
        pt.drawBorders(new CellRangeAddress(0, 1, 2, 4), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //MANUALES
        pt.drawBorders(new CellRangeAddress(0, 1, 5, 9), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //FISCALES
        pt.drawBorders(new CellRangeAddress(0, 1, 10, 12), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //EXENTAS
        pt.drawBorders(new CellRangeAddress(0, 1, 13, 13), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //SUB
        pt.drawBorders(new CellRangeAddress(0, 1, 14, 16), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //FACTURA
        pt.drawBorders(new CellRangeAddress(0, 1, 17, 19), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //GUIAS
        pt.drawBorders(new CellRangeAddress(0, 1, 20, 22), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //ACUMULADO
        //Vertical
        pt.drawBorders(new CellRangeAddress(2, row, 0, 1), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //DIA - FECHA
        // Medium outlines around each column group from the first data row through the footer, so
        // groups read as vertical bands. The header outlines above use the same column ranges.
        pt.drawBorders(new CellRangeAddress(2, row, 2, 4), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //MANUALES
        pt.drawBorders(new CellRangeAddress(2, row, 5, 9), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //FISCALES
        pt.drawBorders(new CellRangeAddress(2, row, 10, 12), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //EXENTAS
        pt.drawBorders(new CellRangeAddress(2, row, 13, 13), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //SUB
        pt.drawBorders(new CellRangeAddress(2, row, 14, 16), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //FACTURA
        pt.drawBorders(new CellRangeAddress(2, row, 17, 19), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //GUIAS
        pt.drawBorders(new CellRangeAddress(2, row, 20, 22), BorderStyle.MEDIUM, BorderExtent.OUTSIDE); //ACUMULADO
        // A medium outline around the whole footer row separates it from the data.
        pt.drawBorders(new CellRangeAddress(row, row, 0, 22), BorderStyle.MEDIUM, BorderExtent.OUTSIDE);
        pt.applyBorders(sheet);
    }

    private void setStyles() {
        Iterator<Cell> cellIterator;
        //Headers
        cellIterator = sheet.getRow(0).cellIterator();
        // Only cells created by fillHeaders are visited, so the header rows must be filled before
        // this runs.
        while (cellIterator.hasNext()) {
            Cell cell = cellIterator.next();
            cell.setCellStyle(styles.get("header"));
        }
        cellIterator = sheet.getRow(1).cellIterator();
        while (cellIterator.hasNext()) {
            Cell cell = cellIterator.next();
            cell.setCellStyle(styles.get("header"));
        }
        //Data
        for (int x = 2; x < informeSize+2; x++) {
            // Styles follow the column order written by fillData: gray day and date, money on
            // columns 4, 9, 12, 13, 16, 19, 20 and 21, and plain style elsewhere. getCell returns
            // null for a cell that was never created, so this list must stay in step with
            // fillData.
            Row row = sheet.getRow(x);
            int y = 0;
            row.getCell(y++).setCellStyle(styles.get("dia"));
            row.getCell(y++).setCellStyle(styles.get("date"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("regular"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y++).setCellStyle(styles.get("money"));
            row.getCell(y).setCellStyle(styles.get("money"));
        }
        //Footer
        int footerRowIndex = 2 + informeSize;
        // The footer has values only in a few columns. Blank cells are created for all 23 columns
        // so the whole row gets the gray footer style, and the summed columns then switch to the
        // money variant.
        Row footerRow = sheet.getRow(footerRowIndex);
        for (int x = 0; x < 23; x++)
            footerRow.getCell(x, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("footer"));
        //Setting money style specifically
        footerRow.getCell(4).setCellStyle(styles.get("footer_money"));
        footerRow.getCell(9).setCellStyle(styles.get("footer_money"));
        footerRow.getCell(12).setCellStyle(styles.get("footer_money"));
        footerRow.getCell(16).setCellStyle(styles.get("footer_money"));
        footerRow.getCell(19).setCellStyle(styles.get("footer_money"));
        //Height
        sheet.getRow(0).setHeightInPoints(20);
        // Fixed heights for the header rows, footer and each data row. The second header row is
        // the tallest, to give the labels room.
        sheet.getRow(1).setHeightInPoints(30);
        sheet.getRow(footerRowIndex).setHeightInPoints(20);
        for (int x = 2; x < informeSize + 2; x++)
            sheet.getRow(x).setHeightInPoints(15);
        //Auto size
        for (int x = 0; x <= 23; x++) {
            // autoSizeColumn measures the cells' current content and format, so it runs after
            // values and styles are in place.
            sheet.autoSizeColumn(x);
        }
    }

    /**
     * Builds the whole sheet and writes it. It returns saveFile on success, or null after printing
     * the stack trace when opening or writing the file fails. Rows must exist before setStyles,
     * and borders must come after styles.
     */
    public File generarInforme() {
        sortInforme();
        fillData();
        fillHeaders();
        fillTotales();
        joinCells();
        freezeCells();
        setStyles();
        addBorders();
        // try-with-resources closes the stream even when write throws.
        try (OutputStream fileOut = new FileOutputStream(saveFile)) {
            wb.write(fileOut);
            return saveFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private HashMap<String, CellStyle> generateStyles() {
        // -- Fonts --
        Font font =wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        // Default style with no changes, used for the plain number cells.
        CellStyle regularStyle = wb.createCellStyle();
        // -- Gray styles --
        CellStyle grayStyle = wb.createCellStyle();
        grayStyle.setFont(font);
        grayStyle.setFillForegroundColor(IndexedColors.GREY_50_PERCENT.getIndex());
        grayStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // -- Date style --
        CellStyle diaStyle = wb.createCellStyle();
        // cloneStyleFrom copies font, fill and format, so dia and date share the gray look. Only
        // date adds the dd/mm/yyyy format.
        diaStyle.cloneStyleFrom(grayStyle);
        CellStyle dateStyle = wb.createCellStyle();
        dateStyle.cloneStyleFrom(grayStyle);
        dateStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
        // -- Money style --
        CellStyle moneyStyle = wb.createCellStyle();
        // Whole-dollar format with thousands separators. Negatives show in parentheses, and _)
        // pads positives so the digits line up. For example, 1234567 shows as $1,234,567 and -500
        // as ($500).
        moneyStyle.setDataFormat(createHelper.createDataFormat().getFormat("\"$\"#,##0_);(\"$\"#,##0)"));
        // -- Header style --
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.cloneStyleFrom(grayStyle);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        // -- Footer style --
        CellStyle footerStyle = wb.createCellStyle();
        footerStyle.cloneStyleFrom(grayStyle);
        footerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // -- Footer money style --
        CellStyle footerMoneyStyle = wb.createCellStyle();
        // Cloned from footerStyle so the summed totals keep the footer fill and alignment.
        footerMoneyStyle.cloneStyleFrom(footerStyle);
        footerMoneyStyle.setDataFormat(createHelper.createDataFormat().getFormat("\"$\"#,##0_);(\"$\"#,##0)"));
        //Generating hashmap
        HashMap<String, CellStyle> styles = new HashMap<>();
        styles.put("regular", regularStyle);
        styles.put("date", dateStyle);
        styles.put("dia", diaStyle);
        styles.put("money", moneyStyle);
        styles.put("header", headerStyle);
        styles.put("footer", footerStyle);
        styles.put("footer_money", footerMoneyStyle);
        return styles;
    }
}
