/*
 * Reading contract whose sheet, head row and start column selectors each return an ExcelRead so
 * calls chain, then yield string rows, mapped objects or string-keyed maps.
 */
package online.pritalia.excel;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface ExcelRead {

	ExcelRead sheet(int index);
	
	ExcelRead headAt(int row);
	
	ExcelRead startAt(int col);
	
	List<List<String>> list();
	
	<R> List<R> list(Function<List<String>, R> mapper);
	
	List<Map<String, Object>> maps();
	
	void close() throws IOException;
}
