// Plain stand-in for a service that cannot run here: Tencent IM v2 (com.tencent.imsdk.v2), whose
// SDK is native Android code talking to Tencent's cloud. Written from the app's callers.
// Nothing is uploaded here: the one image of the element has the path it was made from as URL.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        // This stub holds one image with the path, unlike Tencent IM's original, large and
        // thumbnail images.
        imageList.add(new V2TIMImage(path));
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final String url;

        V2TIMImage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
