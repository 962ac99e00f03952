/*
 * Wraps a POI workbook and turns it into output: an in-memory byte array, a stream over that
 * array, or a file, and then releases it through close.
 */
package online.pritalia.excel.pojo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class Result implements Closeable {

    private Workbook workbook;

    public Result(Workbook workbook){
        this.workbook = workbook;
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole written workbook is buffered here, so a large workbook is held fully in
        // memory.
        workbook.write(bos);
        return bos.toByteArray();
    }

    public InputStream toInputStream() throws IOException {
        return new ByteArrayInputStream(toBytes());
    }

    public void save(File file) throws IOException {
        if(!file.exists()){
            file.createNewFile();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
    }

    public void close() throws IOException {
        // Streaming workbooks keep rows in temporary files; dispose removes them before the
        // workbook itself is closed.
        if(workbook instanceof SXSSFWorkbook){
            ((SXSSFWorkbook) workbook).dispose();
        }
        workbook.close();
    }
}
