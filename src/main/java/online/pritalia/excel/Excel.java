/*
 * Static entry points: read wraps an input stream, or a newly opened stream on a file, in a
 * SimpleExcelRead, and write wraps a data list in a SimpleExcelWrite builder.
 */
package online.pritalia.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Excel {
	
	static ExcelRead read(InputStream is) throws IOException{
		return new SimpleExcelRead(is);
	}
	static ExcelRead read(File file) throws IOException{
		return new SimpleExcelRead(new FileInputStream(file));
	}
	static ExcelWrite write(List<?> datas) {
		return new SimpleExcelWrite(datas);
	}
}
