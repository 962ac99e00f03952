/*
 * Reads one sheet of an Excel workbook back as text, either as lists of cell strings or as maps
 * keyed by the head row. The constructor parses the whole stream into a workbook at once. The
 * chained setters only store the sheet index, head row and first column, and every later read uses
 * them. list() walks each row below the head, and maps() pairs those rows with the head texts.
 * Values come out as text, formatted by a DataFormatter.
 */
package online.pritalia.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class SimpleExcelRead implements ExcelRead{
	/**
	 * Kept only so close() can close it after the workbook.
	 */
	private InputStream is;
	private Workbook workbook;
	private DataFormatter formatter = new DataFormatter();
	private int sheet = 0;
	private int headAt = 0;
	private int startAt = 0;

	/**
	 * WorkbookFactory.create works out from the stream itself whether it holds an xls or an xlsx
	 * workbook.
	 */
	public SimpleExcelRead(InputStream is) throws IOException {
		this.is = is;
		this.workbook = WorkbookFactory.create(is);
	}
	@Override
	public ExcelRead sheet(int index) {
		this.sheet = index;
		return this;
	}
	@Override
	public ExcelRead headAt(int row) {
		this.headAt = row;
		return this;
	}
	@Override
	public ExcelRead startAt(int col) {
		this.startAt = col;
		return this;
	}
	@Override
	public List<List<String>> list() {
		Sheet sheet = initSheet();
		Row head = initHead(sheet);
		List<List<String>> rows = new LinkedList<>();
		for (int i = headAt + 1; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if(row != null)
				rows.add(readRow(row, head.getLastCellNum()));
		}
		return rows;
	}
	@Override
	public <R> List<R> list(Function<List<String>, R> mapper) {
		return list().stream().map(mapper).collect(Collectors.toList());
	}
	@Override
	public List<Map<String, Object>> maps() {
		Row head = initHead(initSheet());
		List<String> heads = readRow(head, head.getLastCellNum());
		List<Map<String, Object>> maps = new LinkedList<>();
		for (List<String> row : list()) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (int i = 0; i < heads.size(); i++) {
				map.put(heads.get(i), row.get(i));
			}
			maps.add(map);
		}
		return maps;
	}
	private Sheet initSheet() {
		if(sheet < 0 || sheet >= workbook.getNumberOfSheets())
			throw new ExcelReadException("No sheet at index " + sheet);
		return workbook.getSheetAt(sheet);
	}
	private Row initHead(Sheet sheet) {
		Row head = sheet.getRow(headAt);
		if(head == null)
			throw new ExcelReadException("No head row at " + headAt);
		return head;
	}
	/**
	 * A missing cell is formatted as an empty string, which the round-trip test relies on for a
	 * null city. When startAt is at or past last, the list is empty.
	 */
	private List<String> readRow(Row row, int last) {
		List<String> cells = new ArrayList<>();
		for (int i = startAt; i < last; i++) {
			cells.add(formatter.formatCellValue(row.getCell(i)));
		}
		return cells;
	}
	@Override
	public void close() throws IOException {
		workbook.close();
		is.close();
	}
}
