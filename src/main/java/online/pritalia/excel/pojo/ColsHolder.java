/*
 * Keeps an ordered list of column styles, one created per added name and read back by zero-based
 * position.
 */
package online.pritalia.excel.pojo;

import java.util.LinkedList;
import java.util.List;

public class ColsHolder {
    List<ColStyle> list = new LinkedList<>();

    public void add(String name) {
        list.add(new ColStyle(name));
    }

    public int size() {
        return list.size();
    }

    public ColStyle get(int i) {
        return list.get(i);
    }
}
