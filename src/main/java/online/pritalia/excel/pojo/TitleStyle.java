/*
 * Holds title cell defaults: centred both ways, bold black text on white, with Lombok @Data
 * generating accessors.
 */
package online.pritalia.excel.pojo;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;

import lombok.Data;

@Data
public class TitleStyle {
    HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    VerticalAlignment verticalAlignment = VerticalAlignment.CENTER;
    IndexedColors backgroundColor = IndexedColors.WHITE;
    IndexedColors fontColor = IndexedColors.BLACK;
    /**
     * Lombok names this boolean's accessors isBold() and setBold().
     */
    boolean isBold = true;
    int  fontSize = 400;
    String fontName = "";
}
