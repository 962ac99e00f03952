/*
 * Writes beans and maps to xls and xlsx, then opens the bytes with POI to check the cells, title
 * merge, styles, row heights, field choice and file type. The helpers build the fixtures: staff(n)
 * makes beans and maps() makes two ordered maps. open parses bytes, and cells reads a row as
 * strings.
 */
package online.pritalia.excel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import online.pritalia.excel.pojo.Result;

public class ExcelWriteTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	public static class Staff {
		private String name;
		private Integer age;
		private String city;
		/**
		 * Fields are private with no getters, so the writer has to read them by reflection.
		 */
		Staff(String name, Integer age, String city) {
			this.name = name;
			this.age = age;
			this.city = city;
		}
	}

	public static class Code {
		private String code = "C7";
	}

	static List<Staff> staff(int n) {
		List<Staff> list = new ArrayList<>();
		for (int i = 0; i < n; i++)
			list.add(new Staff("S" + i, 20 + i, i % 2 == 0 ? "Rome" : null));
		return list;
	}

	static List<Map<String, Object>> maps() {
		Map<String, Object> ann = new LinkedHashMap<>();
		ann.put("name", "Ann");
		ann.put("age", 30);
		Map<String, Object> bob = new LinkedHashMap<>();
		bob.put("name", "Bob");
		bob.put("age", 41);
		return Arrays.asList(ann, bob);
	}

	static Workbook open(byte[] bytes) throws Exception {
		return WorkbookFactory.create(new java.io.ByteArrayInputStream(bytes));
	}

	/**
	 * getStringCellValue is used on every cell, so these asserts need ages written as text cells.
	 * An absent cell becomes null.
	 */
	static List<String> cells(Row row) {
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < row.getLastCellNum(); i++)
			cells.add(row.getCell(i) == null ? null : row.getCell(i).getStringCellValue());
		return cells;
	}

	@Test
	public void beansToXlsxAsBytesStreamAndFile() throws Exception {
		Result result = Excel.write(staff(2)).forXlsx();
		File file = dir.newFile("staff.xlsx");
		result.save(file);
		// The same result is checked three ways: as bytes, through its stream and as the saved
		// file. Last row 2 means one head row plus two data rows.
		for (byte[] bytes : Arrays.asList(result.toBytes(), result.toInputStream().readAllBytes(), Files.readAllBytes(file.toPath()))) {
			Sheet sheet = open(bytes).getSheetAt(0);
			assertEquals(Arrays.asList("name", "age", "city"), cells(sheet.getRow(0)));
			assertEquals(Arrays.asList("S0", "20", "Rome"), cells(sheet.getRow(1)));
			assertEquals(Arrays.asList("S1", "21", ""), cells(sheet.getRow(2)));
			assertEquals(2, sheet.getLastRowNum());
		}
	}

	@Test
	public void mapsToXls() throws Exception {
		Workbook workbook = open(Excel.write(maps()).forXls().toBytes());
		assertTrue(workbook instanceof HSSFWorkbook);
		assertEquals(Arrays.asList("name", "age"), cells(workbook.getSheetAt(0).getRow(0)));
		// Row 0 is the head and row 1 is Ann, so Bob is on row 2.
		assertEquals(Arrays.asList("Bob", "41"), cells(workbook.getSheetAt(0).getRow(2)));
	}

	@Test
	public void layout() throws Exception {
		Workbook workbook = open(Excel.write(staff(2)).title("Staff list")
				.titleStyle(t -> t.setFontSize(500)).headStyle(h -> h.setFontColor(IndexedColors.RED))
				.alias("Name", "Age").rowsSyle(r -> r.get(2).setHeight(700))
				.defaultRowHeight((short) 600).forXlsx().toBytes());
		Sheet sheet = workbook.getSheetAt(0);
		// The title is merged across the three data columns.
		assertEquals("A1:C1", sheet.getMergedRegion(0).formatAsString());
		assertEquals("Staff list", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(500, workbook.getFontAt(sheet.getRow(0).getCell(0).getCellStyle().getFontIndex()).getFontHeight());
		// The two aliases rename only the first two heads, and the third keeps its field name.
		assertEquals(Arrays.asList("Name", "Age", "city"), cells(sheet.getRow(1)));
		assertEquals(IndexedColors.RED.getIndex(), workbook.getFontAt(sheet.getRow(1).getCell(2).getCellStyle().getFontIndex()).getColor());
		assertEquals("S0", sheet.getRow(2).getCell(0).getStringCellValue());
		// rowsSyle indexes sheet rows: title 0, head 1, so index 2 is the first data row. Row 3
		// keeps a height of 400, while the sheet's default height is set separately to 600.
		assertEquals(700, sheet.getRow(2).getHeight());
		assertEquals(400, sheet.getRow(3).getHeight());
		assertEquals(600, sheet.getDefaultRowHeight());
	}

	@Test
	public void refusedInput() {
		IllegalArgumentException empty = assertThrows(IllegalArgumentException.class, () -> Excel.write(Collections.emptyList()));
		assertEquals("Datas is null or empty", empty.getMessage());
		// A list of plain strings is refused.
		assertThrows(ExcelWriteException.class, () -> Excel.write(Arrays.asList("a", "b")));
	}

	@Test
	public void columnStyles() throws Exception {
		Sheet sheet = open(Excel.write(staff(1500)).colsSyle(c -> c.get(1).setWidth(8000)).forXls().toBytes()).getSheetAt(0);
		assertEquals(8000, sheet.getColumnWidth(1));
		assertEquals(1500, sheet.getLastRowNum());
		// 1500 data rows all share the same style object for a column, which is the per-workbook
		// cache in ColStyle.
		assertEquals(sheet.getRow(1).getCell(1).getCellStyle(), sheet.getRow(1500).getCell(1).getCellStyle());
	}

	@Test
	public void forFileByEnding() throws Exception {
		File xls = new File(dir.getRoot(), "out.xls");
		// The file ending picks the format: .xls gives an HSSF workbook and .xlsx gives an XSSF
		// workbook.
		Excel.write(maps()).forFile(xls);
		Workbook workbook = WorkbookFactory.create(xls);
		assertTrue(workbook instanceof HSSFWorkbook);
		assertEquals(Arrays.asList("Ann", "30"), cells(workbook.getSheetAt(0).getRow(1)));
		File xlsx = new File(dir.getRoot(), "out.xlsx");
		Excel.write(staff(1)).title("T").forFile(xlsx);
		workbook = WorkbookFactory.create(xlsx);
		assertTrue(workbook instanceof XSSFWorkbook);
		Sheet sheet = workbook.getSheetAt(0);
		assertEquals("T", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(Arrays.asList("name", "age", "city"), cells(sheet.getRow(1)));
		assertEquals(Arrays.asList("S0", "20", "Rome"), cells(sheet.getRow(2)));
	}

	@Test
	public void largeXlsxKeepsRowHeights() throws Exception {
		Sheet sheet = open(Excel.write(staff(250)).rowsSyle(r -> r.get(200).setHeight(900)).forXlsx().toBytes()).getSheetAt(0);
		assertEquals(250, sheet.getLastRowNum());
		// Row 200 keeps its custom height of 900 among 250 rows, while row 10 has the data-row
		// height of 400.
		assertEquals(900, sheet.getRow(200).getHeight());
		assertEquals(400, sheet.getRow(10).getHeight());
	}

	@Test
	public void titleOverOneColumn() throws Exception {
		// Code has a single field, so the title spans one column. Title 0, head 1 and data 2 put
		// the second Code on row 3.
		Sheet sheet = open(Excel.write(Arrays.asList(new Code(), new Code())).title("Codes").forXlsx().toBytes()).getSheetAt(0);
		assertEquals("Codes", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("code", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("C7", sheet.getRow(3).getCell(0).getStringCellValue());
	}

	@Test
	public void chosenFieldsOfMaps() throws Exception {
		// Whether name is excluded or chosen, every row is left with one cell, and it starts at
		// column 0, so no gap is left where the dropped column was.
		for (Row row : open(Excel.write(maps()).setExceptFields("name").forXls().toBytes()).getSheetAt(0))
			assertEquals(Arrays.asList(0, 1), Arrays.asList((int) row.getFirstCellNum(), row.getPhysicalNumberOfCells()));
		for (Row row : open(Excel.write(maps()).setFields("name").forXls().toBytes()).getSheetAt(0))
			assertEquals(Arrays.asList(0, 1), Arrays.asList((int) row.getFirstCellNum(), row.getPhysicalNumberOfCells()));
	}

	@Test
	public void chosenFieldsOfBeans() throws Exception {
		Sheet sheet = open(Excel.write(staff(2)).title("T").colsSyle(c -> c.get(2).setWidth(8000))
				.setFields("name", "city").forXlsx().toBytes()).getSheetAt(0);
		// The merge spans only the two chosen fields. colsSyle index 2 is city's position in the
		// bean, and its width follows it into sheet column 1.
		assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
		assertEquals(Arrays.asList("name", "city"), cells(sheet.getRow(1)));
		assertEquals(Arrays.asList("S0", "Rome"), cells(sheet.getRow(2)));
		assertEquals(8000, sheet.getColumnWidth(1));
	}

	@Test
	public void xlsxLeavesNoTempFiles() throws Exception {
		// Counts the poifiles folder in the temp directory before and after an xlsx is written
		// both to a file and to bytes, and expects no change. Result works in try-with-resources.
		File poifiles = new File(System.getProperty("java.io.tmpdir"), "poifiles");
		poifiles.mkdirs();
		int before = poifiles.list().length;
		Excel.write(staff(1)).forFile(new File(dir.getRoot(), "out.xlsx"));
		try (Result result = Excel.write(staff(1)).forXlsx()) {
			result.toBytes();
		}
		assertEquals(before, poifiles.list().length);
	}
}
