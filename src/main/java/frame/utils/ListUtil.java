/*
 * Returns a shallow ArrayList copy of a list and passes null through.
 */
package frame.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 浅拷贝成新的 ArrayList，null 返回 null
     */
    public static <T> ArrayList<T> copyArrayList(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }
}
