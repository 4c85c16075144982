/*
 * Builds a spreadsheet report of one expense type's entries for the month of a given date and
 * writes it to a file as an .xls workbook. The constructor loads the entries and prepares the
 * workbook, sheet and named styles. generarInforme then runs the fill, freeze, style and border
 * steps in order and saves the result. The fill steps record the rows they create in the list
 * fields and totalFinal, and the later styling and border steps read those back instead of
 * recomputing row positions. Adjacent entries with the same date form one day, closed by a daily
 * total row, and a monthly total row ends the sheet.
 */
package lorralia.xyz.informes;

import lorralia.xyz.models.caja.SQLiteCajaDAO;
import lorralia.xyz.models.informes.egresos.InformeEgresosContent;
import lorralia.xyz.models.informes.egresos.SQLiteInformeEgresosContentDAO;
import lorralia.xyz.utils.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderExtent;
import org.apache.poi.ss.usermodel.BorderStyle;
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

public class InformeEgresos {

	/**
	 * Header text indexed by column; every data row writes the same four columns in this order.
	 */
	private final String[] titles = {"FECHA", "N°", "DESCRIPCION", "VALOR"};
	private List<InformeEgresosContent> informe;
	private File saveFile;
	
	// Estos son los elementos de control que vamos a necesitar
	private ArrayList<Row> totalRows;
	/**
	 * One row per entry, kept for styling and for counting rows in addBorders.
	 */
	private ArrayList<Row> dataRows;
	/**
	 * Monthly total row; it stays null until fillTotales runs, and setStyles and addBorders
	 * dereference it.
	 */
	private Row totalFinal;
	/**
	 * Zero-based first and last data row index of each day; entry i pairs with the daily total row
	 * at index i of totalRows.
	 */
	private ArrayList<Pair<Integer, Integer>> totalRange;
	
	private Workbook wb;
	private Sheet sheet;
	private CreationHelper createHelper;
	/**
	 * Named styles built once by generateStyles and looked up by key in setStyles.
	 */
	private HashMap<String, CellStyle> styles;
	
	/**
	 * Calls createCajasForMonth for the date before loading the entries of tipoEgresoId;
	 * generateStyles comes last because it needs wb and createHelper already set.
	 */
	public InformeEgresos(int tipoEgresoId, LocalDate date, File saveFile) {
		SQLiteCajaDAO cajaDAO = new SQLiteCajaDAO();
		cajaDAO.createCajasForMonth(date);
		SQLiteInformeEgresosContentDAO informeDAO = new SQLiteInformeEgresosContentDAO();
		informe = informeDAO.getInformeEgresos(date, tipoEgresoId);
		this.saveFile = saveFile;
		wb = new HSSFWorkbook();
		sheet = wb.createSheet();
		createHelper = wb.getCreationHelper();
		totalRows = new ArrayList<>();
		totalRange = new ArrayList<>();
		dataRows = new ArrayList<>();
		styles = generateStyles();
	}
	
	/**
	 * Row 0 holds the headers; freezeCells keeps it in view and setStyles expects its four cells
	 * to exist.
	 */
	private void fillHeaders() {
		Row titles = sheet.createRow(0);
		for (int x = 0; x < this.titles.length; x++) {
			titles.createCell(x).setCellValue(this.titles[x]);
		}
	}
	
	/**
	 * Writes entries from row 1 down and inserts a daily total row after the last entry of each
	 * run of equal dates, so the list must already keep each date's entries together. Example:
	 * dates 1st, 1st, 2nd give data rows 1 and 2, total row 3 with range (1, 2), data row 4, and
	 * total row 5 with range (4, 4).
	 */
	private void fillData() {
		int rowCounter = 1;
		int dayStart = rowCounter;
		int dayEnd;
		for (int informeID = 0; informeID < informe.size(); informeID++) {
			InformeEgresosContent data = informe.get(informeID);
			int cellCounter = 0;
			Row dataRow = sheet.createRow(rowCounter);
			dataRows.add(dataRow);
			// The cell takes a Date, so the LocalDate becomes the start of that day in the system
			// zone; the dd/mm/yyyy style hides the time.
			Date fecha = Date.from(data.getFecha().atStartOfDay(ZoneId.systemDefault()).toInstant());
			dataRow.createCell(cellCounter++).setCellValue(fecha);
			dataRow.createCell(cellCounter++).setCellValue(data.getNro());
			dataRow.createCell(cellCounter++).setCellValue(data.getDescripcion());
			dataRow.createCell(cellCounter).setCellValue(data.getValor());

			// Para agregar los totales diarios pregunto si en la siguiente fila hay una fecha diferente, o
			// si de plano es la ultima y ya no hay mas en el array
			if (informeID + 1 >= informe.size() || !data.getFecha().equals(informe.get(informeID + 1).getFecha())) {
				totalRows.add(sheet.createRow(rowCounter + 1));
				dayEnd = rowCounter;
				totalRange.add(new Pair<Integer, Integer>(dayStart, dayEnd));
				// The next day starts two rows down, skipping the total row just created; the
				// extra increment moves past that total row too.
				dayStart = rowCounter + 2;
				rowCounter++;
			}
			rowCounter++;
		}
	}
	
	/**
	 * Turns each recorded range into a SUM formula with one-based row numbers and builds the
	 * monthly formula by adding every daily total cell. With ranges (1, 2) and (4, 4) on total
	 * rows 3 and 5, it writes SUM(D2:D3), SUM(D5:D5) and then D4+D6 on row 6.
	 */
	private void fillTotales() {
        StringBuilder sumTotalFinal = new StringBuilder();
		for (int x = 0; x < totalRows.size(); x++) {
			Row row = totalRows.get(x);
			Pair<Integer, Integer> range = totalRange.get(x);
	        row.createCell(2).setCellValue("TOTAL DIARIO");
	        row.createCell(3).setCellFormula("SUM(D" + (range.getLeft() + 1) + ":D" + (range.getRight() + 1) + ")");
	        sumTotalFinal.append("D").append(row.getRowNum() + 1);
	        if (x + 1 != totalRows.size()) {
		        sumTotalFinal.append("+");
	        } else {
	        	// Si es la ultima hacemos la celda final que contiene el total mensual
		        totalFinal = sheet.createRow(row.getRowNum() + 1);
		        totalFinal.createCell(2).setCellValue("TOTAL MENSUAL");
		        totalFinal.createCell(3).setCellFormula(sumTotalFinal.toString());
	        }
		}
		// Sin egresos en el mes el total mensual queda en 0
		if (totalFinal == null) {
			// With no entries no daily total exists, so the monthly row goes right under the
			// header, which matches the row count addBorders computes.
			totalFinal = sheet.createRow(1);
			totalFinal.createCell(2).setCellValue("TOTAL MENSUAL");
			totalFinal.createCell(3).setCellValue(0);
		}
	}

	private void freezeCells() {
		// Freezes everything above row 1, so the header stays in view while scrolling.
		sheet.createFreezePane(0, 1);
	}
	
	private void addBorders() {
		// Header plus data plus daily total rows equals the monthly row's index, so the range
		// spans the whole table: 3 entries over 2 days give 6, and no entries give 1.
		int rows = totalRows.size() + dataRows.size() + 1;
		PropertyTemplate pt = new PropertyTemplate();
        pt.drawBorders(new CellRangeAddress(0, rows, 0, 3), BorderStyle.THIN, BorderExtent.ALL);
        pt.drawBorders(new CellRangeAddress(0, 0, 0, 3), BorderStyle.MEDIUM, BorderExtent.OUTSIDE);
        for (Row row : totalRows) {
        	int index = row.getRowNum();
            // Later drawings overwrite earlier ones in the template, so total rows first drop the
            // thin inner grid and then get only a medium outline.
            pt.drawBorders(new CellRangeAddress(index, index, 0, 3), BorderStyle.NONE, BorderExtent.ALL);
            pt.drawBorders(new CellRangeAddress(index, index, 0, 3), BorderStyle.MEDIUM, BorderExtent.OUTSIDE);
        }
        pt.drawBorders(new CellRangeAddress(totalFinal.getRowNum(),
        										totalFinal.getRowNum(),
        										0,
        										3), BorderStyle.NONE, BorderExtent.ALL);
        pt.drawBorders(new CellRangeAddress(totalFinal.getRowNum(),
        								totalFinal.getRowNum(),
        								0,
        								3), BorderStyle.MEDIUM, BorderExtent.OUTSIDE);
        // Drawn last so the medium outline of the whole table overrides the thin edges drawn
        // first.
        pt.drawBorders(new CellRangeAddress(0, rows, 0, 3), BorderStyle.MEDIUM, BorderExtent.OUTSIDE);
        // Adds border properties onto each cell's current style, which is why generarInforme calls
        // this after setStyles; setting styles afterwards would replace the borders.
        pt.applyBorders(sheet);
	}
	
	/**
	 * Header and data cells always exist, so plain getCell works there. Daily total rows only have
	 * cells 2 and 3, and the monthly row always has cell 3, so the other cells are created blank
	 * to carry the fill.
	 */
	private void setStyles() {
		sheet.getRow(0).getCell(0).setCellStyle(styles.get("header"));
		sheet.getRow(0).getCell(1).setCellStyle(styles.get("header"));
		sheet.getRow(0).getCell(2).setCellStyle(styles.get("header"));
		sheet.getRow(0).getCell(3).setCellStyle(styles.get("header"));
		totalFinal.getCell(0, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("gray"));
		totalFinal.getCell(1, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("gray"));
		totalFinal.getCell(2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("gray"));
		totalFinal.getCell(3).setCellStyle(styles.get("total_final"));
		for (Row row : dataRows) {
			row.getCell(0).setCellStyle(styles.get("date"));
			row.getCell(1).setCellStyle(styles.get("regular"));
			row.getCell(2).setCellStyle(styles.get("regular"));
			row.getCell(3).setCellStyle(styles.get("money"));
		}
		for (Row row : totalRows) {
			row.getCell(0, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("not_so_gray"));
			row.getCell(1, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("not_so_gray"));
			row.getCell(2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("not_so_gray"));
			row.getCell(3, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellStyle(styles.get("total"));
		}
		
		sheet.getRow(0).setHeightInPoints(30f);
		totalFinal.setHeightInPoints(20f);
		for (Row row : dataRows) {
			row.setHeightInPoints(15f);
		}
		for (Row row : totalRows) {
			row.setHeightInPoints(18f);
		}
		// Sizing comes after all values and styles are set, since it measures the current content.
		sheet.autoSizeColumn(0);
		sheet.autoSizeColumn(1);
		sheet.autoSizeColumn(2);
		sheet.autoSizeColumn(3);
	}
	
	/**
	 * One bold white font is shared by every gray-based style. The header, total and total_final
	 * styles clone a gray base and add centering or the currency format.
	 */
	private HashMap<String, CellStyle> generateStyles() {
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
		CellStyle regularStyle, grayStyle, notSoGrayStyle, dateStyle, moneyStyle, headerStyle, totalStyle, totalFinalStyle;
		regularStyle = wb.createCellStyle();
		grayStyle = wb.createCellStyle();
		grayStyle.setFont(font);
		grayStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	    grayStyle.setFillForegroundColor(IndexedColors.GREY_80_PERCENT.getIndex());
	    grayStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		notSoGrayStyle = wb.createCellStyle();
		notSoGrayStyle.setFont(font);
		notSoGrayStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		notSoGrayStyle.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
		notSoGrayStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Table Data and column headers
		dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
		moneyStyle = wb.createCellStyle();
		// Whole amounts with thousands separators, negatives in parentheses; _) pads positives by
		// the width of a closing parenthesis so they line up.
		moneyStyle.setDataFormat(createHelper.createDataFormat().getFormat("\"$\"#,##0_);(\"$\"#,##0)"));
		headerStyle = wb.createCellStyle();
		headerStyle.cloneStyleFrom(grayStyle);
		headerStyle.setAlignment(HorizontalAlignment.CENTER);
		totalStyle = wb.createCellStyle();
		totalStyle.cloneStyleFrom(notSoGrayStyle);
		totalStyle.setDataFormat(createHelper.createDataFormat().getFormat("\"$\"#,##0_);(\"$\"#,##0)"));
		totalFinalStyle = wb.createCellStyle();
		totalFinalStyle.cloneStyleFrom(grayStyle);
		totalFinalStyle.setDataFormat(createHelper.createDataFormat().getFormat("\"$\"#,##0_);(\"$\"#,##0)"));
		
		HashMap<String, CellStyle> styles = new HashMap<>();
		styles.put("regular", regularStyle);
		styles.put("gray", grayStyle);
		styles.put("not_so_gray", notSoGrayStyle);
		styles.put("date", dateStyle);
		styles.put("money", moneyStyle);
		styles.put("header", headerStyle);
		styles.put("total", totalStyle);
		styles.put("total_final", totalFinalStyle);
		return styles;
	}
	
	/**
	 * Totals need the ranges from fillData, styling and borders need totalFinal, and borders must
	 * follow styling. Returns saveFile, or null after printing the stack trace if writing fails.
	 */
	public File generarInforme() {
		fillHeaders();
		fillData();
		fillTotales();
		freezeCells();
		setStyles();
		addBorders();
		
        // try-with-resources closes the stream even when the write throws.
        try (OutputStream fileOut = new FileOutputStream(saveFile)) {
            wb.write(fileOut);
        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
        }
		return saveFile;
	}
}
