/*
 * Row formatting holding only a height, defaulting to 400.
 */
package online.pritalia.excel.pojo;

import lombok.Data;

@Data
public class RowStyle {
    int height = 400;
}
