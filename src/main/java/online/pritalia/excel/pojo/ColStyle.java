/*
 * Holds the look of one exported column, namely width, alignment, colours and font, and turns it
 * into a POI CellStyle. The style is built once per workbook and cached, so cells in the same
 * column share one style object instead of each creating their own.
 */
package online.pritalia.excel.pojo;

import com.mhdt.degist.Validate;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

import lombok.Data;

@Data
public class ColStyle {
    final String name;
    /**
     * Column width in POI's units of 1/256 of a character.
     */
    int width = 4000;
    HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    VerticalAlignment verticalAlignment = VerticalAlignment.CENTER;
    IndexedColors backgroundColor = IndexedColors.WHITE;
    IndexedColors fontColor = IndexedColors.BLACK;
    boolean isBold = false;
    /**
     * POI font height is in 1/20 of a point, so 220 gives an 11-point font.
     */
    short  fontSize = 220;
    /**
     * The empty default leaves the workbook's own font name in place.
     */
    String fontName = "";
    /** 本列的样式, 每个workbook只建一次 */
    transient Workbook workbook;
    transient CellStyle cellStyle;

    /**
     * The cache is checked by identity. The first call, or a call with a different workbook,
     * builds a new style and replaces the cached one. Only the last workbook is remembered. The
     * solid fill pattern is set so the background colour shows at all.
     */
    public CellStyle toCellStyle(Workbook workbook) {
        if (this.workbook == workbook)
            return cellStyle;
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(horizontalAlignment);
        style.setVerticalAlignment(verticalAlignment);
        style.setFillForegroundColor(backgroundColor.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        Font font = workbook.createFont();
        font.setColor(fontColor.getIndex());
        font.setFontHeight(fontSize);
        font.setBold(isBold);
        if (!Validate.isNullOrEmpty(fontName))
            font.setFontName(fontName);
        style.setFont(font);
        // The workbook is stored only after the style is complete, so a call that fails partway
        // leaves the cache as it was.
        this.workbook = workbook;
        return cellStyle = style;
    }
}
