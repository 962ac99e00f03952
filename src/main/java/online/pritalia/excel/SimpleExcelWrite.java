/*
 * Turns a list of maps or beans into a one-sheet workbook with Apache POI. The constructor takes
 * one column per map key or bean field from the first item, and one row-height entry per sheet
 * row. The fluent setters then adjust the title, styles, aliases and column selection. forXls or
 * forXlsx builds a fresh workbook, writes the optional title row, the head row and one row per
 * item from top to bottom, then sets column widths. Head, body, title span and widths all apply
 * the same whitelist-over-blacklist rule, so their columns line up.
 */
package online.pritalia.excel;

import com.mhdt.degist.Validate;
import com.mhdt.toolkit.Assert;
import com.mhdt.toolkit.Reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import online.pritalia.excel.pojo.ColsHolder;
import online.pritalia.excel.pojo.HeadStyle;
import online.pritalia.excel.pojo.Result;
import online.pritalia.excel.pojo.RolsHolder;
import online.pritalia.excel.pojo.TitleStyle;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class SimpleExcelWrite implements ExcelWrite{
	/**
	 * Source rows; only the first item decides the columns, and later items are read by those
	 * column names.
	 */
	List<?> datas;
	private String title;
	Workbook workbook;
	/**
	 * Twentieths of a point, as Sheet.setDefaultRowHeight expects, so 400 is 20 points.
	 */
	short defaultRowHeight = 400;
	private HeadStyle headStyle = new HeadStyle();
	/**
	 * One entry per source column in discovery order, excluded columns included; alias indexes and
	 * widths refer to this order.
	 */
	ColsHolder colsHolder = new ColsHolder();
	/**
	 * One entry per sheet row, looked up by row number in createRow, so it needs an entry for
	 * every row written.
	 */
	RolsHolder rolsHolder = new RolsHolder();
	private  String[] alias;
	private TitleStyle titleStyle = new TitleStyle();
	/**
	 * Whitelist of column names; when non-empty it overrides exceptfields entirely.
	 */
	private List<String> fields = new LinkedList<String>();
	private List<String> exceptfields = new LinkedList<String>();

	public SimpleExcelWrite(List<?> datas) {
		Assert.notNullOrEmpty(datas, "Datas is null or empty");
		this.datas = datas;
		initCols();
		initRows();
	}
	private void initRows() {
		if(!Validate.isNullOrEmpty(title))
			rolsHolder.add();
		// Entry for the head row, then one per data item; title() adds one more for a title row,
		// so rows 0 to size+1 all have an entry.
		rolsHolder.add();
		for (int i = 0; i < datas.size(); i++) {
			rolsHolder.add();
		}
	}
	private void initCols() {
		// Map keys become columns in the order the first map's keySet iterates.
		if(Validate.isMap(datas.get(0))) {
			Map<?, ?> map = (Map<?, ?>) datas.get(0);
			map.keySet().forEach(k->colsHolder.add(k.toString()));
		}else if (Validate.isBaseType(datas.get(0))) {
			throw new ExcelWriteException("Write out types not currently supported:" + datas.get(0).getClass());
		}else {
			Object object = datas.get(0);
			// Columns follow the order Reflect.getFields returns for the first item.
			Field[] fields = Reflect.getFields(object);
			for (Field field : fields) {
				colsHolder.add(field.getName());
			}
		}
	}
	@Override
	public Result forXlsx() {
		// Each call builds a new workbook; SXSSF streams rows out, so rows are created strictly
		// top to bottom: title, head, then body.
		this.workbook = new SXSSFWorkbook();
		Sheet sheet = initSheet(workbook);
		writeTitle(sheet);
		writeHeads(sheet);
		writeBody(sheet);
		initCellsStyle(sheet);
		return new Result(workbook);
	}
	private  void writeBody(Sheet sheet) {
		for (int i = 0; i < datas.size(); i++) {
			writeRow(sheet, i, datas.get(i));
		}
	}
	@Override
	public Result forXls() {
		this.workbook = new HSSFWorkbook();
		Sheet sheet = initSheet(workbook);
		writeTitle(sheet);
		writeHeads(sheet);
		writeBody(sheet);
		initCellsStyle(sheet);
		return new Result(workbook);
	}
	private void writeTitle(Sheet sheet) {
		if(Validate.isNullOrEmpty(title))
			return;
		Row head = createRow(sheet, 0);
		CellStyle cellStyle = initTitleStyle(sheet.getWorkbook());
		// Counts visible columns so the title spans only them: five columns with two excluded give
		// size 3.
		int size = 0;
		for (int i = 0; i < colsHolder.size(); i++)
			size += isExcept(i) ? 0 : 1;
		for (int i = 0; i < size; i++) {
			Cell cell = head.createCell(i);
			cell.setCellValue(title);
			cell.setCellStyle(cellStyle);
		}
		// With size 3 the merge covers row 0, columns 0 to 2; a single column needs no merge.
		if(size > 1)
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, size-1));
	}
	private void initCellsStyle(Sheet sheet) {
		// col advances only for visible columns, so widths land on the packed output positions.
		// With columns a, b, c and b excluded, a's width goes to column 0 and c's to column 1.
		for (int i = 0, col = 0; i < colsHolder.size(); i++) {
			if(!isExcept(i))
				sheet.setColumnWidth(col++, colsHolder.get(i).getWidth());
		}
	}
	private Row createRow(Sheet sheet, int rownum) {
		Row row = sheet.createRow(rownum);
		// Height comes from the rolsHolder entry with the same index as the sheet row.
		row.setHeight((short)rolsHolder.get(rownum).getHeight());
		return row;
	}
	private void writeHeads(Sheet sheet) {
		sheet.setDefaultRowHeight(defaultRowHeight);
		CellStyle cellStyle = initHeadStyle(sheet.getWorkbook());
		// The head sits on row 1 when a title occupies row 0.
		Row head = createRow(sheet, Validate.isNullOrEmpty(title)?0:1 );
		int col = 0;
		// The output follows colsHolder order, not the order the names were given to setFields.
		if(!fields.isEmpty()) {
			for (int i = 0; i < colsHolder.size(); i++) {
				if(fields.contains(colsHolder.get(i).getName())) {
					Cell cell = head.createCell(col++);
					// Aliases are looked up by source column index i, not output position. With
					// columns id, name, age, setFields("name","age") and alias("A","B","C"), name
					// is headed B and age C.
					String alias = getHeadAlias(i);
					cell.setCellValue(alias==null?colsHolder.get(i).getName():alias);
					cell.setCellStyle(cellStyle);
				}
			}
		}else {
			for (int i = 0; i < colsHolder.size(); i++) {
				if(!exceptfields.contains(colsHolder.get(i).getName())){
					Cell cell = head.createCell(col++);
					String alias = getHeadAlias(i);
					cell.setCellValue(alias==null?colsHolder.get(i).getName():alias);
					cell.setCellStyle(cellStyle);
				}
			}
		}
	}
	private String getHeadAlias(int i) {
		try {
			// A null alias array and an index past its end both land in the catch, so the head
			// falls back to the column name.
			return alias[i];
		} catch (Exception e) {
			return null;
		}
	}

	private void writeRow(Sheet sheet, int i, Object object) {
		// Each item is checked on its own, yet the columns still come from the first item.
		if(object instanceof Map) {
			writeRowByMap(sheet, i, (Map<?, ?>) object);
		}else {
			try {
				writeRowByBean(sheet, i, object);
			} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException
					| SecurityException e) {
				// Checked reflection failures are rethrown as the unchecked ExcelWriteException,
				// keeping only the message.
				throw new ExcelWriteException(e.getMessage());
			}
		}
	}

	private void writeRowByBean(Sheet sheet, int index, Object object) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		// Body rows start right after the head: item 0 goes to row 1, or to row 2 with a title.
		Row row = createRow(sheet, Validate.isNullOrEmpty(title)?1 + index:2 + index);
		int col = 0;
		if(!fields.isEmpty()) {
			for (int i = 0; i < colsHolder.size(); i++) {
				if(fields.contains(colsHolder.get(i).getName())) {
					Cell cell = row.createCell(col++);
					Object value = Reflect.getValue(object, colsHolder.get(i).getName());
					// Every value is written as text via toString; null becomes an empty string.
					cell.setCellValue(value==null?"":value.toString());
					cell.setCellStyle(colsHolder.get(i).toCellStyle(sheet.getWorkbook()));
				}
			}
		}else {
			for (int i = 0; i < colsHolder.size(); i++) {
				if(!exceptfields.contains(colsHolder.get(i).getName())){
					Cell cell = row.createCell(col++);
					Object value = Reflect.getValue(object, colsHolder.get(i).getName());
					cell.setCellValue(value==null?"":value.toString());
					cell.setCellStyle(colsHolder.get(i).toCellStyle(sheet.getWorkbook()));
				}
			}
		}
	}

	private void writeRowByMap(Sheet sheet, int index, Map<?, ?> object) {
		Row row = createRow(sheet, Validate.isNullOrEmpty(title)?1 + index:2 + index);
		Map<String, Object> values = new HashMap<>();
		// Keys go through String.valueOf so non-string keys match column names built with
		// toString; a missing key yields an empty string.
		object.forEach((k, v) -> values.put(String.valueOf(k), v));
		int col = 0;
		for (int i = 0; i < colsHolder.size(); i++) {
			if(isExcept(i))
				continue;
			Cell cell = row.createCell(col++);
			Object value = values.get(colsHolder.get(i).getName());
			cell.setCellValue(value==null?"":value.toString());
			cell.setCellStyle(colsHolder.get(i).toCellStyle(sheet.getWorkbook()));
		}
	}

	private boolean isExcept(int i) {
		String name = colsHolder.get(i).getName();
		// A non-empty whitelist decides alone; only without one does the except list apply.
		return fields.isEmpty() ? exceptfields.contains(name) : !fields.contains(name);
	}

	private Sheet initSheet(Workbook workbook) {
		return workbook.createSheet();
	}

	private CellStyle initHeadStyle(Workbook workbook) {
		// Built on this.workbook, which is the same object callers pass in through
		// sheet.getWorkbook().
		CellStyle style = this.workbook.createCellStyle();
		style.setAlignment(headStyle.getHorizontalAlignment());
		style.setVerticalAlignment(headStyle.getVerticalAlignment());
		style.setFillForegroundColor(headStyle.getBackgroundColor().getIndex());
		// POI shows the fill foreground colour only with a fill pattern, hence the solid pattern.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);
		Font font = this.workbook.createFont();
		font.setColor(headStyle.getFontColor().getIndex());
		// POI's setFontHeight takes twentieths of a point, so the configured size is read in those
		// units.
		font.setFontHeight(headStyle.getFontSize());
		font.setBold(headStyle.isBold());
		// The font name is set only when configured; otherwise POI's default remains.
		if(!Validate.isNullOrEmpty(headStyle.getFontName())) {
			font.setFontName(headStyle.getFontName());
		}
		style.setFont(font);
		return style;
	}
	private CellStyle initTitleStyle(Workbook workbook) {
		CellStyle style = this.workbook.createCellStyle();
		style.setAlignment(titleStyle.getHorizontalAlignment());
		style.setVerticalAlignment(titleStyle.getVerticalAlignment());
		style.setFillForegroundColor(titleStyle.getBackgroundColor().getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);
		Font font = this.workbook.createFont();
		font.setColor(titleStyle.getFontColor().getIndex());
		font.setFontHeight((short)titleStyle.getFontSize());
		font.setBold(titleStyle.isBold());
		if(!Validate.isNullOrEmpty(titleStyle.getFontName())) {
			font.setFontName(titleStyle.getFontName());
		}
		style.setFont(font);
		return style;
	}

	@Override
	public void forFile(File dest) {
		// Only a case-sensitive ".xls" suffix selects the binary format, so report.XLS or
		// report.xlsx both get xlsx. try-with-resources closes the Result after saving, even when
		// saving fails.
		try (Result result = dest.getName().endsWith(".xls") ? forXls() : forXlsx()) {
			result.save(dest);
		} catch (IOException e) {
			throw new ExcelWriteException(e.getMessage());
		}
	}
	
	@Override
	public ExcelWrite title(String title) {
		this.title = title;
		// A title shifts every sheet row down by one, so it needs one more rolsHolder entry.
		if(!Validate.isNullOrEmpty(title))
			rolsHolder.add();
		return this;
	}

	@Override
	public ExcelWrite defaultRowHeight(short height) {
		this.defaultRowHeight = height;
		return this;
	}

	@Override
	public ExcelWrite headStyle(Consumer<HeadStyle> headStyle) {
		// The consumer edits the live style object, which the next forXls or forXlsx call reads.
		headStyle.accept(this.headStyle);
		return this;
	}
	@Override
	public ExcelWrite titleStyle(Consumer<TitleStyle> titleStyle) {
		titleStyle.accept(this.titleStyle);
		return this;
	}
	@Override
	public ExcelWrite colsSyle(Consumer<ColsHolder> colsStyle) {
		// The consumer receives the holder already filled with the columns found in the
		// constructor.
		colsStyle.accept(this.colsHolder);
		return this;
	}

	@Override
	public ExcelWrite rowsSyle(Consumer<RolsHolder> rowsStyle) {
		rowsStyle.accept(this.rolsHolder);
		return this;
	}

	@Override
	public ExcelWrite alias(String... alias) {
		this.alias = alias;
		return this;
	}

	@Override
	public ExcelWrite setFields(String... fields) {
		// Calls accumulate; names matching no column have no effect, since only colsHolder names
		// are tested.
		this.fields.addAll(Arrays.asList(fields));
		return this;
	}

	@Override
	public ExcelWrite setExceptFields(String... exceptfields) {
		this.exceptfields.addAll(Arrays.asList(exceptfields));
		return this;
	}
	
	
}
