/*
 * Ordered list of row styles; each add appends a default one, read back by zero-based index.
 */
package online.pritalia.excel.pojo;

import java.util.LinkedList;
import java.util.List;

public class RolsHolder {
    List<RowStyle> list = new LinkedList<>();

    public int size() {
        return list.size();
    }

    public RowStyle get(int i) {
        return list.get(i);
    }

    public void add() {
        list.add(new RowStyle());
    }
}
