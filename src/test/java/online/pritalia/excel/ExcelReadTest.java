/*
 * Checks that written workbooks read back as expected, and that a bad sheet index or head row
 * fails with an error naming it.
 */
package online.pritalia.excel;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReadTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void roundTrip() throws Exception {
		File file = dir.newFile("staff.xlsx");
		Excel.write(ExcelWriteTest.staff(2)).title("Staff").forXlsx().save(file);
		// The title takes row 0, so the head row is row 1.
		ExcelRead read = Excel.read(file).headAt(1);
		List<Map<String, Object>> maps = read.maps();
		assertEquals("{name=S0, age=20, city=Rome}", maps.get(0).toString());
		// An odd-indexed staff member has a null city, which reads back as an empty string.
		assertEquals("{name=S1, age=21, city=}", maps.get(1).toString());
		assertEquals(Arrays.asList(Arrays.asList("S0", "20", "Rome"), Arrays.asList("S1", "21", "")), read.list());
		assertEquals(Arrays.asList("S0@Rome", "S1@"), read.list(row -> row.get(0) + "@" + row.get(2)));
		read.close();

		// This workbook has no title, so the head row stays at row 0. startAt(1) skips the name
		// column, leaving only age.
		ExcelRead xls = Excel.read(Excel.write(ExcelWriteTest.maps()).forXls().toInputStream()).startAt(1);
		assertEquals(Arrays.asList(Arrays.asList("30"), Arrays.asList("41")), xls.list());
		assertEquals("[{age=30}, {age=41}]", xls.maps().toString());
	}

	@Test
	public void missingSheetOrHead() throws Exception {
		File file = dir.newFile("one.xlsx");
		Excel.write(ExcelWriteTest.staff(1)).forFile(file);
		// The file has one sheet, so index 3 is out of range.
		ExcelReadException sheet = assertThrows(ExcelReadException.class, () -> Excel.read(file).sheet(3).list());
		assertTrue(sheet.getMessage().contains("3"));
		// With one staff member and no title, only rows 0 and 1 exist, so row 9 is missing.
		ExcelReadException head = assertThrows(ExcelReadException.class, () -> Excel.read(file).headAt(9).maps());
		assertTrue(head.getMessage().contains("9"));
	}
}
