// Stand-in for BGABaseAdapter's BGABaseAdapterUtil (cn.bingoogolapple.baseadapter), which is not
// served: list helpers. Only the members this app calls, written from its callers.
package cn.bingoogolapple.baseadapter;

import java.util.List;

public class BGABaseAdapterUtil {

    public static boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
