/*
 * Builds choice lists for the title drop-downs.
 */
package com.bs.xyplibs.utils;

import com.bs.xyplibs.R;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.view.TreeVO;

import java.util.ArrayList;

public class BaseCommonUtils {

    /** One choice per name with its id, after an "all" choice whose id is empty. */
    public static ArrayList<TreeVO> getOneLeveTreeVoHasAll(String[] names, String[] ids) {
        ArrayList<TreeVO> list = new ArrayList<>();
        // The "all" entry always comes first, so names[i] ends up at index i + 1; with three names
        // the list has four entries.
        list.add(new TreeVO(BaseApp.getInstance().getString(R.string.base_all), ""));
        // ids must be at least as long as names, or the loop throws
        // ArrayIndexOutOfBoundsException; any extra ids are ignored.
        for (int i = 0; i < names.length; i++) {
            list.add(new TreeVO(names[i], ids[i]));
        }
        return list;
    }
}
